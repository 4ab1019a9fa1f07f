/*
 * Shows who liked a moment as a wrapping ChipGroup row: a like icon followed by one tappable name
 * per liker. setLikers rebuilds the whole row from a list of senders on every call, resolving each
 * sender through ChatUserManager. A tap on a name forwards that user to the UserClickListener. The
 * group starts hidden and is shown once a non-empty list has been drawn.
 */
package com.elverix.aajachat.business.main.moment.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.aajachat.R;
import com.google.android.material.chip.ChipGroup;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.chat.user.ChatUserManager;
import com.elverix.aajachat.business.chat.core.net.bean.ChatMsgBean;
import com.elverix.aajachat.business.main.callback.UserClickListener;
import com.elverix.aajachat.common.dao.ChatUser;
import com.elverix.widget.widget.ClickTextView;

import java.util.List;

/**
 * 动态点赞用户列表
 */
class MomentLikersView extends FrameLayout {
    private UserClickListener listener;
    private ChipGroup chipGroup;

    private void addChipGroup() {
        chipGroup = new ChipGroup(getContext());
        chipGroup.setChipSpacing(ThemeTokens.dimen4dp);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = ThemeTokens.dimen8dp;
        addView(chipGroup, params);
        chipGroup.setVisibility(View.GONE);
    }

    private void initViews() {
        setBackgroundColor(Color.WHITE);
        addChipGroup();
    }

    MomentLikersView(Context context, UserClickListener l) {
        super(context);
        listener = l;
        initViews();
    }

    void setLikers(List<ChatMsgBean.Sender> l) {
        // Clearing first keeps repeated calls from stacking names. On a null or empty list the
        // method returns here, so the group is emptied but keeps its current visibility.
        chipGroup.removeAllViews();
        if (l == null || l.isEmpty()) {
            return;
        }

        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.moment_like);
        int size = ThemeTokens.dimen16dp;
        chipGroup.addView(imageView, new ViewGroup.LayoutParams(size, size));

        for (int i = 0; i < l.size(); i++) {
            // Falls back to a temporary user built from the sender's id, name and avatar when no
            // cached record exists.
            ChatUser chatUser = ChatUserManager.getInstance().getUser(l.get(i).mSenderId);
            if (chatUser == null) {
                chatUser = new ChatUser();
                chatUser.setUserId(l.get(i).mSenderId);
                chatUser.setUserName(l.get(i).mSenderName);
                chatUser.setHeadUrl(l.get(i).mSenderAvatar);
            }

            // A non-empty remark name takes priority over the user name.
            String remarkName = !TextUtils.isEmpty(chatUser.getRemarkName()) ? chatUser.getRemarkName() : chatUser.getUserName();
            ClickTextView chip = new ClickTextView(getContext());
            chip.setIncludeFontPadding(false);
            chip.setTextColor(ThemeTokens.color386C94);
            chip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            chip.setGravity(Gravity.CENTER);
            // Every name except the last gets a trailing comma, so likers A, B and C become the
            // chips "A,", "B," and "C".
            if (i != l.size() - 1) {
                remarkName += ",";
            }
            chip.setText(remarkName);
            chipGroup.addView(chip, new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

            // An effectively final copy is needed for the lambda because chatUser may be
            // reassigned above.
            final ChatUser fChatUser = chatUser;
            chip.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onUserClick(fChatUser);
                }
            });
        }
        chipGroup.setVisibility(View.VISIBLE);
    }

}
