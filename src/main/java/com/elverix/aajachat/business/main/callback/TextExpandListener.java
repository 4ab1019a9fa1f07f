/*
 * Single callback that receives the id of the post whose text is expanding.
 */
package com.elverix.aajachat.business.main.callback;

public interface TextExpandListener {
    void onTextExpand(String postId);
}
