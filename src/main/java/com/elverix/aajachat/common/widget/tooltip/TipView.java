/*
 * Builds a tooltip as a vertical LinearLayout with an arrow above a rounded text bubble, which the
 * caller adds to a parent. The arrow's horizontal placement comes from the gravity and margin
 * given to the constructor. dismiss removes the view from whatever parent holds it, and
 * scheduleDismiss does the same after 10000 ms.
 */
package com.elverix.aajachat.common.widget.tooltip;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.util.DrawableUtils;
import lib.shared.base.util.thread.scheduler.TaskScheduler;

import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.i18n.LanguageTextView;
import com.elverix.widget.widget.ArrowView;

public class TipView extends LinearLayout {
    private ArrowView arrow;

    private static final int arrowWidth = ThemeTokens.dimen7dp;
    private static final int arrowHeight = ThemeTokens.dimen5dp;

    public TipView(Context context, int gravity, int margin, String tip) {
        super(context);
        setOrientation(VERTICAL);
        init(gravity, margin, tip);
    }

    /**
     * Measures the whole tip without constraints, then sets the arrow's gravity back to centre and
     * reapplies its params.
     */
    private void alignArrow() {
        measure(MeasureSpec.makeMeasureSpec(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED));
        LayoutParams params = (LayoutParams) arrow.getLayoutParams();
        params.gravity = Gravity.CENTER_HORIZONTAL;
        arrow.setLayoutParams(params);
    }

    /**
     * Does nothing when the view is already detached, so a second call, or a delayed call after a
     * manual dismiss, has no effect.
     */
    public void dismiss() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    public void scheduleDismiss() {
        // TaskScheduler receives 2 as its first argument and a 10000 ms delay. A dismiss done
        // earlier by hand does not cancel this task.
        TaskScheduler.postDelayed(2, new Runnable() {

            @Override
            public void run() {
                dismiss();
            }
        }, 10000);
    }

    private void init(int gravity, int margin, String tip) {
        addArrow(gravity, margin);
        addText(tip);
    }

    /**
     * Short form: a centred arrow with no margin, followed by alignArrow.
     */
    public TipView(Context context, String tip) {
        super(context);
        setOrientation(VERTICAL);
        init(Gravity.CENTER_HORIZONTAL, 0, tip);
        alignArrow();
    }

    private void addText(String text) {
        LanguageTextView textView = new LanguageTextView(getContext());
        textView.setTextSize(12f);
        textView.setMaxWidth(ThemeTokens.dimen216dp);
        textView.setTextColor(Color.WHITE);
        textView.setPadding(ThemeTokens.dimen10dp, ThemeTokens.dimen4dp, ThemeTokens.dimen10dp, ThemeTokens.dimen4dp);
        Drawable bg = DrawableUtils.createRoundRectDrawable(ThemeTokens.dimen6dp, ThemeTokens.colorBlueAlias2);
        textView.setBackgroundDrawable(bg);
        textView.setText(text);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    private void addArrow(int gravity, int margin) {
        arrow = new ArrowView(getContext());
        // The arrow is added before the text, so in the vertical layout it sits above the bubble.
        arrow.setDirection(1);
        arrow.setColor(ThemeTokens.colorBlueAlias2);

        LayoutParams params = new LayoutParams(arrowWidth, arrowHeight);
        params.gravity = gravity;
        // The margin is applied only when gravity is exactly LEFT or RIGHT. Any other gravity,
        // including CENTER_HORIZONTAL, ignores it.
        if (gravity == Gravity.LEFT) {
            params.leftMargin = margin;
        } else if (gravity == Gravity.RIGHT) {
            params.rightMargin = margin;
        }
        addView(arrow, params);
    }

}
