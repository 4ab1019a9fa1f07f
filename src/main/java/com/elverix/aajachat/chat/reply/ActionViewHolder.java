/*
 * Holds a list row forced to full width with wrapped height. It turns scroll-edge events into
 * callback decisions: reaching the bottom confirms and reaching the top cancels. The callback must
 * be non-null before either edge method is called.
 */
package com.elverix.aajachat.chat.reply;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class ActionViewHolder extends RecyclerView.ViewHolder {
    private ItemActionCallback itemCallback;

    public ActionViewHolder(View itemView, ItemActionCallback itemCallback) {
        super(itemView);
        this.itemCallback = itemCallback;
        itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void onBottomReached() {
        this.itemCallback.onConfirm();
    }

    public void onTopReached() {
        this.itemCallback.onCancel();
    }
}
