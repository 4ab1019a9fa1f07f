/*
 * Post body text that collapses to five lines with a see-more button when it runs long. bindText
 * shows the full text for posts MomentUtils has marked as seen. Otherwise it caps the text at six
 * lines, and after layout trims to five and shows the button if six lines are reached. Pressing
 * the button expands the text and marks the post as seen, so later binds skip the collapse.
 * Tapping the text opens a CopyMenuPopup with the current text.
 */
package com.elverix.aajachat.business.main.moment.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aajachat.R;
import com.elverix.aajachat.business.main.momentfeed.MomentUtils;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.profile.CopyMenuPopup;

//This Class Text Content View
class ExpandableTextView extends LinearLayout {
    private TextView textView;
    private TextView expandButton;
    /**
     * Holds the last bound text, which the copy popup reads on tap.
     */
    private String text;

    ExpandableTextView(Context context) {
        super(context);
        init();
    }

    private void initTextView() {
        textView = new TextView(getContext());
        textView.setTextColor(ThemeTokens.primaryTextColor);
        textView.setLineSpacing(0, 1.1f);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = ThemeTokens.itemMarginTop;
        addView(textView, params);

        textView.setOnClickListener(view -> {
            PopupWindow pw = new CopyMenuPopup(getContext(), text);
            // The popup is anchored near the horizontal middle and shifted up by the popup and
            // text heights, so it opens above the text.
            pw.showAsDropDown(textView, textView.getWidth() / 2 - ThemeTokens.popupOffsetX, -pw.getHeight() - textView.getHeight());
        });
    }

    private void initExpandButton() {
        expandButton = new TextView(getContext());
        expandButton.setTextColor(ThemeTokens.linkColor);
        expandButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        expandButton.setText(R.string.see_more);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(expandButton, params);
    }

    private void init() {
        setOrientation(VERTICAL);
        initTextView();
        initExpandButton();
    }

    void bindText(final String postId,final String text) {
        // Empty text returns early, leaving the previous text and line limits in place.
        if (TextUtils.isEmpty(text)) {
            return;
        }

        // The button is hidden first so a rebound view does not keep a see-more button from an
        // earlier post.
        expandButton.setVisibility(GONE);
        this.text = text;
        textView.setText(this.text);
        if (MomentUtils.containsSeenPost(postId)) {
            textView.setMaxLines(Integer.MAX_VALUE);
        } else {
            // The limit is six, not five, so the later check can tell long text apart: text of
            // five lines or fewer gets no button, and text that reaches six is trimmed to five
            // with the button shown.
            textView.setMaxLines(6);
            // The line count is known only after layout, so the check is posted to run afterwards.
            textView.post(() -> {
                if (textView.getLineCount() >= 6) {
                    textView.setMaxLines(5);
                    expandButton.setVisibility(VISIBLE);
                }
            });

            expandButton.setOnClickListener(v -> {
                textView.setMaxLines(Integer.MAX_VALUE);
                expandButton.setVisibility(GONE);
                // Marked by post id, so this post opens fully expanded on its next bind.
                MomentUtils.markPostSeen(postId);
            });
        }
    }
}
