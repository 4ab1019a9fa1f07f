/*
 * Edit text for a four-character code that draws its own guides: a dash at mid-height for each of
 * the four slots not yet filled, plus a line across the full width at the bottom. The text watcher
 * only requests a redraw on each edit. onDraw decides which dashes to show from the current text
 * length, so typing the first character hides the first dash, and so on. Slot positions come from
 * three pixel sizes computed once in the constructor from dp values.
 */
package com.elverix.aajachat.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatEditText;

import app.util.ScreenUtils;

public class CodeEditText extends AppCompatEditText implements TextWatcher{
    private Paint bottomLinePaint;
    private Paint boxPaint;

    /**
     * Dash layout in pixels: slot n starts at startPadding + n * (boxWidth + boxSpacing) and runs
     * boxWidth to the right.
     */
    private int startPadding;
    private int boxWidth;
    private int boxSpacing;

    public CodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        initPaints();
        // Letter spacing exists only from API 21, so older devices skip this call and keep the
        // default spacing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setLetterSpacing(1.3F);
        }
        startPadding = ScreenUtils.dpToPx(8.0F);
        boxWidth = ScreenUtils.dpToPx(18.0F);
        boxSpacing = ScreenUtils.dpToPx(16.0F);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0F);
        addTextChangedListener(this);
    }

    private void initPaints() {
        // No color is set here, so the bottom line uses Paint's default black until setLineColor
        // is called.
        bottomLinePaint = new Paint();
        bottomLinePaint.setStyle(Paint.Style.STROKE);
        bottomLinePaint.setStrokeWidth(ScreenUtils.dpToPx(2.0F));
        bottomLinePaint.setAntiAlias(true);

        boxPaint = new Paint();
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(ScreenUtils.dpToPx(2.0F));
        boxPaint.setColor(Color.parseColor("#D8D8D8"));
        boxPaint.setAntiAlias(true);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        invalidate();//每次文字改变时触发重画
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        //DO NOTHING
    }

    @Override
    public void afterTextChanged(Editable s) {
        //DO NOTHING
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //在尚未输入的位置画灰色短线
        if (getText().length() < 1) {
            canvas.drawLine(0 + startPadding, getHeight() / 2, startPadding + boxWidth, getHeight() / 2, boxPaint);
        }
        if (getText().length() < 2) {
            canvas.drawLine(1 * boxWidth + 1 * boxSpacing + startPadding, getHeight() / 2, 2 * boxWidth + boxSpacing + startPadding, getHeight() / 2, boxPaint);
        }
        if (getText().length() < 3) {
            canvas.drawLine(startPadding + 2 * boxWidth + 2 * boxSpacing, getHeight() / 2, startPadding + 3 * boxWidth + 2 * boxSpacing, getHeight() / 2, boxPaint);
        }
        if (getText().length() < 4) {
            
            canvas.drawLine(startPadding + 3 * boxWidth + 3 * boxSpacing, getHeight() / 2, startPadding + 4 * boxWidth + 3 * boxSpacing, getHeight() / 2, boxPaint);
        }
        //画底部横线
        canvas.drawLine(0, getHeight() - ScreenUtils.dpToPx(1.0F), getWidth(), getHeight() - ScreenUtils.dpToPx(1.0F), bottomLinePaint);
        // super.onDraw runs last, so the typed text is painted over the guide lines rather than
        // under them.
        super.onDraw(canvas);//记得执行父类onDraw
    }

    /**
     * 设置底部线条颜色
     */
    public void setLineColor(int lineColor){
        // Changes only the bottom line; invalidate makes the new color show without waiting for an
        // edit.
        bottomLinePaint.setColor(lineColor);
        invalidate();
    }
}
