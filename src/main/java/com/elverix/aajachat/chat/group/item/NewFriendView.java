/*
 * Shows a centered notice row built on TextNoticeView. It hides the inherited text and adds its
 * own frame: a round avatar, a message whose leading name is colored and tappable, and a "hi"
 * label with a hand icon at the right. onActionSelected stores the message, formats the notice
 * from its content, and loads the sender's avatar with Glide. Taps on the avatar, the name span
 * and the "hi" label all read the stored message, so they act on the message bound last.
 */
package com.elverix.aajachat.chat.group.item;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.DrawableUtils;
import app.util.ViewUtils;

import com.aajachat.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.elverix.aajachat.chat.reply.ChatActionListener;
import com.elverix.aajachat.group.join.GroupSessionHelper;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.business.chat.group.wallpaper.WallpaperPrefs;
import com.elverix.aajachat.common.dao.ChatMessage;
import com.elverix.widget.roundimg.RoundedImageView;

/**
 * 新朋友
 */
public class NewFriendView extends TextNoticeView {

    private ChatActionListener listener;

    /**
     * TextNoticeView's constructor has already created its textView by the time initView runs,
     * which is why initView can hide it here.
     */
    public NewFriendView(Context context, ChatActionListener listener) {
        super(context);
        this.listener = listener;
        initView();
    }

    private RoundedImageView avatarView;
    private TextView messageText;

    private void initView() {
        hideText();
        textView.setVisibility(GONE);
        //content
        FrameLayout contentLayout = new FrameLayout(getContext());
        contentLayout.setPadding(ThemeTokens.dimen3dp, ThemeTokens.dimen3dp, ThemeTokens.dimen3dp, ThemeTokens.dimen3dp);
        LinearLayout.LayoutParams contentParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        contentParam.gravity = Gravity.CENTER_HORIZONTAL;
        // The frame wraps its content and is centered in the parent. Its children overlap and are
        // separated by margins: the avatar sits at the left, the text starts 30dp in and keeps
        // 40dp clear on the right, and the "hi" label is at the right edge.
        addView(contentLayout, contentParam);
        //avatar
        avatarView = new RoundedImageView(getContext());
        avatarView.setOval(true);
        FrameLayout.LayoutParams avatarParams = new FrameLayout.LayoutParams(ThemeTokens.dimen24dp , ThemeTokens.dimen24dp);
        avatarParams.gravity = Gravity.CENTER_VERTICAL ;
        contentLayout.addView(avatarView, avatarParams);
        avatarView.setOnClickListener(v ->
            listener.onUserClick(currentMessage.getUser())
        );
        //text
        messageText = new TextView(getContext());
        messageText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        messageText.setTextColor(getResources().getColor(R.color.black_40p));
        messageText.setGravity(Gravity.CENTER);
        messageText.setMovementMethod(LinkMovementMethod.getInstance());
        FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,  LayoutParams.WRAP_CONTENT);
        textParams.gravity = Gravity.CENTER_VERTICAL;
        textParams.leftMargin = ThemeTokens.dimen30dp;
        textParams.rightMargin = ThemeTokens.dimen40dp;
        contentLayout.addView(messageText, textParams);
        //Hi
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.BOTTOM);
        textView.setText(getResources().getString(R.string.hi) + " ");
        textView.setTextColor(ThemeTokens.dccColorBlueAlias);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        Drawable drawableContent = getContext().getResources().getDrawable(R.drawable.hi_hand);
        drawableContent.setBounds(0, 0, drawableContent.getIntrinsicWidth(), drawableContent.getIntrinsicHeight());
        // The bounds are set by hand because setCompoundDrawables, unlike its WithIntrinsicBounds
        // variant, uses the drawable's existing bounds as they are.
        textView.setCompoundDrawables(null, null, drawableContent, null);
        FrameLayout.LayoutParams textHiParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textHiParams.rightMargin = ThemeTokens.dimen5dp;
        textHiParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        contentLayout.addView(textView, textHiParams);
        textView.setOnClickListener(v->{
            if (listener != null) {
                listener.onUserLongPress(currentMessage.getUser());
            }
        });

        // Under a custom wallpaper the message text turns black and the frame gets a rounded
        // notice background.
        if(WallpaperPrefs.hasCustomWallpaper()){
            messageText.setTextColor(Color.BLACK);
            contentLayout.setBackground(DrawableUtils.createRoundRectDrawable(ThemeTokens.dimen3dp, ThemeTokens.colorNoticeBackground));
        }
        ViewUtils.expandClickAreaAll(textView, ThemeTokens.dimen16dp);
    }

    private ChatMessage currentMessage;
    @Override
    public void onActionSelected(int position,ChatMessage message) {
        currentMessage = message;
        int userColor = getResources().getColor(R.color.color_send_button);
        String botName = currentMessage.getContent();
        // Names longer than 16 characters are cut to their first 16 plus "...", so a 20-character
        // name becomes 19 characters. Empty or null content is left as it is.
        if (!TextUtils.isEmpty(botName) && botName.length() > 16) {
            botName = botName.substring(0, 16) + "...";
        }
        // Group messages use the room variant of the format string; both variants receive the
        // possibly shortened name.
        String fullMessage = String.format(getResources().getString(GroupSessionHelper.isGroupMessage(message) ? R.string.chat_new_friend_come_room : R.string.chat_new_friend_come), botName);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(fullMessage);
        // The span covers the first botName.length() characters of the formatted text, so it marks
        // the name only where the format string begins with it.
        if (!TextUtils.isEmpty(botName))
            spannableStringBuilder.setSpan(new UserNameSpan(userColor), 0, botName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        messageText.setText(spannableStringBuilder);

        // A missing user gives an empty URL; the default avatar is set as the placeholder for the
        // load.
        final String url = message.getUser() == null ? "" : message.getUser().getHeadUrl();
        RequestManager glideRequests = Glide.with(avatarView.getContext());
        RequestBuilder<Drawable> drawableRequestBuilder = glideRequests.load(url);
        RequestBuilder<Drawable> drawableRequestBuilder1 = drawableRequestBuilder.placeholder(R.drawable.default_avatar);
        drawableRequestBuilder1.into(avatarView);
    }


    /**
     * Colors the name span and sends its tap to listener.onUserClick for the current message's
     * user. Overriding updateDrawState without calling super drops ClickableSpan's default link
     * color and underline.
     */
    private class UserNameSpan extends ClickableSpan {
        private int color;
        private UserNameSpan(int color) {
            this.color = color;
        }

        @Override
        public void onClick(View widget) {
            listener.onUserClick(currentMessage.getUser());
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(color);
        }
    }
}
