/*
 * Centered text view in the secondary text colour at 14dp, showing the unfriend moment message
 * string set at construction; there is no bind step.
 */
package com.elverix.aajachat.business.main.moment.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;

import com.aajachat.R;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.i18n.LanguageTextView;

public class UnfriendMessageView  extends LanguageTextView {
    public UnfriendMessageView(Context context) {
        super(context);
        init();
    }

    private void init() {
        setGravity(Gravity.CENTER);
        setText(R.string.unfriend_moment_msg);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        setTextColor(ThemeTokens.secondaryTextColor);
    }
}
