/*
 * Empty marker interface with no members; implementing it adds no behaviour.
 */
package com.elverix.aajachat.media.picker;

public interface MediaPickMarker {
}
