/*
 * Lays out a user card: avatar, name, signature and time along the top, and a ZanButtonsLayout
 * along the bottom. bindUser fills the name, avatar and signature from a ChatUser. bindBean fills
 * the vote tint, the ratio, the user fields and the time from a ResourceDetailBean. updateZan
 * reflects a local vote: the tint and animation change at once, and the ratio bar follows 500 ms
 * later.
 */
package com.elverix.aajachat.business.resourcedetail.like;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.aajachat.R;
import com.elverix.aajachat.business.resourcedetail.bean.ResourceDetailBean;
import com.elverix.aajachat.common.dao.ChatUser;
import com.elverix.aajachat.common.imageloader.ImageLoader;
import com.elverix.aajachat.common.ui.TextViewFactory;
import com.elverix.aajachat.common.user.account.UserAccountBean;
import com.elverix.aajachat.chat.user.ChatUserManager;
import com.elverix.aajachat.chat.input.emoji.EmojiUtils;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.chat.media.ChatTimeFormatter;
import com.elverix.widget.roundimg.RoundedImageView;

class ZanUserInfoLayout extends FrameLayout {

    private TextView nameView;
    private TextView signatureView;
    private TextView timeView;
    private RoundedImageView avatarView;
    private ZanButtonsLayout zanLayout;

    public ZanUserInfoLayout(Context context, ZanButtonsLayout.ZanActionListener actionListener) {
        super(context);
        initViews(actionListener);
    }

    private void initAvatar(final ZanButtonsLayout.ZanActionListener actionListener) {
        avatarView = new RoundedImageView(getContext());
        avatarView.setOval(true);
        avatarView.setImageResource(R.drawable.default_avatar);
        // The avatar is 40dp wide at a 16dp left margin. The name and signature start at 64dp,
        // leaving an 8dp gap after it.
        LayoutParams avatarParams = new LayoutParams(ThemeTokens.dimen40dp, ThemeTokens.dimen40dp);
        avatarParams.leftMargin = ThemeTokens.dimen16dp;
        avatarParams.topMargin = ThemeTokens.dimen10dp;
        addView(avatarView, avatarParams);
        avatarView.setOnClickListener((it) -> actionListener.onUserClick());
    }

    private void initName(final ZanButtonsLayout.ZanActionListener actionListener) {
        nameView = TextViewFactory.createBoldText(getContext(), ThemeTokens.color25252FAlt, 14);
        LayoutParams nameParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        nameParams.leftMargin = ThemeTokens.dimen64dp;
        nameParams.topMargin = ThemeTokens.dimen12dp;
        addView(nameView, nameParams);
        // The name responds to clicks like the avatar, so both open the same user action.
        nameView.setOnClickListener((it) -> actionListener.onUserClick());
    }

    private void initTime() {
        timeView = TextViewFactory.createTextView(getContext(), ThemeTokens.colorA8A8A8, 10);
        LayoutParams timeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        timeParams.gravity = Gravity.RIGHT;
        timeParams.rightMargin = ThemeTokens.dimen16dp;
        timeParams.topMargin = ThemeTokens.dimen12dp;
        addView(timeView, timeParams);
    }

    /**
     * Children are added in this order, so the vote row, added last, draws above the text views.
     */
    private void initViews(final ZanButtonsLayout.ZanActionListener actionListener) {
        initAvatar(actionListener);
        initName(actionListener);
        initSignature();
        initTime();
        initZanLayout(actionListener);
    }

    private void initZanLayout(final ZanButtonsLayout.ZanActionListener actionListener) {
        zanLayout = new ZanButtonsLayout(getContext(), actionListener);
        LayoutParams zanParams = new LayoutParams(LayoutParams.MATCH_PARENT, ThemeTokens.dimen52dp);
        zanParams.gravity = Gravity.BOTTOM;
        zanParams.bottomMargin = ThemeTokens.dimen8dp;
        addView(zanLayout, zanParams);
        // Counts of 0 and 0 give an even split, so the bar shows 0 | 0 before any bean is bound.
        zanLayout.setRatio(0, 0);
    }

    private void initSignature() {
        signatureView = TextViewFactory.createTextView(getContext(), ThemeTokens.colorA8A8A8, 12);
        LayoutParams signatureParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        signatureParams.leftMargin = ThemeTokens.dimen64dp;
        signatureParams.rightMargin = ThemeTokens.dimen16dp;
        // The signature sits at 30dp from the top, below the name at 12dp, and stops 16dp from the
        // right edge.
        signatureParams.topMargin = ThemeTokens.dimen30dp;
        addView(signatureView, signatureParams);
    }

    void bindBean(ResourceDetailBean bean) {
        if (bean == null) {
            return;
        }
        // Only a value of exactly 1 highlights a button. Any other value leaves it white.
        zanLayout.setZanTint(bean.isLike == 1, bean.isDislike == 1);
        zanLayout.setRatio(bean.likeNum, bean.dislikeNum);
        UserAccountBean user = bean.user;
        // When the bean has no user, the name, avatar and signature keep their previous content,
        // but the time is still updated.
        if (user != null) {
            nameView.setText(user.mNickName);
            // The loader callback is stored on the bean. ChatUserManager is given both the uid and
            // the URL and falls back through this callback.
            bean.cache = (url) -> ImageLoader.loadWithPlaceholder(avatarView, url, R.drawable.default_avatar);
            ChatUserManager.getInstance().showAvatarWithCallback(avatarView, bean.user.mAppUid, bean.user.mAvatar, bean.cache);
            bindSignature(bean.user.signature);
        }
        timeView.setText(ChatTimeFormatter.formatChatTime(getContext(), bean.createTime));
    }

    private void bindSignature(String signature) {
        if (TextUtils.isEmpty(signature)) {
            signatureView.setText(getResources().getText(R.string.empty_my_label));
        } else if (EmojiUtils.containsEmoji(signature)) {
            // The emoji version is sized to the view's current text size, so the emoji match the
            // surrounding text.
            signatureView.setText(EmojiUtils.toEmojiSpannable(getContext(), signatureView.getTextSize(), signature));
            // Emoji signatures that also hold media tags are highlighted in blue. Every other branch restores grey,
            // because a reused view may still hold the blue colour.
            signatureView.setTextColor(EmojiUtils.containsMedia(signature) ? ThemeTokens.colorBlueAlias : ThemeTokens.colorA8A8A8);
        } else {
            signatureView.setText(signature);
            signatureView.setTextColor(ThemeTokens.colorA8A8A8);
        }
    }

    View getZanView() {
        return zanLayout.getIvZanView();
    }

    void bindUser(ChatUser user) {
        if (user == null) {
            return;
        }
        // bindUser does not touch the time or the vote row. Those come only from bindBean.
        nameView.setText(user.getUserName());
        ImageLoader.loadWithPlaceholder(avatarView, user.getHeadUrl(), R.drawable.default_avatar);
        bindSignature(user.getSignature());
    }

    void updateZan(int like, int dislike, boolean isLike) {
        // Exactly one button is highlighted: orange for a like, blue otherwise.
        if (isLike) {
            zanLayout.setZanTint(true, false);
            zanLayout.playOrangeAnimation();
        } else {
            zanLayout.setZanTint(false, true);
            zanLayout.playBlueAnimation();
        }
        // The ratio update waits 500 ms, half of the 1000 ms button animation, and is posted on
        // this view rather than on the bar.
        postDelayed(() -> zanLayout.setRatio(like, dislike), 500);
    }
}
