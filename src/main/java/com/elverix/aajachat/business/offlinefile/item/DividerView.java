/*
 * Supplies a plain separator for the offline file list: one full-width band, dimen8dp tall and
 * coloured colorF1F1F1, built when the view is constructed.
 */
package com.elverix.aajachat.business.offlinefile.item;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.elverix.aajachat.common.ui.dimens.ThemeTokens;

public class DividerView extends FrameLayout {
    public DividerView(Context context) {
        super(context);

        addDivider();
    }

    /**
     * Called once from the constructor, so each DividerView holds exactly one band child.
     */
    private void addDivider() {
        View separator = new View(getContext());
        separator.setBackgroundColor(ThemeTokens.colorF1F1F1);
        LinearLayout.LayoutParams lpSeparator = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ThemeTokens.dimen8dp);
        addView(separator, lpSeparator);
    }
}
