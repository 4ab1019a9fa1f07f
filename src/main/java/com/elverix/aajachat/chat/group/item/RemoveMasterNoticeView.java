/*
 * Shows a centered notice naming a list of users, with each name tappable. onActionSelected parses
 * the message content as a JSON array of ChooseFriendItemBean, joins the names between two string
 * resources, and lays a ClickableSpan over each name by tracking character offsets. Tapping a name
 * builds a ChatUser from that item, writes its id and user onto the bound message, and passes the
 * user to listener.onUserClick.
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
import android.view.ViewGroup;
import android.widget.LinearLayout;

import lib.json.core.JsonUtils;
import app.util.DrawableUtils;

import com.aajachat.R;
import com.elverix.aajachat.chat.reply.ChatActionListener;
import com.elverix.aajachat.chat.factory.TimeTipView;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.chat.user.ChatUserFactory;
import com.elverix.aajachat.business.chat.group.selfbuild.choosefriend.ChooseFriendItemBean;
import com.elverix.aajachat.business.chat.group.wallpaper.WallpaperPrefs;
import com.elverix.aajachat.common.dao.ChatMessage;
import com.elverix.aajachat.common.dao.ChatUser;
import com.elverix.widget.i18n.LanguageTextView;

import java.util.List;

public class RemoveMasterNoticeView extends TimeTipView {

    private LanguageTextView textView ;
    private ChatActionListener listener;

    public RemoveMasterNoticeView(Context context, ChatActionListener chatListener) {
        super(context);
        this.listener = chatListener;
        initView();
    }

    /**
     * The text wraps its content and is centered with 20dp side margins. Under a custom wallpaper
     * it also gets padding, black text and a rounded background.
     */
    private void initView() {
        textView = new LanguageTextView(getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ThemeTokens.dimen12dp);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(getResources().getColor(R.color.black_40p));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams.leftMargin = layoutParams.rightMargin = ThemeTokens.dimen20dp;
        layoutParams.topMargin = ThemeTokens.dimen10dp;
        addView(textView, layoutParams);

        if(WallpaperPrefs.hasCustomWallpaper()){
            textView.setPadding(ThemeTokens.dimen8dp,ThemeTokens.dimen3dp,ThemeTokens.dimen8dp,ThemeTokens.dimen3dp);
            textView.setTextColor(Color.BLACK);
            textView.setBackground(DrawableUtils.createRoundRectDrawable(ThemeTokens.dimen3dp, ThemeTokens.colorNoticeBackground));
        }

    }

    @Override
    public void onActionSelected(int position,ChatMessage message) {
        String start = getResources().getString(R.string.remove_member_master_msg_start);
        String end = getResources().getString(R.string.remove_member_master_msg_end);
        List<ChooseFriendItemBean> items = JsonUtils.parseArray(message.getContent(), ChooseFriendItemBean.class);
        String nameContent = "";
        nameContent += start;
        // An empty array leaves just start followed by end, and the span loop below adds nothing.
        for (ChooseFriendItemBean item : items) {
            nameContent += " \"" + item.name + "\" ";
        }
        nameContent += end;

        SpannableStringBuilder builder = new SpannableStringBuilder(nameContent);
        // each name is wrapped as ` "name" `, so it starts two chars after the offset
        int offset = start.length();
        // This loop must walk the items in the same order as the loop above, because its offsets
        // assume exactly one space, quote, name, quote, space segment per item.
        for (final ChooseFriendItemBean item : items) {
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if(listener != null) {
                        ChatUser user = ChatUserFactory.fromChooseFriendItem(item);
                        // Writing the id and user onto the message changes the shared message
                        // object before the listener receives the user.
                        message.setSenderId(item.userId);
                        message.setUser(user);
                        listener.onUserClick(user);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(getResources().getColor(R.color.color_send_button));
                }
            }, offset + 2, offset + item.name.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Each segment is the name's length plus 4. For example, with start "ab" and names
            // "Al" and "Bo", the first span covers 4 to 6, offset becomes 8, and the second span
            // covers 10 to 12.
            offset += item.name.length() + 4;
        }

        // LinkMovementMethod is what delivers taps to the ClickableSpans.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(builder);
        hideText();
    }

}
