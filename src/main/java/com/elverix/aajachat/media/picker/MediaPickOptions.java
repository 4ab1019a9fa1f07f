/*
 * Empty interface declaring no members, so implementers gain no methods.
 */
package com.elverix.aajachat.media.picker;

public interface MediaPickOptions {
}
