/*
 * Plain mutable holder pairing a progress percentage with a member count.
 */
package com.elverix.aajachat.business.lockapp;

public class GroupProgress {
    public int percent;
    public int memberCount;
}
