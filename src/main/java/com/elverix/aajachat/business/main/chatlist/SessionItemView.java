package com.elverix.aajachat.business.main.chatlist;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.aajachat.R;
import com.elverix.aajachat.chat.input.emoji.EmojiUtils;
import com.elverix.aajachat.common.imageloader.ImageLoader;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.i18n.LanguageTextView;
import com.elverix.widget.roundimg.RoundedImageView;

import app.util.DrawableUtils;

/**
 * One chat session row: avatar, name, time, last message with its status prefix, unread badge
 * (a dot when muted), mute icon; pinned rows get a tinted background.
 */
public class SessionItemView extends FrameLayout {

    private RoundedImageView avatarView;
    private LanguageTextView nameView;
    private LanguageTextView timeView;
    private LanguageTextView messageView;
    private LanguageTextView unreadView;
    private View mutedDot;
    private ImageView muteIcon;
    private boolean pinned;

    public SessionItemView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        setBackground(DrawableUtils.createDefaultSelector());

        avatarView = new RoundedImageView(getContext());
        avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        avatarView.setOval(true);
        LayoutParams avatarParams = new LayoutParams(ThemeTokens.avatarSize, ThemeTokens.avatarSize);
        avatarParams.gravity = Gravity.CENTER_VERTICAL;
        avatarParams.leftMargin = ThemeTokens.edgeMargin;
        addView(avatarView, avatarParams);

        nameView = new LanguageTextView(getContext());
        nameView.setSingleLine();
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        nameView.setTextColor(ThemeTokens.colorTextPrimary);
        LayoutParams nameParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        nameParams.leftMargin = ThemeTokens.contentLeftMargin;
        nameParams.rightMargin = ThemeTokens.dimen80dp;
        nameParams.topMargin = ThemeTokens.dimen16dp;
        addView(nameView, nameParams);

        timeView = new LanguageTextView(getContext());
        timeView.setSingleLine();
        timeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        timeView.setTextColor(ThemeTokens.colorTextHint);
        LayoutParams timeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        timeParams.gravity = Gravity.END;
        timeParams.rightMargin = ThemeTokens.edgeMargin;
        timeParams.topMargin = ThemeTokens.dimen16dp;
        addView(timeView, timeParams);

        messageView = new LanguageTextView(getContext());
        messageView.setSingleLine();
        messageView.setEllipsize(TextUtils.TruncateAt.END);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        messageView.setTextColor(ThemeTokens.colorTextSecondary);
        LayoutParams messageParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        messageParams.gravity = Gravity.BOTTOM;
        messageParams.leftMargin = ThemeTokens.contentLeftMargin;
        messageParams.rightMargin = ThemeTokens.dimen48dp;
        messageParams.bottomMargin = ThemeTokens.dimen16dp;
        addView(messageView, messageParams);

        unreadView = TagStyles.roundBadge(getContext());
        LayoutParams unreadParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        unreadParams.gravity = Gravity.BOTTOM | Gravity.END;
        unreadParams.rightMargin = ThemeTokens.edgeMargin;
        unreadParams.bottomMargin = ThemeTokens.dimen16dp;
        addView(unreadView, unreadParams);

        mutedDot = TagStyles.dividerView(getContext());
        mutedDot.setBackground(DrawableUtils.roundedRectBackground(ThemeTokens.dimen4dp, ThemeTokens.colorFF5252));
        LayoutParams dotParams = new LayoutParams(ThemeTokens.dimen8dp, ThemeTokens.dimen8dp);
        dotParams.gravity = Gravity.BOTTOM | Gravity.END;
        dotParams.rightMargin = ThemeTokens.edgeMargin;
        dotParams.bottomMargin = ThemeTokens.dimen20dp;
        addView(mutedDot, dotParams);

        muteIcon = new ImageView(getContext());
        muteIcon.setImageResource(R.drawable.session_mute);
        muteIcon.setColorFilter(ThemeTokens.colorTextHint);
        LayoutParams muteParams = new LayoutParams(ThemeTokens.dimen16dp, ThemeTokens.dimen16dp);
        muteParams.gravity = Gravity.BOTTOM | Gravity.END;
        muteParams.rightMargin = ThemeTokens.dimen32dp;
        muteParams.bottomMargin = ThemeTokens.dimen16dp;
        addView(muteIcon, muteParams);

        View divider = new View(getContext());
        divider.setBackgroundColor(ThemeTokens.dividerColor);
        LayoutParams dividerParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        dividerParams.gravity = Gravity.BOTTOM;
        dividerParams.leftMargin = ThemeTokens.contentLeftMargin;
        addView(divider, dividerParams);
    }

    public void bind(ChatSessionItem item, int position) {
        ImageLoader.loadAvatar(avatarView, item.icon);
        nameView.setTextWithString(item.name);
        timeView.setTextWithString(item.lastMsgTime > 0 ? ChatSessionHelper.formatSessionTime(item.lastMsgTime) : "");
        bindMessage(item);
        pinned = item.topTime > 0;
        resetStatusViews(item);
        setSelectedState(item.selected);
    }

    private void bindMessage(ChatSessionItem item) {
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(item.statusText)) {
            text.append(item.statusText);
        }
        if (!TextUtils.isEmpty(item.lastMsgUserName) && item.chatType != -2) {
            text.append(item.lastMsgUserName).append(": ");
        }
        if (item.lastMsgText != null) {
            text.append(item.lastMsgText);
        }
        String message = text.toString();
        if (EmojiUtils.containsEmoji(message)) {
            messageView.setText(EmojiUtils.toEmojiSpannable(getContext(), messageView.getTextSize(), message));
        } else {
            messageView.setText(message);
        }
    }

    /**
     * Unread count as a badge ("99+" above 99); a muted chat shows only a dot and the mute icon.
     */
    public void resetStatusViews(ChatSessionItem item) {
        muteIcon.setVisibility(item.muted ? VISIBLE : GONE);
        if (item.unreadNum <= 0) {
            unreadView.setVisibility(GONE);
            mutedDot.setVisibility(GONE);
        } else if (item.muted) {
            unreadView.setVisibility(GONE);
            mutedDot.setVisibility(VISIBLE);
        } else {
            mutedDot.setVisibility(GONE);
            unreadView.setVisibility(VISIBLE);
            unreadView.setTextWithString(item.unreadNum > 99 ? "99+" : String.valueOf(item.unreadNum));
        }
    }

    /**
     * A long-pressed row stays highlighted while its menu is open.
     */
    public void setSelectedState(boolean selected) {
        if (selected) {
            setBackgroundColor(ThemeTokens.colorEDEDED);
        } else if (pinned) {
            setBackgroundColor(ThemeTokens.colorF6F6F6);
        } else {
            setBackground(DrawableUtils.createDefaultSelector());
        }
    }
}
