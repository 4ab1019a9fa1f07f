/*
 * Swaps every URLSpan in spannable text for a ShareLinkSpan, so links open through the in-app web
 * page. Text that is not Spannable, or has no URLSpan, leaves the TextView untouched.
 */
package com.elverix.aajachat.chat.media;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;

public class UrlSpanHelper {

    public static void linkifyUrls(TextView textView, CharSequence content) {
        if (content instanceof Spannable) {
            Spannable spannable = (Spannable) content;
            URLSpan[] spanArr = spannable.getSpans(0, content.length(), URLSpan.class);
            if (spanArr.length == 0) {
                return;
            }
            // The builder copies the text with the same offsets, so start and end positions read
            // from the original spannable stay valid for it.
            SpannableStringBuilder builder = new SpannableStringBuilder(content);
            for (URLSpan span : spanArr) {
                // SPAN_EXCLUSIVE_INCLUSIVE makes text inserted at the link's end extend the link,
                // while text inserted at its start does not.
                builder.setSpan(new ShareLinkSpan(textView.getContext(), span.getURL()),
                        spannable.getSpanStart(span),
                        spannable.getSpanEnd(span),
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                builder.removeSpan(span);
            }
            // The old URLSpans are copied into the builder too, so each is removed once its
            // replacement is set.
            textView.setText(builder);
        }
    }
}
