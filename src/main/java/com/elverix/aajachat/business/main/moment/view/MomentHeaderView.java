/*
 * Draws a moment's header row: a round avatar at the start, the name with the relative post time
 * beneath it, and a more button at the end. bind resolves the author, falling back to a ChatUser
 * built from the post's own fields. It then hands the name and avatar to ChatUserManager together
 * with change callbacks stored on the bean. Tapping the row opens the author's profile. The more
 * button appears only on the current user's own posts and offers share or delete; a confirmed
 * delete passes the post id to the TextExpandListener.
 */
package com.elverix.aajachat.business.main.moment.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.aajachat.R;
import com.elverix.aajachat.chat.media.ChatTimeFormatter;
import com.elverix.aajachat.chat.user.ChatUserFactory;
import com.elverix.aajachat.chat.user.ChatUserManager;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.dialog3.CommonDialogBinder;
import com.elverix.aajachat.dialog3.DialogPresets;
import com.elverix.aajachat.ui.option.BottomOptionDialog;
import com.elverix.aajachat.navigation.ActivityNavigator;
import com.elverix.aajachat.share.ShareLauncher;
import com.elverix.aajachat.business.main.moment.bean.MomentBean;
import com.elverix.aajachat.business.main.callback.TextExpandListener;
import com.elverix.aajachat.common.dao.ChatUser;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.common.ui.TextViewFactory;
import com.elverix.aajachat.common.imageloader.ImageLoader;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.widget.roundimg.RoundedImageView;
import com.elverix.widget.widget.ClickImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态头部视图 (头像、名字、时间、更多按钮)
 */
class MomentHeaderView extends FrameLayout {

    private RoundedImageView avatarView;
    private TextView nameText;
    private TextView timeText;
    private ClickImageView moreButton;
    private TextExpandListener listener;

    MomentHeaderView(Context context, TextExpandListener l) {
        super(context);
        listener = l;
        initViews();
    }

    private void addNameText() {
        nameText = TextViewFactory.createTextView(getContext(), ThemeTokens.color25252FAlt, 16);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = ThemeTokens.dimen48dp;
        addView(nameText, params);
    }

    private void addTimeText() {
        timeText = TextViewFactory.createTextView(getContext(), ThemeTokens.colorA8A8A8, 12);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Shares the name's 48dp start offset, which clears the 36dp avatar, and sits 20dp lower
        // so it reads as a second line under the name.
        params.leftMargin = ThemeTokens.dimen48dp;
        params.topMargin = ThemeTokens.dimen20dp;
        addView(timeText, params);
    }

    private void initViews() {
        addAvatar();
        addNameText();
        addTimeText();
        addMoreButton();
    }


    void bind(MomentBean mBean) {
        final ChatUser user = resolveUser(mBean);
        timeText.setText(ChatTimeFormatter.formatRelativeTime(getContext(), mBean.mPostFeed.mCreateTime));

        // These callbacks write the new value back into the post feed before updating the view, so
        // a later bind that falls back to the post fields in resolveUser shows the latest name and
        // avatar. Each bind replaces the previous callback held by the bean.
        mBean.mNameChangeListener = mOwnName -> {
            mBean.mPostFeed.mOwnName = mOwnName;
            nameText.setText(mOwnName);
        };

        mBean.mAvatarChangeListener = mOwnAvatar -> {
            mBean.mPostFeed.mOwnAvatar = mOwnAvatar;
            ImageLoader.load(avatarView, mOwnAvatar);
        };

        // The user id is cast to int here and again for the profile link below.
        ChatUserManager.getInstance().showName(nameText, (int) user.getUserId(), ChatUserFactory.displayName(user), mBean.mNameChangeListener);
        ChatUserManager.getInstance().showAvatarWithCallback(avatarView, (int) user.getUserId(), user.getHeadUrl(), mBean.mAvatarChangeListener);

        setOnClickListener(v -> ActivityNavigator.openProfile(getContext(), (int) user.getUserId(), user.getUserName(), "", user.getHeadUrl()));

        // Both branches set visibility because the same view may be reused for posts by different
        // authors.
        if (mBean.mPostFeed.mAppUid != UserAccountManager.getInstance().getAppUid()) {
            moreButton.setVisibility(View.GONE);
        } else {
            moreButton.setVisibility(View.VISIBLE);
        }
        moreButton.setOnClickListener(v -> {
            // Repeats the ownership check at click time, so the menu never opens for another
            // author's post.
            if (mBean.mPostFeed.mAppUid != UserAccountManager.getInstance().getAppUid()) {
                return;
            }
            List<BottomOptionDialog.OptionItem> options = new ArrayList<>();
            options.add(new BottomOptionDialog.OptionItem(1, TagStyles.getString(R.string.moment_send_to)));
            options.add(new BottomOptionDialog.OptionItem(2, TagStyles.getString(R.string.delete), ThemeTokens.colorF55C5CAlt));
            // The context is cast to Activity, so this view must be created with an Activity
            // context or the click throws ClassCastException. Action id 1 shares the post, 2 opens
            // the delete confirmation, and any other id does nothing.
            BottomOptionDialog.show(options, (Activity) getContext(), actionId -> {
                if (actionId == 1) {
                    ShareLauncher.shareMoment(getContext(), mBean);
                } else if (actionId == 2) {
                    confirmDelete(mBean.mPostFeed.mPostId);
                }
            });

        });
    }

    private void addMoreButton() {
        moreButton = new ClickImageView(getContext());
        moreButton.setScaleType(ImageView.ScaleType.CENTER);
        moreButton.setImageResource(R.drawable.moment_more);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ThemeTokens.dimen30dp, ThemeTokens.dimen40dp);
        params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        addView(moreButton, params);
    }

    /**
     * Prefers the cached user record. When none exists, it builds a temporary one from the id,
     * avatar and name stored in the post so the header can still render.
     */
    private ChatUser resolveUser(MomentBean mBean) {
        ChatUser user = ChatUserManager.getInstance().getUser(mBean.mPostFeed.mAppUid);
        if (user == null) {
            user = new ChatUser();
            user.setUserId(mBean.mPostFeed.mAppUid);
            user.setHeadUrl(mBean.mPostFeed.mOwnAvatar);
            user.setUserName(mBean.mPostFeed.mOwnName);
        }
        return user;
    }

    private void addAvatar() {
        avatarView = new RoundedImageView(getContext());
        avatarView.setOval(true);
        LayoutParams params = new LayoutParams(ThemeTokens.dimen36dp, ThemeTokens.dimen36dp);
        avatarView.setImageResource(R.drawable.default_avatar);
        params.gravity = Gravity.CENTER_VERTICAL;
        addView(avatarView, params);
    }

    /**
     * Shows a cancel/delete dialog; only the delete button reports the post id to the listener,
     * and with a null listener it does nothing.
     */
    private void confirmDelete(String mPostId) {
        Dialog dialog = CommonDialogBinder.create(getContext());
        CommonDialogBinder.bind(dialog, DialogPresets.twoButtonDialog(dialog, R.string.delete_post, R.string.cancel, null, R.string.delete, v -> {
            if (listener != null) {
                listener.onTextExpand(mPostId);
            }
        }));
        dialog.show();
    }
}
