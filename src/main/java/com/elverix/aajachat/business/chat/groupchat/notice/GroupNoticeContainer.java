/*
 * Chat list layout for group chats with two extras: a toast that reports how many messages an
 * update brought in, and a slot in the inherited container for a full-width notice strip dimen32dp
 * tall.
 */
package com.elverix.aajachat.business.chat.groupchat.notice;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.aajachat.R;
import com.elverix.aajachat.business.chat.basechat.presenter.ChatListLayout;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;

import lib.base.ui.toast.ToastUtils;

public class GroupNoticeContainer extends ChatListLayout {

    public GroupNoticeContainer(Context context, RecyclerView.Adapter adapter, ChatListCallback callback) {
        super(context, adapter, callback);
    }

    /**
     * Zero or negative counts show nothing; otherwise the count fills the format placeholder in
     * update_msg_result.
     */
    void showUpdateResult(int size) {
        if (size > 0) {
            String hint = getResources().getString(R.string.update_msg_result);
            ToastUtils.show(getContext(), String.format(hint, size));
        }
    }

    void addNoticeView(View view) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ThemeTokens.dimen32dp);
        container.addView(view, params);
    }
}
