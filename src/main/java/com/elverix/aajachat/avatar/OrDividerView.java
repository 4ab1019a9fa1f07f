/*
 * Draws a full-width horizontal divider with a localized "or" label centered over it. The line is
 * added first and the label second, so the label's white background paints over the middle of the
 * line and leaves a gap, widened by DIALOG_RADIUS of padding on each side.
 */
package com.elverix.aajachat.avatar;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.aajachat.R;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.i18n.LanguageTextView;

public class OrDividerView extends FrameLayout {

    public OrDividerView(Context context) {
        super(context);
        initViews();
    }

    private void addDividerLine() {
        View dividerLine = new View(getContext());
        dividerLine.setBackgroundColor(ThemeTokens.DIVIDER_COLOR);
        // DIVIDER_HEIGHT thick, full width, centered vertically in the frame.
        LayoutParams lineParams = new LayoutParams(LayoutParams.MATCH_PARENT, ThemeTokens.DIVIDER_HEIGHT);
        lineParams.gravity = Gravity.CENTER;
        addView(dividerLine, lineParams);
    }

    private void addOrText() {
        LanguageTextView orText = new LanguageTextView(getContext());
        orText.setBackgroundColor(Color.WHITE);
        orText.setTextById(R.string.or);
        orText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        orText.setTextColor(ThemeTokens.TEXT_COLOR_SECONDARY);
        orText.setPadding(ThemeTokens.DIALOG_RADIUS, 0, ThemeTokens.DIALOG_RADIUS, 0);
        orText.setGravity(Gravity.CENTER);
        // Full height keeps the label's white box covering the line at whatever height the frame
        // gets.
        LayoutParams orTextLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        orTextLayoutParams.gravity = Gravity.CENTER;
        addView(orText, orTextLayoutParams);
    }

    private void initViews() {
        addDividerLine();
        addOrText();
    }
}
