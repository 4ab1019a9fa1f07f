/*
 * Draws a pill-shaped on/off switch by hand and keeps its own checked state. A tap calls toggle,
 * which flips the state. Both toggle and setChecked redraw and then pass the new value to the
 * single registered listener. onDraw paints a track that fills the whole view in the checked or
 * unchecked color, plus a white circle inset by 2dp: on the right end when checked, on the left
 * end otherwise.
 */
package com.elverix.aajachat.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.widget.Checkable;

import com.elverix.aajachat.common.ui.dimens.ThemeTokens;

public class ToggleSwitch extends View implements Checkable {

    /**
     * Receives the new state after each toggle or setChecked call.
     */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(boolean checked);
    }

    private Paint checkedTrackPaint;
    private Paint uncheckedTrackPaint;
    private Paint thumbPaint;
    /**
     * Colors are fixed at construction from theme tokens; initPaints copies them into the paints,
     * so it must run after they are assigned.
     */
    private int checkedColor;
    private int uncheckedColor;
    private boolean checked;
    private OnCheckedChangeListener listener;

    public ToggleSwitch(Context context) {
        super(context);
        checkedColor = ThemeTokens.colorBlueAlias;
        uncheckedColor = ThemeTokens.colorF1F1F1;
        initPaints();
        // Every click on the view, including a call to performClick, goes through toggle.
        setOnClickListener((OnClickListener) view -> toggle());
    }

    public boolean isChecked() {
        return checked;
    }

    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (checked) {
            // A corner radius of half the height rounds both ends; integer division drops a half
            // pixel on odd heights, so 31 gives 15.
            canvas.drawRoundRect(new RectF(0.0F, 0.0F, (float) this.getWidth(), (float) this.getHeight()), (float) (this.getHeight() / 2), (float) (this.getHeight() / 2), checkedTrackPaint);
            // thumbSize is the thumb's radius. With height 32 and a 2dp inset of 4px, it is (32 -
            // 8) / 2 = 12, so the center sits 4 + 12 = 16 from the top and at width - 16 from the
            // left.
            int thumbSize = (this.getHeight() - ThemeTokens.dimen2dp * 2) / 2;
            int offset = this.getWidth() - thumbSize - ThemeTokens.dimen2dp;
            int top = ThemeTokens.dimen2dp;
            canvas.drawCircle((float) offset, (float) (top + thumbSize), (float) thumbSize, thumbPaint);
        } else {
            canvas.drawRoundRect(new RectF(0.0F, 0.0F, (float) this.getWidth(), (float) this.getHeight()), (float) (this.getHeight() / 2), (float) (this.getHeight() / 2), uncheckedTrackPaint);
            // Mirrors the checked case: the center is radius plus inset from the top-left corner,
            // so the thumb touches the left inset.
            int radius = (this.getHeight() - ThemeTokens.dimen2dp * 2) / 2;
            canvas.drawCircle((float) (radius + ThemeTokens.dimen2dp), (float) (radius + ThemeTokens.dimen2dp), (float) radius, thumbPaint);
        }
    }

    /**
     * The listener fires on every call, even when the value stays the same, and also when this is
     * called from code rather than by a tap.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
        this.invalidate();
        if (this.listener != null) {
            this.listener.onCheckedChanged(this.checked);
        }
    }

    public void setOnCheckedChangeListener(ToggleSwitch.OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Flips the stored state; a redraw is requested before the listener is told, so the listener
     * always sees the new value through isChecked.
     */
    public void toggle() {
        this.checked = !this.checked;
        this.invalidate();
        if (this.listener != null) {
            this.listener.onCheckedChanged(this.checked);
        }
    }

    private void initPaints() {
        checkedTrackPaint = new Paint();
        checkedTrackPaint.setStyle(Paint.Style.FILL);
        checkedTrackPaint.setAntiAlias(true);
        checkedTrackPaint.setColor(checkedColor);
        thumbPaint = new Paint();
        thumbPaint.setStyle(Paint.Style.FILL);
        thumbPaint.setAntiAlias(true);
        thumbPaint.setColor(Color.WHITE);
        uncheckedTrackPaint = new Paint();
        uncheckedTrackPaint.setStyle(Paint.Style.FILL);
        uncheckedTrackPaint.setAntiAlias(true);
        uncheckedTrackPaint.setColor(uncheckedColor);
    }
}
