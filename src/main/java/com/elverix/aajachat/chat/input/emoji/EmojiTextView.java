package com.elverix.aajachat.chat.input.emoji;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import androidx.appcompat.widget.AppCompatTextView;

import com.elverix.aajachat.common.ui.dimens.ThemeTokens;

/**
 * Text view with emoji rendering and a colored prefix.
 * <p>
 * Extends AppCompatTextView. Unlike EmojiEditText, emoji conversion is applied
 * only when calling setTextWithEmoji() or setColoredText(), not within setText().
 * </p>
 */
public class EmojiTextView extends AppCompatTextView {

    /**
     * Constructor.
     *
     * @param context The context.
     */
    public EmojiTextView(Context context) {
        super(context);
    }

    /**
     * Sets a colored prefix followed by the content, converting emojis if the content contains any.
     *
     * @param startName Prefix shown in color.
     * @param content The text appended after the prefix.
     */
    public void setColoredText(String startName, String content) {
        SpannableString spannableString;
        // Only the content is checked, so a tag in startName alone is left as text.
        if (EmojiUtils.containsEmoji(content)) {
            // Convert emojis in the prefix and content as a whole.
            spannableString = EmojiUtils.toEmojiSpannable(getContext(), getTextSize(), startName + content);
            // Color the prefix.
            spannableString.setSpan(new ForegroundColorSpan(ThemeTokens.color0F95FA),
                    0, startName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            super.setText(spannableString);
        } else {
            spannableString = new SpannableString(startName + content);
            spannableString.setSpan(new ForegroundColorSpan(ThemeTokens.color0F95FA),
                    0, startName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            super.setText(spannableString);
        }
    }

    /**
     * Sets the text, converting [xxx] emoji tags to images if it contains any.
     *
     * @param content The text.
     */
    public void setTextWithEmoji(String content) {
        if (EmojiUtils.containsEmoji(content)) {
            super.setText(EmojiUtils.toEmojiSpannable(getContext(), getTextSize(), content));
        } else {
            super.setText(content);
        }
    }

}
