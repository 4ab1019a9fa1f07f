/*
 * Builds, in code, a white horizontal header bar for a group chat screen: a back arrow, an
 * unread-count badge, and a weighted column with the group title above an optional info line. The
 * constructor runs init once, and the later setters (setTitle, setUnreadCount, setInfoText) only
 * update views that init created. The info line shows the master's status signature for chat type
 * 3 when that user is cached, the chat id in debug mode, and is hidden otherwise. Down and up
 * touches on the bar are also announced to the rest of the app through a local broadcast.
 */
package com.elverix.aajachat.business.chat.basechat.header;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.ViewUtils;
import lib.base.ui.toast.ToastUtils;

import com.aajachat.R;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.common.dao.ChatUser;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.common.ui.TextViewFactory;
import com.elverix.aajachat.core.debug.DebugConfig;
import com.elverix.aajachat.core.ui.values.UiValues;
import com.elverix.aajachat.chat.user.ChatUserManager;
import com.elverix.aajachat.chat.input.emoji.EmojiTextView;
import com.elverix.widget.i18n.LanguageTextView;
import com.elverix.widget.widget.ClickImageView;

public class GroupHeaderView extends LinearLayout {

    protected TextView titleView;
    protected ClickImageView backView;
    protected TextView unreadView;
    protected EmojiTextView infoView;

    public GroupHeaderView(Context context, GroupBean group) {
        super(context);
        init(group);
    }

    /**
     * Protected so subclasses can extend the layout; it is called from the constructor, before any
     * subclass field initializers have run.
     */
    protected void init(GroupBean group) {
        setBackgroundColor(Color.WHITE);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        // Children of a horizontal LinearLayout are placed in the order they are added, so this
        // sequence puts the back arrow leftmost, the badge next, and the weighted title column in
        // the space that is left.
        initBackView();
        initUnreadView();
        initTitleLayout(group);
    }

    private void initUnreadView() {
        unreadView = new LanguageTextView(getContext());
        unreadView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        int padding = UiValues.BADGE_PADDING;
        unreadView.setPadding(padding, 0, padding, 0);
        unreadView.setTextColor(UiValues.BADGE_TEXT_COLOR);
        unreadView.setGravity(Gravity.CENTER);
        unreadView.setBackground(TagStyles.leftRightGradient(new int[]{UiValues.BADGE_BG_COLOR, UiValues.BADGE_BG_COLOR}, UiValues.BADGE_RADIUS));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, UiValues.BADGE_HEIGHT);
        lp.leftMargin = UiValues.BADGE_MARGIN_LEFT;
        lp.gravity = Gravity.CENTER_VERTICAL;
        addView(unreadView, lp);
        // The badge starts hidden; setUnreadCount shows it once a positive count arrives.
        unreadView.setVisibility(View.GONE);
    }

    protected void setInfoText(String text) {
        TextView infoView = this.infoView;
        if (infoView != null) {
            // Appends a fixed suffix, so "abc" shows as "abc(click copy)".
            infoView.setText(text + "(click copy)");
        }
    }

    public void setTitle(String groupName) {
        titleView.setText(groupName);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN and ACTION_UP are broadcast; other actions go straight to the default
        // handling.
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_DOWN) {
            sendTouchBroadcast(ev.getAction());
        }

        return super.onTouchEvent(ev);
    }


    private LinearLayout createTitleContainer() {
        LinearLayout titleContent = new LinearLayout(getContext());
        titleContent.setOrientation(LinearLayout.VERTICAL);
        // Zero width with weight 1 makes the column take whatever horizontal space the back arrow
        // and badge leave.
        LayoutParams param = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        param.weight = 1f;
        param.gravity = Gravity.CENTER_VERTICAL;
        param.rightMargin = param.leftMargin = UiValues.TITLE_MARGIN;
        addView(titleContent, param);
        return titleContent;
    }

    public void setUnreadCount(int messageSize) {
        // Zero or negative counts hide the badge; larger counts are capped in the text, e.g. 150
        // shows "99+" and 42 shows "42".
        if (messageSize <= 0) {
            unreadView.setVisibility(GONE);
        } else {
            unreadView.setVisibility(VISIBLE);
            unreadView.setText(messageSize > 99 ? "99+" : String.valueOf(messageSize));
        }
    }

    private void initTitleView(LinearLayout titleLayout, GroupBean group) {

        titleView = TextViewFactory.createTextView(getContext(), Color.BLACK, 15);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        titleView.getPaint().setFakeBoldText(true);
        titleView.setSingleLine();
        titleView.setText(group.mGroupName);
        // Zero height with weight 1 lets the title fill the column height that the wrap-content
        // info line does not use.
        LayoutParams titleNameParam = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        titleNameParam.weight = 1f;
        titleNameParam.gravity = Gravity.CENTER_VERTICAL;
        titleLayout.addView(titleView, titleNameParam);
    }

    private void initBackView() {
        backView = new ClickImageView(getContext());
        backView.setImageResource(R.drawable.back);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(UiValues.BACK_WIDTH, UiValues.BACK_HEIGHT);
        lp.leftMargin = UiValues.BACK_MARGIN;
        lp.gravity = Gravity.CENTER_VERTICAL;
        addView(backView, lp);
        // Assumes the header was built with an Activity context, since the cast fails otherwise;
        // finishing that Activity closes the chat screen.
        backView.setOnClickListener(v -> {
            ((Activity) getContext()).finish();
        });
        ViewUtils.expandClickAreaAll(backView, UiValues.BACK_MARGIN);
    }

    private void initTitleLayout(GroupBean group) {
        LinearLayout titleLayout = createTitleContainer();
        initTitleView(titleLayout, group);
        initInfoView(titleLayout, group);
    }

    /**
     * In debug mode only, shows the raw chat id, and a tap copies the text shown at that moment to
     * the clipboard under the label "chatId", with a toast; if the clipboard service is
     * unavailable the tap does nothing.
     */
    private void bindChatId(GroupBean user) {
        if (DebugConfig.isDebug()) {
            infoView.setText(user.mChatId);
            infoView.setOnClickListener(v -> {
                // 获取剪贴板管理器：
                ClipboardManager cm = (ClipboardManager) (getContext()
                        .getSystemService(Context.CLIPBOARD_SERVICE));
                // 创建普通字符型ClipData
                ClipData mClipData = ClipData.newPlainText("chatId", infoView.getText().toString());
                // 将ClipData内容放到系统剪贴板里。
                if (cm != null) {
                    cm.setPrimaryClip(mClipData);
                    ToastUtils.show(getContext(), "copy chatid success");
                }
            });
        }
    }

    private void sendTouchBroadcast(int action) {
        // Receivers registered for this action with LocalBroadcastManager get the MotionEvent
        // action code under the key "chat_content_click"; the application-wide instance keeps the
        // broadcast inside this process.
        final Intent intent = new Intent("com.elverix.aajachat.chat_content_click");
        intent.putExtra("chat_content_click", action);
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(AajaChatApplication.getApplication()).sendBroadcast(intent);
    }

    private void initInfoView(LinearLayout titleLayout, GroupBean group) {

        infoView = new EmojiTextView(getContext());
        infoView.setTextColor(UiValues.INFO_TEXT_COLOR);
        infoView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);

        infoView.setSingleLine();
        infoView.setGravity(Gravity.CENTER_VERTICAL);
        // Chat type 3 looks up the group master's cached user; when found, a non-empty signature
        // is shown after the localized status prefix, while an empty one leaves the line blank but
        // still laid out.
        if (group.mChatType == 3) {
            ChatUser user = ChatUserManager.getInstance().getUser(group.mMasterUid);
            if (user != null) {
                String signature = user.getSignature();
                if (!TextUtils.isEmpty(signature)) {
                    String status = getContext().getString(R.string.prefix_status) + signature;
                    infoView.setTextWithEmoji(status);
                }
            } else {
                // With no cached master user, debug mode falls back to the chat id; otherwise the
                // line is hidden and the early return skips adding it to the layout.
                if (DebugConfig.isDebug()) {
                    bindChatId(group);
                } else {
                    infoView.setVisibility(GONE);
                    return;
                }
            }
        } else {
            // Every other chat type follows the same rule: chat id in debug mode, otherwise hidden
            // and never added.
            if (DebugConfig.isDebug()) {
                bindChatId(group);
            } else {
                infoView.setVisibility(GONE);
                return;
            }
        }
        // Reached only when the line is shown; it is added under the title with equal top and
        // bottom margins.
        infoView.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams infoParam = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        infoParam.topMargin = infoParam.bottomMargin = UiValues.INFO_MARGIN;
        titleLayout.addView(infoView, infoParam);

    }

}
