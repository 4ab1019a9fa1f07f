/*
 * Abstract base for group card rows: a white rounded card holding a title, a grey description, a
 * "to detail" button and an invite button, separated by dividers. The layout is built in the
 * constructor. initViews ends by calling the subclass's initView, when every child view already
 * exists, so that hook can fill the title and description through setTitleText and setDescText.
 * Binding a message only refreshes the time tip; the card texts stay as the subclass set them.
 */
package com.elverix.aajachat.chat.group.item;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.aajachat.R;
import com.elverix.aajachat.chat.reply.ChatActionListener;
import com.elverix.aajachat.chat.factory.TimeTipView;
import com.elverix.aajachat.chat.media.ChatTimeFormatter;
import com.elverix.aajachat.common.dao.ChatMessage;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.common.ui.TextViewFactory;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.i18n.LanguageTextView;
import com.elverix.widget.widget.ClickTextView;

abstract class GroupSettingsItemView extends TimeTipView {
    /**
     * Both buttons call this without a null check, so it must be non-null before any tap.
     */
    protected ChatActionListener listener;
    protected LinearLayout contentLayout;

    private LanguageTextView descView;
    private LanguageTextView titleView;

    /**
     * Subclass field initialisers have not run yet when initView is called from here, so an
     * override must not depend on them.
     */
    public GroupSettingsItemView(Context context, ChatActionListener listener) {
        super(context);
        this.listener = listener;
        initViews();
    }

    private void addDescView(LinearLayout layout) {
        descView = new LanguageTextView(getContext());
        descView.setTextColor(ThemeTokens.colorA8A8A8);
        descView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
        descView.setIncludeFontPadding(false);
        descView.setLineSpacing(0, (float) 1.1);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.LEFT;
        layoutParams.leftMargin = ThemeTokens.dimen16dp;
        layoutParams.rightMargin = ThemeTokens.dimen20dp;
        layoutParams.topMargin = layoutParams.bottomMargin = ThemeTokens.dimen7dp;
        layout.addView(descView, layoutParams);

    }

    private void addTitleView(LinearLayout layout) {
        // Colour and size are passed to TextViewFactory here, while the description view is styled
        // inline.
        titleView = TextViewFactory.createTextView(getContext(), ThemeTokens.color3C3C3C, 16);
        titleView.setIncludeFontPadding(false);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = layoutParams.topMargin = ThemeTokens.dimen16dp;
        layout.addView(titleView, layoutParams);
    }

    private void addDetailButton(LinearLayout layout) {
        ClickTextView detailView = new ClickTextView(getContext());
        detailView.setTextById(R.string.group_to_detail);
        detailView.setTextColor(ThemeTokens.colorBlueAlias);
        detailView.setGravity(Gravity.CENTER);
        detailView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
        detailView.setClickable(true);

        LinearLayout.LayoutParams layoutParams0 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ThemeTokens.dimen36dp);
        layout.addView(detailView, layoutParams0);

        // The tap is forwarded unchanged to the listener's onLoadMore.
        detailView.setOnClickListener(v -> {
            listener.onLoadMore();
        });
    }

    private LinearLayout createContentLayout() {
        LinearLayout contentLayout = new LinearLayout(getContext());
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setBackground(TagStyles.leftRightGradient(new int[]{0xffffffff, 0xffffffff}, ThemeTokens.dimen3dp));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = layoutParams.rightMargin = ThemeTokens.dimen40dp;
        addView(contentLayout, layoutParams);
        return contentLayout;
    }

    /**
     * The children stack in call order. initView must stay last, because the text setters need
     * descView and titleView to exist.
     */
    private void initViews() {
        setPadding(0, ThemeTokens.dimen20dp, 0, ThemeTokens.dimen16dp);
        contentLayout = createContentLayout();
        addTitleView(contentLayout);
        addDescView(contentLayout);
        TagStyles.addDivider(getContext(), contentLayout, 1);
        addDetailButton(contentLayout);
        TagStyles.addDivider(getContext(), contentLayout, 1);
        addInviteButton(contentLayout);
        initView();
    }

    /**
     * Takes a string resource id, not literal text.
     */
    protected void setDescText(int descId) {
        descView.setTextById(descId);
    }

    protected void setTitleText(int titleId) {
        titleView.setTextById(titleId);
    }

    /**
     * Called once, from the base constructor, after all child views are added.
     */
    protected abstract void initView();

    private void addInviteButton(LinearLayout layout) {
        ClickTextView inviteView = new ClickTextView(getContext());
        inviteView.setTextById(R.string.group_item_pop_invite);
        inviteView.setTextColor(ThemeTokens.colorBlueAlias);
        inviteView.setGravity(Gravity.CENTER);
        inviteView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
        inviteView.setClickable(true);

        LinearLayout.LayoutParams layoutParams0 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ThemeTokens.dimen36dp);
        layoutParams0.bottomMargin = ThemeTokens.dimen4dp;

        layout.addView(inviteView, layoutParams0);

        // The tap is forwarded unchanged to the listener's onAvatarLongClick.
        inviteView.setOnClickListener(v -> {
            listener.onAvatarLongClick();
        });
    }

    @Override
    public void onActionSelected(int action, ChatMessage timeTipMessage) {
        // Only the time tip changes per message; the action and the message's content and detail
        // are not read.
        String timeString = ChatTimeFormatter.formatChatTime(getContext(), timeTipMessage.getTime());
        bindText(timeString);
    }
}
