/*
 * Shows a group-owner transfer notice below the time tip. buildMasterChangeText parses the origin
 * detail into a MasterTransferBean and builds a sentence with clickable user names. If the current
 * account is the new owner, the wording is addressed to them and names the previous owner;
 * otherwise it names the new owner. A null result hides the whole row, time included.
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
import com.elverix.aajachat.business.chat.bean.MasterTransferBean;
import com.elverix.aajachat.chat.reply.ChatActionListener;
import com.elverix.aajachat.chat.factory.TimeTipView;
import com.elverix.aajachat.chat.media.ChatTimeFormatter;
import com.elverix.aajachat.chat.user.ChatUserFactory;
import com.elverix.aajachat.common.dao.ChatMessage;
import com.elverix.aajachat.common.dao.ChatUser;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.common.user.account.UserAccountBean;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.business.chat.group.wallpaper.WallpaperPrefs;
import app.util.DrawableUtils;
import app.log2.LogFacade;
import lib.json.core.JsonUtils;
import com.elverix.widget.i18n.LanguageTextView;

public class GroupMasterChangeItemView extends TimeTipView {
    private LanguageTextView contentView;
    private ChatActionListener listener;

    public GroupMasterChangeItemView(Context context, ChatActionListener listener) {
        super(context);
        this.listener = listener;
        initView();
    }

    /**
     * Returns null when the bean or either owner is missing, which onActionSelected treats as
     * hide.
     */
    private SpannableStringBuilder buildMasterChangeText(String originDetail) {
        MasterTransferBean bean = JsonUtils.fromJson(originDetail, MasterTransferBean.class);

        if (bean == null || bean.newMaster == null || bean.originMaster == null) {
            LogFacade.logInfo("GroupMasterChangeItemView getShowContent", "parse error");
            return null;
        }
        int myUid = UserAccountManager.getInstance().getAccountRaw().mAppUid;
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
        if (myUid == bean.newMaster.mAppUid) {
            String text1 = getResources().getString(R.string.group_new_master_tip_start);
            spanBuilder.append(text1);
            appendUserLink(spanBuilder, bean.originMaster);
            String text2 = getResources().getString(R.string.group_new_master_tip_end);
            spanBuilder.append(text2);
        } else {
            appendUserLink(spanBuilder, bean.newMaster);
            String text = getResources().getString(R.string.group_new_master_tip_other);
            spanBuilder.append(text);
        }
        return spanBuilder;
    }

    private void initView() {
        contentView = new LanguageTextView(getContext());
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ThemeTokens.dimen13dp);
        contentView.setGravity(Gravity.CENTER);
        contentView.setTextColor(getResources().getColor(R.color.black_40p));
        contentView.setPadding(ThemeTokens.dimen5dp, ThemeTokens.dimen2dp, ThemeTokens.dimen5dp, ThemeTokens.dimen2dp);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams.topMargin = ThemeTokens.dimen16dp;
        addView(contentView, layoutParams);
        if (WallpaperPrefs.hasCustomWallpaper()) {
            contentView.setTextColor(Color.BLACK);
            contentView.setBackground(DrawableUtils.createRoundRectDrawable(ThemeTokens.dimen3dp, ThemeTokens.colorBFFFFFFF));
        }
    }

    @Override
    public void onActionSelected(int action, ChatMessage timeTipMessage) {
        String timeString = ChatTimeFormatter.formatChatTime(getContext(), timeTipMessage.getTime());
        bindText(timeString);

        SpannableStringBuilder content = buildMasterChangeText(timeTipMessage.getOriginDetail());
        if (content != null) {
            setVisibility(View.VISIBLE);
            contentView.setText(content);
            // The movement method is set on every successful bind so the name spans receive taps.
            contentView.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * The name is wrapped as space, quote, name, quote, space; the span skips the two leading
     * characters. Example: at start 0 with "Bo", the six characters ` "Bo" ` are appended and the
     * span covers 2 to 4, just the name.
     */
    private void appendUserLink(SpannableStringBuilder spanBuilder, UserAccountBean account) {
        int start = spanBuilder.length();
        String name = " \"" + account.mNickName + "\" ";
        spanBuilder.append(name);

        ClickableSpan clickSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (listener != null) {
                    ChatUser user = ChatUserFactory.fromIdNameAvatar(account.mAppUid,
                            account.mNickName, "");
                    listener.onUserClick(user);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Because super is not called, only the colour is set and no underline is drawn.
                ds.setColor(getResources().getColor(R.color.color_send_button));
            }
        };
        // for empty string, start == end
        spanBuilder.setSpan(clickSpan, start + 2, start + account.mNickName.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
