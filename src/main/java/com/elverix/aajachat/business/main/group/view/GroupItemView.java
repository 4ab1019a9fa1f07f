package com.elverix.aajachat.business.main.group.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.network.url.UrlModelFactory;
import app.util.DrawableUtils;
import app.util.ViewUtils;

import com.aajachat.R;
import com.bumptech.glide.RequestBuilder;
import com.elverix.aajachat.business.chat.core.net.bean.ChatMsgBean;
import com.elverix.aajachat.business.main.group.model.GroupItem;
import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.common.ui.GroupActions;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.analytics.EventTracker;
import com.elverix.aajachat.chat.input.emoji.EmojiUtils;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.a.a.c.MessagePreviewText;
import com.elverix.widget.i18n.LanguageTextView;
import com.elverix.widget.roundimg.RoundedImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import com.bumptech.glide.Glide;

/**
 * Group list row: avatar, name, member or full tag, rotating last message, unread badge and
 * divider.
 */
public class GroupItemView extends FrameLayout {

    protected LanguageTextView nameView;

    protected LanguageTextView fullView;

    protected LanguageTextView unreadCountView;

    protected RoundedImageView avatarView;

    protected LanguageTextView memberCountView;
    protected LanguageTextView lastMessageView;
    protected ChatMsgBean message;
    protected List<ChatMsgBean> messages = new ArrayList<>();
    private View dividerView;
    /**
     * Shows the next message, then reschedules itself 1 to 5 seconds later; removing first avoids
     * duplicate queued runs.
     */
    private Runnable rotateTask = new Runnable() {
        @Override
        public void run() {
            refreshMessage();
            removeCallbacks(this);
            postDelayed(this, TimeUnit.SECONDS.toMillis(new Random().nextInt(5) + 1));
        }
    };

    public GroupItemView(Context context) {
        super(context);
        initViews();
    }
    private void initNameView() {
        nameView = new LanguageTextView(getContext());
        nameView.setSingleLine();
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        nameView.setTextColor(ThemeTokens.colorTextPrimary);
        nameView.setEllipsize(TextUtils.TruncateAt.END);

        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = ThemeTokens.contentLeftMargin;
        lp.topMargin =ThemeTokens.edgeMargin;
        lp.rightMargin = ThemeTokens.edgeMargin;
        addView(nameView, lp);
    }

    private void initBottomRow() {

        LinearLayout row = createBottomLayout();

        initFullView(row);
        initMemberCountView(row);
    }

    private LinearLayout createBottomLayout() {

        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);

        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = ThemeTokens.contentLeftMargin;
        lp.topMargin = ThemeTokens.rowTopMargin;
        lp.rightMargin = ThemeTokens.edgeMargin;

        addView(row, lp);

        return row;
    }

    private void initUnreadView() {
        unreadCountView = TagStyles.roundBadge(getContext());

        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.END;
        lp.topMargin = ThemeTokens.dimenTopMargin;
        lp.rightMargin = ThemeTokens.edgeMargin;

        addView(unreadCountView, lp);
    }

    /**
     * Children are added in this order, so the divider is drawn last, on top.
     */
    private void initViews() {
        // 根布局背景
        initBackground();

        // 左侧头像
        initAvatar();

        // 右侧区域：名字
        initNameView();

        // 底部行：full 人数标签 + member 人数标签
        initBottomRow();


        // 最近一条消息
        initLastMessageView();
        // 最右侧：未读数
        initUnreadView();
        // 分隔线
        buildContainer();
    }

    private void initBackground() {
        setBackground(DrawableUtils.createDefaultSelector());
    }

    private void updateLastMessage() {
        if (message == null) {
            return;
        }

        // Prefix is the sender name, e.g. "Ann: hello".
        String mes = message.mSender.mSenderName + ": " + MessagePreviewText.getPreviewText(message);

        if (EmojiUtils.containsEmoji(mes)) {
            lastMessageView.setText(EmojiUtils.toEmojiSpannable(getContext(), lastMessageView.getTextSize(), mes));
            // Emoji text that contains media is shown in the highlight color.
            lastMessageView.setTextColor(EmojiUtils.containsMedia(mes) ? ThemeTokens.colorHighlight : ThemeTokens.colorTextMessage);
        } else {
            lastMessageView.setText(mes);
            lastMessageView.setTextColor(ThemeTokens.colorTextMessage);
        }
    }

    private void refreshMessage() {
        rotateMessage();

        updateLastMessage();
    }

    private void rotateMessage() {
        // With no messages, the current message stays as it is and is shown again.
        if (messages == null || messages.isEmpty()) {
            return;
        }

        int currentIndex = 0;
        if (message != null) {
            int index = messages.indexOf(message);
            if (index >= 0) {
                // Advances cyclically; with 3 messages, index 2 wraps to 0. A message missing from
                // the list restarts at 0.
                currentIndex = (index + 1) % messages.size();
            }
        }

        message = messages.get(currentIndex);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Restarted on attach, because detaching removes the task.
        removeCallbacks(rotateTask);
        post(rotateTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        removeCallbacks(rotateTask);
    }

    public void setDividerVisibility(int visibility) {
        dividerView.setVisibility(visibility);
    }

    private void bindGroup(final GroupBean group) {
        ((RequestBuilder) Glide.with(getContext())
                .load(UrlModelFactory.toModel(group.mGroupCover))
                .placeholder(R.drawable.default_group_cover))
                .into(avatarView)
                .clearOnDetach();
        bindCount(group);

        nameView.setTextWithString(group.mGroupName);
        // Counts above 99 show as "99+".
        unreadCountView.setTextWithString(group.mUnreadCount <= 99 ? String.valueOf(group.mUnreadCount) : "99+");
        // 卡片点击
        setOnClickListener(v -> {
            // Rapid repeated taps are dropped so the group is not opened twice.
            if (ViewUtils.isFastClick()) {
                return;
            }
            onGroupClick(group);
        });
    }

    private void bindCount(GroupBean group) {
        // Exactly one of the full tag and member count is visible.
        fullView.setVisibility(group.isFull() ? VISIBLE : GONE);
        memberCountView.setVisibility(group.isFull() ? GONE : VISIBLE);
        memberCountView.setTextWithString(String.valueOf(group.mPeople));
    }

    public void bind(GroupBean group) {
        bindGroup(group);
    }

    /**
     * Leaves only the avatar and the name shown.
     */
    public void hideAll() {
        fullView.setVisibility(GONE);
        memberCountView.setVisibility(GONE);
        unreadCountView.setVisibility(GONE);
        lastMessageView.setVisibility(GONE);
        dividerView.setVisibility(GONE);
    }

    public void bind(GroupItem groupItem) {
        bindGroup(groupItem.group);
        // The current message is kept, so after a rebind rotation continues from its position or
        // restarts at 0 if it is not in the new list.
        this.messages = groupItem.messages;
        // Cancelled and reposted so the new list shows at once, without two timers.
        removeCallbacks(rotateTask);
        post(rotateTask);
    }

    private void initLastMessageView() {
        lastMessageView = new LanguageTextView(getContext());
        lastMessageView.setSingleLine();
        lastMessageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        lastMessageView.setTextColor(ThemeTokens.colorTextSecondary);
        lastMessageView.setEllipsize(TextUtils.TruncateAt.END);

        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = ThemeTokens.dimenTopMargin;
        lp.leftMargin = ThemeTokens.contentLeftMargin;
        lp.rightMargin = ThemeTokens.messageRightMargin;

        addView(lastMessageView, lp);
    }

    /**
     * Subclasses can override this to change what a tap does; the default records the category,
     * then opens the group as a guest.
     */
    protected void onGroupClick(GroupBean group) {
        EventTracker.trackGroupClick(group.mCategory);
        GroupActions.openGuestGroup(getContext(), group);
    }

    private void buildContainer() {
        // 分割线
        dividerView = new View(getContext());
        dividerView.setBackgroundColor(ThemeTokens.colorDivider);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, ThemeTokens.dividerHeight);
        lp.gravity = Gravity.BOTTOM;
        // The left margin aligns the divider with the text, leaving the area under the avatar
        // clear.
        lp.leftMargin = ThemeTokens.contentLeftMargin;

        addView(dividerView, lp);
    }

    private void initAvatar() {
        avatarView = new RoundedImageView(getContext());
        avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        avatarView.setOval(true);

        LayoutParams lp = new LayoutParams(ThemeTokens.avatarSize, ThemeTokens.avatarSize);
        lp.gravity = Gravity.CENTER_VERTICAL;
        lp.leftMargin = ThemeTokens.edgeMargin;
        addView(avatarView, lp);
    }


    // -------------------------------------------------------------------------
    // full 标签（人数已满）
    // -------------------------------------------------------------------------
    private void initFullView(LinearLayout parent) {
        fullView = TagStyles.fullTextTag(getContext());
        parent.addView(fullView, TagStyles.rightMarginParams());
        // Hidden until bindCount picks which tag to show.
        fullView.setVisibility(GONE);
    }

    // -------------------------------------------------------------------------
    // member 人数标签（还没满）
    // -------------------------------------------------------------------------
    private void initMemberCountView(LinearLayout parent) {
        memberCountView = TagStyles.peopleTagGrey(getContext());
        parent.addView(memberCountView, TagStyles.rightMarginParams());
        memberCountView.setVisibility(GONE);
    }
}
