/*
 * A text tag that switches between a filled style with white text and an outlined style in its own
 * color, both with fully rounded ends.
 */
package com.elverix.aajachat.common.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;

import app.util.DrawableUtils;

import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.i18n.LanguageTextView;

public class SelectableTagView extends LanguageTextView {
    private int color;

    public SelectableTagView(Context context, int color) {
        super(context);
        this.color = color;
        initStyle();
    }


    private void initStyle() {
        setGravity(Gravity.CENTER);
        int paddingX = ThemeTokens.dimen10dp;
        // 10dp horizontal padding with none vertically, so the height comes from the text or the
        // layout.
        setPadding(paddingX, 0, paddingX, 0);
    }

    public void setSelect(boolean select) {
        // Posted so it runs once the view has been measured; the corner radius is half the height,
        // e.g. 60 px gives 30 px, which makes the ends pill-shaped.
        post(() -> {

            int r = getMeasuredHeight() / 2;
            if (select) {
                setBackground(DrawableUtils.createRoundRectDrawable(r, color));
                setTextColor(Color.WHITE);
            } else {
                setBackground(TagStyles.pressableStrokeBackground(r, ThemeTokens.dimen1dp, color));
                setTextColor(color);
            }
        });
    }
}
