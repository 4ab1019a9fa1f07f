/*
 * Single-method query that takes a post id and a flag and returns a boolean.
 */
package com.elverix.aajachat.business.main.callback;

public interface ExpandChecker {
    boolean isExpanded(String postId, boolean isExpanded);
}
