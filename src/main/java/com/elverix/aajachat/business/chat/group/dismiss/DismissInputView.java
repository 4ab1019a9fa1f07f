/*
 * Provides the dialog content for confirming a group dismissal: a hint line above an EditText
 * limited to six characters. getInputText returns the trimmed text, which the presenter compares
 * with "byebye".
 */
package com.elverix.aajachat.business.chat.group.dismiss;

import android.content.Context;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aajachat.R;
import com.elverix.aajachat.common.ui.TextViewFactory;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;

public class DismissInputView extends LinearLayout {

    private EditText input;

    public DismissInputView(Context context) {
        super(context);
        init();
    }

    private void initInput() {
        input = new EditText(getContext());
        // The six-character limit equals the length of "byebye", so any further typing is blocked.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = ThemeTokens.contentSpacing;
        addView(input, lp);
    }

    private void addHint() {
        TextView hint = TextViewFactory.createTextView(getContext(), ThemeTokens.primaryTextColor, 14);
        hint.setText(R.string.dismiss_group_byebye);
        addView(hint);
    }

    private void init() {
        setOrientation(VERTICAL);
        setPadding(ThemeTokens.pageMargin, ThemeTokens.pagePaddingVertical, ThemeTokens.pageMargin, ThemeTokens.pagePaddingVertical);

        addHint();
        initInput();
    }

    String getInputText() {
        // Trimming removes surrounding spaces before the comparison. Spaces still count toward the
        // six-character filter, so a leading space leaves room for only five letters.
        return input.getText().toString().trim();
    }
}
