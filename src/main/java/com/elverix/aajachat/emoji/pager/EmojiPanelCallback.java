/*
 * A pair of callbacks that report the panel being shown or hidden.
 */
package com.elverix.aajachat.emoji.pager;

public interface EmojiPanelCallback {

    void onShown();

    void onHidden();
}
