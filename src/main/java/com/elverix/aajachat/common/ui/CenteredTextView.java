/*
 * A text view preset to centered 14dp text in the A8A8A8 grey token, whose string resource is set
 * once in the constructor through the language-aware setter.
 */
package com.elverix.aajachat.common.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;

import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.i18n.LanguageTextView;

public class CenteredTextView extends LanguageTextView {
    public CenteredTextView(Context ctx, int resId) {
        super(ctx);
        initText(resId);
    }

    private void initText(int resId) {
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        setTextColor(ThemeTokens.colorA8A8A8);
        setTextById(resId);
    }
}
