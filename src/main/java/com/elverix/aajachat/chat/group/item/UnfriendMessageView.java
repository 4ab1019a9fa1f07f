/*
 * Shows a centred system notice after a friendship ends, with a tappable phrase that calls
 * listener.onStar for the bound message. The constructor stores the friend's name and the
 * listener, then builds the text view. onActionSelected formats the notice, attaches the clickable
 * span and then calls the inherited hideText().
 */
package com.elverix.aajachat.chat.group.item;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import app.util.DrawableUtils;

import com.aajachat.R;
import com.elverix.aajachat.chat.factory.TimeTipView;
import com.elverix.aajachat.chat.reply.ChatActionListener;
import com.elverix.aajachat.business.chat.group.wallpaper.WallpaperPrefs;
import com.elverix.aajachat.common.dao.ChatMessage;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.i18n.LanguageTextView;

public class UnfriendMessageView extends TimeTipView {
    private LanguageTextView messageText;
    private String friendName;
    private ChatActionListener listener;

    public UnfriendMessageView(Context context, String friendName, ChatActionListener listener) {
        super(context);
        this.friendName = friendName;
        this.listener = listener;
        initView();
    }

    private void initView(){
        messageText = new LanguageTextView(getContext());
        messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ThemeTokens.dimen12dp);
        messageText.setGravity(Gravity.CENTER);
        messageText.setTextColor(getResources().getColor(R.color.black_40p));
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        param.gravity=Gravity.CENTER_HORIZONTAL;
        param.leftMargin=param.rightMargin=ThemeTokens.dimen20dp;
        addView(messageText, param);
        // Over a custom wallpaper, the grey text becomes black on a rounded translucent-white
        // backing.
        if (WallpaperPrefs.hasCustomWallpaper()) {
            messageText.setTextColor(Color.BLACK);
            messageText.setBackground(DrawableUtils.createRoundRectDrawable(ThemeTokens.dimen3dp, ThemeTokens.colorBFFFFFFF));
        }
    }

    @Override
    public void onActionSelected(int position, ChatMessage chatMessage) {
       String sendMsg = String.format(getResources().getString(R.string.unfriend_send_msg),friendName);
       SpannableStringBuilder builder = new SpannableStringBuilder(sendMsg);
       ClickableSpan clickableSpan = new ClickableSpan() {
           @Override
           public void onClick(View widget) {
               // The listener may be null if the constructor was given null; taps are then
               // ignored.
               if(listener != null){
                   listener.onStar(chatMessage);
               }
           }

           // Replacing updateDrawState without calling super drops ClickableSpan's default
           // underline and link colour, so only the send-button colour is applied.
           @Override
           public void updateDrawState(TextPaint ds) {
               ds.setColor(getResources().getColor(R.color.color_send_button));
           }
       };
       // The span bounds count back from the end of the string: in a 60-character message the span
       // covers characters 30 to 50, because the end is exclusive. The formatted text must be at
       // least 30 characters long, or the start goes negative and setSpan throws.
       builder.setSpan(clickableSpan, sendMsg.length() - 30, sendMsg.length() - 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
       // Without LinkMovementMethod, the TextView does not pass taps on to the ClickableSpan.
       messageText.setMovementMethod(LinkMovementMethod.getInstance());
       messageText.setTextWithString(builder);
       hideText();
    }
}
