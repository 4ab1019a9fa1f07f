/*
 * Renders a status-update entry in chat: a white pill naming who updated their status, then a pale
 * bubble with the message time and its content. initViews builds the tree once in the constructor
 * and keeps the text views in fields. onActionSelected looks up the sender through ChatUserManager
 * and fills those views. The pill is hidden when the lookup returns no user, while the time and
 * content are filled for every message.
 */
package com.elverix.aajachat.chat.group.item;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aajachat.R;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.chat.factory.TimeTipView;
import com.elverix.aajachat.chat.input.emoji.EmojiTextView;
import com.elverix.aajachat.chat.media.ChatTimeFormatter;
import com.elverix.aajachat.chat.reply.ChatActionListener;
import com.elverix.aajachat.chat.user.ChatUserManager;
import com.elverix.aajachat.common.dao.ChatMessage;
import com.elverix.aajachat.common.dao.ChatUser;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;

public class UpdateStatusView extends TimeTipView {
    /**
     * Vertical column set 40dp in from each side; it is protected, so subclasses can reach it.
     */
    protected LinearLayout contentLayout;

    private EmojiTextView statusText;
    private LinearLayout bubbleLayout;
    private TextView timeText;
    private EmojiTextView contentText;
    /**
     * Sender found by the latest onActionSelected call; null when that lookup returned nothing.
     */
    private ChatUser senderUser;

    public UpdateStatusView(Context context, ChatActionListener listener) {
        super(context);
        initViews();
    }

    private void addStatusText(LinearLayout parent){
        statusText = new EmojiTextView(getContext());
        statusText.setBackgroundResource(R.drawable.bg_shape_white);
        statusText.setPadding(ThemeTokens.dimen8dp, ThemeTokens.dimen4dp, ThemeTokens.dimen8dp, ThemeTokens.dimen4dp);
        statusText.setGravity(Gravity.CENTER);
        statusText.setTextColor(ThemeTokens.color25252FAlt);
        statusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ThemeTokens.dimen12dp);
        // A single line keeps the pill one row high, so longer text does not wrap.
        statusText.setSingleLine();
        LinearLayout.LayoutParams contentLp =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        contentLp.gravity = Gravity.CENTER;
        statusText.setLayoutParams(contentLp);
        parent.addView(statusText);
    }

    private void addBubble(LinearLayout parent){
        bubbleLayout = new LinearLayout(getContext());
        bubbleLayout.setOrientation(LinearLayout.VERTICAL);
        bubbleLayout.setBackgroundResource(R.drawable.bg_shape_fffaed);
        bubbleLayout.setGravity(Gravity.CENTER);
        bubbleLayout.setPadding(ThemeTokens.dimen20dp, ThemeTokens.dimen16dp, ThemeTokens.dimen20dp, ThemeTokens.dimen16dp);
        LinearLayout.LayoutParams bubbleLp =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        bubbleLp.gravity = Gravity.CENTER;
        bubbleLp.topMargin = ThemeTokens.dimen20dp;
        bubbleLayout.setLayoutParams(bubbleLp);

        timeText = new TextView(getContext());
        timeText.setGravity(Gravity.CENTER);
        timeText.setTextColor(ThemeTokens.color89898F);
        timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ThemeTokens.dimen12dp);
        LinearLayout.LayoutParams timeTextLp =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        timeText.setLayoutParams(timeTextLp);
        bubbleLayout.addView(timeText);

        contentText = new EmojiTextView(getContext());
        contentText.setGravity(Gravity.CENTER);
        contentText.setTextColor(ThemeTokens.color25252F);
        contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ThemeTokens.dimen14dp);
        LinearLayout.LayoutParams contentLp =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        contentLp.topMargin = ThemeTokens.dimen4dp;
        contentText.setLayoutParams(contentLp);
        bubbleLayout.addView(contentText);
        parent.addView(bubbleLayout);
    }

    private LinearLayout initView(){
        LinearLayout rootLayout = new LinearLayout(getContext());
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams rootLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rootLp.leftMargin = rootLp.rightMargin = ThemeTokens.dimen40dp;
        addView(rootLayout, rootLp);
        return rootLayout;
    }

    private void initViews() {
        // 20dp above and 16dp below separate the entry from the neighbouring messages.
        setPadding(0, ThemeTokens.dimen20dp, 0, ThemeTokens.dimen16dp);

        // contentLayout must exist before the pill and bubble are added, and the order in which
        // they are added puts the pill above the bubble.
        contentLayout = initView();
        addStatusText(contentLayout);
        addBubble(contentLayout);
    }

    @Override
    public void onActionSelected(int position, ChatMessage chatMessage) {
        // getUser takes an int, so the sender id is cast down before the lookup.
        senderUser = ChatUserManager.getInstance().getUser((int) chatMessage.getSenderId());
        if(senderUser != null){
            statusText.setVisibility(VISIBLE);
            // The remark name is used when set; a null or empty remark falls back to the user
            // name.
            String name = senderUser.getRemarkName()==null || TextUtils.isEmpty(senderUser.getRemarkName())?senderUser.getUserName():senderUser.getRemarkName();
            String tips = String.format(getContext().getString(R.string.update_status_format), name);
            statusText.setTextWithEmoji(tips);
        }else{
            statusText.setVisibility(GONE);
        }

        // The time is formatted with the application context rather than the view's context.
        timeText.setText(ChatTimeFormatter.formatChatTime(AajaChatApplication.getAppContext(), chatMessage.getTime()));
        // Rendering of the content is handed to ChatUserManager.showUserItem, with the raw message
        // content and the sender id; the null and the two false flags are passed unchanged.
        ChatUserManager.getInstance().showUserItem(contentText, (int) chatMessage.getSenderId(), chatMessage.getContent(),null,false,false);
    }
}
