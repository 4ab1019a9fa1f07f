/*
 * Shows a fixed set of hex colour swatches as round cards and reports the tapped colour string to
 * a ColorClickListener. The cards sit in a grid of columnCount columns, placed by hand with
 * margins inside a FrameLayout. The constructor builds every card at once, so the gap and column
 * count are fixed before the first card is added. Each card's click handler reads
 * colorClickListener when it is tapped, so the listener can be set after construction.
 */
package com.elverix.aajachat.business.chat.group.wallpaper;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;

import app.util.ScreenUtils;

import com.elverix.aajachat.common.ui.dimens.ThemeTokens;

public class ColorPaletteView extends FrameLayout {
    /**
     * Each entry goes through Color.parseColor in addColorCard, so a string it cannot parse throws
     * while the view is being built.
     */
    static final String[] PRESET_COLORS = {"#FFFFFF", "#CBF0FF", "#C0AFFF", "#FFACAC", "#FFDC7E", "#000000", "#0F3672", "#351A5F", "#5C1313", "#4F260B"};
    private static final int cardSize = ThemeTokens.dimenTall;
    private int cardGap;
    private ColorClickListener colorClickListener;
    private int columnCount = 5;

    interface ColorClickListener {
        void onColorClick(String str);
    }

    public ColorPaletteView(Context context) {
        super(context);
        layoutCards();
    }

    private void layoutCards() {
        // Splits the width left over after the cards into columnCount + 1 equal gaps, counting
        // both outer edges. For example, a 1080 px screen with 120 px cards gives (1080 - 600) / 6
        // = 80 px per gap. Integer division drops any remainder.
        this.cardGap = (ScreenUtils.getScreenWidth() - (cardSize * this.columnCount)) / (this.columnCount + 1);
        int i = 0;
        while (true) {
            String[] strArr = PRESET_COLORS;
            if (i < strArr.length) {
                addColorCard(strArr[i]);
                i++;
            } else {
                return;
            }
        }
    }

    void setOnClickListener(ColorClickListener colorClickListener2) {
        this.colorClickListener = colorClickListener2;
    }

    private void addColorCard(final String str) {
        final CardView cardView = new CardView(getContext());
        // A radius of half the side length turns the square card into a circle.
        cardView.setRadius((float) (cardSize / 2));
        if (getChildCount() > 0) {
            cardView.setCardElevation(0.0f);
        }
        cardView.setCardBackgroundColor(Color.parseColor(str));
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ColorPaletteView.this.colorClickListener != null) {
                    ColorPaletteView.this.colorClickListener.onColorClick(str);
                }
            }
        });
        // Dim the card while it is pressed
        cardView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Action 0 (ACTION_DOWN) dims the card, and 1 (ACTION_UP) or 3 (ACTION_CANCEL)
                // restores it. Every branch returns false, so the event still reaches the click
                // listener.
                int action = motionEvent.getAction();
                if (action == 0) {
                    cardView.setAlpha(0.6f);
                    return false;
                } else if (action != 1 && action != 3) {
                    return false;
                } else {
                    cardView.setAlpha(1.0f);
                    return false;
                }
            }
        });
        boolean z = false;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(cardSize, cardSize);
        // Before addView, getChildCount() is this card's index, so the column is index %
        // columnCount and the row is index / columnCount. With 5 columns and the numbers above,
        // index 7 is column 2, row 1: left = (120 + 80) * 2 + 80 = 480 and top = 200. The
        // first-column branch gives the same values as the general formula with column 0.
        if (getChildCount() % this.columnCount == 0) {
            z = true;
        }
        if (z) {
            layoutParams.leftMargin = this.cardGap;
            layoutParams.topMargin = (cardSize + this.cardGap) * (getChildCount() / this.columnCount);
        } else {
            layoutParams.leftMargin = (cardSize + this.cardGap) * (getChildCount() % this.columnCount) + this.cardGap;
            layoutParams.topMargin = (cardSize + this.cardGap) * (getChildCount() / this.columnCount);
        }
        addView(cardView, layoutParams);
    }
}
