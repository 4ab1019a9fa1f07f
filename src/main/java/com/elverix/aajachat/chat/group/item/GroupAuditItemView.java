/*
 * Renders a group audit result card inside a time-tip chat row: a title, a grey description, and
 * two blue tap targets separated by dividers. The card is built once in the constructor.
 * onActionSelected then formats the message time, parses the origin detail JSON into a
 * GroupAuditState and picks the texts by its status. Status 1 shows fixed resource texts, -1 shows
 * denial texts titled with the message content, and any other status hides the whole row. The
 * parsed state stays in a field, so both click handlers, which fetch the group from the listener
 * at tap time, branch on the status of the last bound message.
 */
package com.elverix.aajachat.chat.group.item;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.aajachat.R;
import com.elverix.aajachat.chat.reply.ChatActionListener;
import com.elverix.aajachat.chat.factory.TimeTipView;
import com.elverix.aajachat.chat.media.ChatTimeFormatter;
import com.elverix.aajachat.chat.session2.ChatSessionManager;
import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.common.dao.ChatMessage;
import com.elverix.aajachat.common.dao.ChatSession;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.business.chat.bean.GroupAuditState;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.navigation.ActivityNavigator;
import lib.json.core.JsonUtils;
import com.elverix.widget.i18n.LanguageTextView;
import com.elverix.widget.widget.ClickTextView;

public class GroupAuditItemView extends TimeTipView {
    protected LinearLayout contentLayout;
    private LanguageTextView descView;
    private LanguageTextView nameView;
    private LanguageTextView iconView;
    private LanguageTextView titleView;
    /**
     * Stays null until a message with a non-empty origin detail is bound. The click handlers below
     * treat null as a status other than 1.
     */
    private GroupAuditState auditState;
    /**
     * Both click handlers call getGroup on this without a null check, so a listener must be
     * supplied before any tap.
     */
    protected ChatActionListener listener;

    public GroupAuditItemView(Context context, ChatActionListener listener) {
        super(context);
        this.listener = listener;
        initViews();
    }

    /**
     * Description line, left-aligned with 16dp and 20dp side margins and a 1.1 line-spacing
     * multiplier; its text is set only when a message is bound.
     */
    private void addDescView(LinearLayout layout) {
        descView = new LanguageTextView(getContext());
        descView.setTextColor(ThemeTokens.colorA8A8A8);
        descView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
        descView.setIncludeFontPadding(false);
        descView.setLineSpacing(0, (float) 1.1);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.LEFT;
        layoutParams.leftMargin = ThemeTokens.dimen16dp;
        layoutParams.rightMargin = ThemeTokens.dimen20dp;
        layoutParams.topMargin = layoutParams.bottomMargin = ThemeTokens.dimen7dp;
        layout.addView(descView, layoutParams);
    }

    /**
     * Full-width 36dp row whose label comes from showApprovedTexts or showDeniedTexts; it has no
     * text until the first bind with status 1 or -1.
     */
    private void addNameItem(LinearLayout layout) {
        nameView = new ClickTextView(getContext());
        nameView.setTextColor(ThemeTokens.colorBlueAlias);
        nameView.setGravity(Gravity.CENTER);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
        nameView.setClickable(true);

        LinearLayout.LayoutParams layoutParams0 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ThemeTokens.dimen36dp);
        layoutParams0.bottomMargin = ThemeTokens.dimen4dp;

        layout.addView(nameView, layoutParams0);

        // With status 1 the group-info editor opens with an empty name; otherwise it opens
        // pre-filled with the group's current name.
        nameView.setOnClickListener(v -> {
            GroupBean group = listener.getGroup();
            if (auditState != null && auditState.mAuditStatus == 1) {
                ActivityNavigator.openUpdateGroupInfo(getContext(), group.mChatId, "");
            } else {
                ActivityNavigator.openUpdateGroupInfo(getContext(), group.mChatId, group.mGroupName);
            }
        });
    }

    private void addIconItem(LinearLayout layout) {
        iconView = new ClickTextView(getContext());
        iconView.setTextById(R.string.group_icon_modify);
        iconView.setTextColor(ThemeTokens.colorBlueAlias);
        iconView.setGravity(Gravity.CENTER);
        iconView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
        iconView.setClickable(true);

        LinearLayout.LayoutParams layoutParams0 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ThemeTokens.dimen36dp);
        layoutParams0.bottomMargin = ThemeTokens.dimen4dp;

        layout.addView(iconView, layoutParams0);

        // With status 1 the member count is first refreshed from the session manager, and it stays
        // as the listener supplied it when no session exists for the chat id; otherwise the detail
        // screen opens with the "action_avatar" argument.
        iconView.setOnClickListener(v -> {
            GroupBean group = listener.getGroup();
            if (auditState != null && auditState.mAuditStatus == 1) {
                ChatSession session = ChatSessionManager.getInstance().getSession(group.mChatId);
                if (session != null) {
                    group.mPeople = session.getMemberNum();
                }
                ActivityNavigator.openChatGroupDetail(getContext(), group);
            } else {
                ActivityNavigator.openChatGroupDetail(getContext(), group, "action_avatar");
            }
        });
    }


    /**
     * Both gradient colours are opaque white, so the card is plain white with 3dp rounded corners,
     * inset 40dp on each side.
     */
    private LinearLayout initView() {
        LinearLayout contentLayout = new LinearLayout(getContext());
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setBackground(TagStyles.leftRightGradient(new int[]{0xffffffff, 0xffffffff}, ThemeTokens.dimen3dp));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = layoutParams.rightMargin = ThemeTokens.dimen40dp;
        addView(contentLayout, layoutParams);
        return contentLayout;
    }

    /**
     * Children stack top to bottom in call order: title, description, divider, name row, divider,
     * icon row. All four text views must exist before any bind, because both text setters write to
     * every one of them.
     */
    private void initViews() {
        setPadding(0, ThemeTokens.dimen20dp, 0, ThemeTokens.dimen16dp);
        contentLayout = initView();
        addTitleView(contentLayout);
        addDescView(contentLayout);
        TagStyles.addDivider(getContext(), contentLayout, 1);
        addNameItem(contentLayout);
        TagStyles.addDivider(getContext(), contentLayout, 1);
        addIconItem(contentLayout);
    }

    /**
     * Overwrites the icon row's construction-time label as well as the name row's.
     */
    private void showApprovedTexts() {
        nameView.setText(TagStyles.getString(R.string.group_notice_text));
        iconView.setText(TagStyles.getString(R.string.group_member));
        titleView.setText(TagStyles.getString(R.string.group_recommend_title));
        descView.setText(TagStyles.getString(R.string.group_recommend_desc));
    }

    private void addTitleView(LinearLayout layout) {
        titleView = new LanguageTextView(getContext());
        titleView.setTextColor(ThemeTokens.color3C3C3C);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        titleView.setIncludeFontPadding(false);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = layoutParams.topMargin = ThemeTokens.dimen16dp;
        layout.addView(titleView, layoutParams);
    }

    /**
     * Unlike the approved case, the title is the message's own content rather than a resource
     * string.
     */
    private void showDeniedTexts(String messageContent) {
        nameView.setText(TagStyles.getString(R.string.group_name_modify));
        iconView.setText(TagStyles.getString(R.string.group_icon_modify));
        descView.setText(TagStyles.getString(R.string.group_audit_deny_desc));
        titleView.setText(messageContent);
    }

    @Override
    public void onActionSelected(int action, ChatMessage timeTipMessage) {
        // The time is bound before the detail check, so a message with no detail still refreshes
        // its time tip.
        String timeString = ChatTimeFormatter.formatChatTime(getContext(), timeTipMessage.getTime());
        bindText(timeString);
        String detail = timeTipMessage.getOriginDetail();
        // A null or empty detail returns here, leaving the visibility, texts and auditState from
        // the previous bind in place.
        if (TextUtils.isEmpty(detail)) {
            return;
        }
        auditState = JsonUtils.fromJson(detail, GroupAuditState.class);
        int state = auditState.mAuditStatus;
        // The row is made visible first and then hidden again only for statuses other than 1 and
        // -1.
        setVisibility(VISIBLE);
        if (state == 1) {
            showApprovedTexts();
        } else if (state == -1) {
            showDeniedTexts(timeTipMessage.getContent());
        } else {
            // A later bind that reaches state 1 or -1 makes the item visible again.
            setVisibility(GONE);
        }
    }
}
