/*
 * Group share payload; groupId holds the cid query value, which may be empty.
 */
package com.elverix.aajachat.business.jump.link.model;

public class GroupShareContent extends ShareContent {
    public String groupId; // 群组id
}
