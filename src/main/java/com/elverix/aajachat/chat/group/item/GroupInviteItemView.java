/*
 * Builds up to three notices for a group-invite system message: who invited whom, which invitees
 * were not added because they are not friends, and which were blocked by bans. parseInviteBean
 * turns the origin detail JSON into three SpannableStringBuilder fields, each left null when its
 * notice does not apply. onActionSelected then shows each view with its text or hides it. Every
 * user name is inserted by appendUserLink as a clickable span that passes a ChatUser to the
 * listener. The non-friend and ban notices are built only when the current account is the inviter.
 */
package com.elverix.aajachat.chat.group.item;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.aajachat.R;
import com.elverix.aajachat.chat.reply.ChatActionListener;
import com.elverix.aajachat.chat.factory.TimeTipView;
import com.elverix.aajachat.chat.media.ChatTimeFormatter;
import com.elverix.aajachat.chat.user.ChatUserFactory;
import com.elverix.aajachat.business.chat.bean.InviteIntoGroupBean;
import com.elverix.aajachat.common.dao.ChatMessage;
import com.elverix.aajachat.common.dao.ChatUser;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.business.chat.group.wallpaper.WallpaperPrefs;
import app.util.DrawableUtils;
import app.log2.LogFacade;
import lib.json.core.JsonUtils;
import com.elverix.widget.i18n.LanguageTextView;

import java.util.List;

public class GroupInviteItemView extends TimeTipView {
    private LanguageTextView inviteView;
    private LanguageTextView unFriendView;
    private LanguageTextView bannedView;
    /**
     * May be null; span clicks check for that before calling it.
     */
    private ChatActionListener listener;

    /**
     * These are reset before each parse, so text from an earlier bind on a recycled view does not
     * carry over when a later detail lacks it.
     */
    private SpannableStringBuilder inviteText;
    private SpannableStringBuilder unFriendText;
    private SpannableStringBuilder bannedText;

    /**
     * The three views stack in call order: invite, non-friend, then banned (added in initView).
     */
    public GroupInviteItemView(Context context, ChatActionListener listener) {
        super(context);
        this.listener = listener;
        addInviteView();
        addUnFriendView();
        initView();
    }

    /**
     * A parse exception is caught and logged, and a missing inviter also stops the parse, so in
     * both cases all three texts stay null.
     */
    private void parseInviteBean(String originDetail) {
        InviteIntoGroupBean bean = null;
        inviteText = null;
        unFriendText = null;
        bannedText = null;
        try {
            bean = JsonUtils.fromJson(originDetail, InviteIntoGroupBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bean == null || bean.mInviter == null) {
            LogFacade.logInfo("createInviteToGroupMessage", "parse error");
            return;
        }
        // The current account id selects first-person wording here and, in appendUserLink,
        // replaces a matching name with the "you" string.
        int myUid = UserAccountManager.getInstance().getAccountRaw().mAppUid;
        // An empty invitee list still yields the opening and closing texts, with no names between
        // them.
        if (bean.mInviteeUsers != null) {
            inviteText = new SpannableStringBuilder();
            if (bean.mInviter.userId == myUid) {//自己邀请别人
                String text = getContext().getResources().getString(R.string.me_invite_start);
                inviteText.append(text);
                appendUserList(bean.mInviteeUsers, inviteText);
            } else {
                // When someone else invites, the inviter's link comes first, followed by
                // someone_invite_start and the invitee list.
                appendUserLink(inviteText, bean.mInviter);
                String text1 = getContext().getResources().getString(R.string.someone_invite_start);
                inviteText.append(text1);
                appendUserList(bean.mInviteeUsers, inviteText);
            }

            String text2 = getResources().getString(R.string.invite_to_chat_end);
            inviteText.append(text2);
        }


        // Only the inviter sees this notice, and only for a non-empty list.
        if (bean.mInviter.userId == myUid) {
            List<InviteIntoGroupBean.User> users = bean.mUnFriendUsers;
            if (users != null && !users.isEmpty()) {
                unFriendText = new SpannableStringBuilder();
                String tip1 = getResources().getString(R.string.invite_unfriend_chat_msg_start);
                unFriendText.append(tip1);
                appendUserList(bean.mUnFriendUsers, unFriendText);
                String tip2 = getResources().getString(R.string.invite_unfriend_chat_msg_end);
                unFriendText.append(tip2);
            }
        }

        // The spaces added around the list sit next to the padding spaces that appendUserLink puts
        // around each name.
        if (bean.mInviter.userId == myUid) {
            List<InviteIntoGroupBean.User> users = bean.mBannedUsers;
            if (users != null && !users.isEmpty()) {
                bannedText = new SpannableStringBuilder();
                String tip1 = getResources().getString(R.string.invite_fail_because_banned_remove1);
                bannedText.append(tip1 + " ");
                appendUserList(bean.mBannedUsers, bannedText);
                String tip2 = getResources().getString(R.string.invite_fail_because_banned_remove2);
                bannedText.append(" " + tip2);
            }
        }
    }

    /**
     * The ban view starts hidden and is added last, so it sits below the invite and non-friend
     * notices.
     */
    private void initView() {
        bannedView = createTextView();
        bannedView.setVisibility(View.GONE);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams.topMargin = ThemeTokens.dimen16dp;
        addView(bannedView, layoutParams);
        if (WallpaperPrefs.hasCustomWallpaper()) {
            bannedView.setTextColor(Color.BLACK);
            bannedView.setBackground(DrawableUtils.createRoundRectDrawable(ThemeTokens.dimen3dp, ThemeTokens.colorBFFFFFFF));
        }
    }

    private void addInviteView() {
        inviteView = createTextView();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams.topMargin = ThemeTokens.dimen16dp;
        addView(inviteView, layoutParams);
        if (WallpaperPrefs.hasCustomWallpaper()) {
            inviteView.setTextColor(Color.BLACK);
            inviteView.setBackground(DrawableUtils.createRoundRectDrawable(ThemeTokens.dimen3dp, ThemeTokens.colorBFFFFFFF));
        }
    }


    private void addUnFriendView() {
        unFriendView = createTextView();
        unFriendView.setVisibility(View.GONE);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams.topMargin = ThemeTokens.dimen16dp;
        addView(unFriendView, layoutParams);
        if (WallpaperPrefs.hasCustomWallpaper()) {
            unFriendView.setTextColor(Color.BLACK);
            unFriendView.setBackground(DrawableUtils.createRoundRectDrawable(ThemeTokens.dimen3dp, ThemeTokens.colorBFFFFFFF));
        }
    }

    /**
     * LinkMovementMethod is what routes taps on a ClickableSpan to its onClick; without it the
     * names would not respond.
     */
    private LanguageTextView createTextView() {
        LanguageTextView view = new LanguageTextView(getContext());
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, ThemeTokens.dimen13dp);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(getResources().getColor(R.color.black_40p));
        view.setPadding(ThemeTokens.dimen5dp, ThemeTokens.dimen2dp, ThemeTokens.dimen5dp, ThemeTokens.dimen2dp);
        view.setMovementMethod(LinkMovementMethod.getInstance());
        return view;
    }

    @Override
    public void onActionSelected(int action, ChatMessage timeTipMessage) {
        String timeString = ChatTimeFormatter.formatChatTime(getContext(), timeTipMessage.getTime());
        bindText(timeString);
        parseInviteBean(timeTipMessage.getOriginDetail());

        // When there is no invite sentence, the time tip is hidden along with the invite view.
        if (inviteText != null) {
            inviteView.setText(inviteText);
            inviteView.setVisibility(VISIBLE);
        } else {
            inviteView.setVisibility(GONE);
            timeView.setVisibility(View.GONE);
        }

        if (unFriendText != null) {
            unFriendView.setText(unFriendText);
            unFriendView.setVisibility(VISIBLE);
        } else {
            unFriendView.setVisibility(GONE);
        }

        if (bannedText != null) {
            bannedView.setText(bannedText);
            bannedView.setVisibility(VISIBLE);
        } else {
            bannedView.setVisibility(GONE);
        }
    }

    /**
     * Commas go between names but not after the last one; an empty list appends nothing.
     */
    private void appendUserList(List<InviteIntoGroupBean.User> invitees, SpannableStringBuilder spanBuilder) {
        for (int i = 0; i < invitees.size(); i++) {
            InviteIntoGroupBean.User invitee = invitees.get(i);
            appendUserLink(spanBuilder, invitee);
            if (i != invitees.size() - 1) {//最后一个后面没有逗号
                spanBuilder.append(",");
            }
        }
    }

    /**
     * Example: with the builder at length 10 and the name "Ann", " Ann " fills 10 to 15 and the
     * span covers 11 to 14, so the padding spaces are not clickable.
     */
    private void appendUserLink(SpannableStringBuilder spanBuilder, InviteIntoGroupBean.User invitee) {
        int start = spanBuilder.length();
        String name;
        if (UserAccountManager.getInstance().getAccountRaw().mAppUid == invitee.userId) {
            name = TagStyles.getString(R.string.invite_you);
        } else {
            name = invitee.name;
        }
        spanBuilder.append(" " + name + " ");

        ClickableSpan clickSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (listener != null) {
                    // The user is built from the id and name carried in the payload, with an empty
                    // avatar.
                    ChatUser user = ChatUserFactory.fromIdNameAvatar(invitee.userId, invitee.name, "");
                    listener.onUserClick(user);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Because super is not called, only the colour is applied and the default link
                // underline is left off.
                ds.setColor(getResources().getColor(R.color.color_send_button));
            }
        };
        spanBuilder.setSpan(clickSpan, start + 1, start + name.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

}
