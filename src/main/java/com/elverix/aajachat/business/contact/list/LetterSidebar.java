/*
 * Draws a vertical strip of index letters along the right edge, with a bubble showing the letter
 * under the finger while dragging. setLetters stores the letters and, after layout, computes
 * topOffset so the column is centred. onDraw draws one row per letter and records the span from
 * the first to the last row in itemHeight. dispatchTouchEvent maps the touch height onto a letter
 * index from those two values, tells the listener when the index changes and redraws. Lifting the
 * finger clears the selection.
 */
package com.elverix.aajachat.business.contact.list;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.aajachat.R;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;

import java.util.ArrayList;
import java.util.List;

public class LetterSidebar extends View {

    public interface LetterChangedListener {
        void onLetterChanged(String letter);
    }

    private static final int LETTER_SPACING = ThemeTokens.dimen18dp;
    private Paint letterPaint = new Paint();
    private Paint highlightPaint = new Paint();
    private Paint circlePaint = new Paint();
    private Paint selectedLetterPaint = new Paint();
    private List<String> letters = new ArrayList<>();
    /**
     * Index of the highlighted letter, or -1 when nothing is being dragged.
     */
    private int selectedIndex = -1;
    private LetterChangedListener listener;
    private Drawable selectBackground;
    private int viewHeight;
    private int topOffset = 0;
    /**
     * Distance from the first letter row to the last, set by onDraw and used by the touch mapping.
     */
    private int itemHeight = 0;

    public LetterSidebar(Context context) {
        super(context);
        initPaints();
    }

    private void initPaints() {
        letterPaint.setColor(ThemeTokens.colorTextSecondary);
        letterPaint.setAntiAlias(true);
        letterPaint.setTextSize(ThemeTokens.textSizeSmall);

        highlightPaint.setColor(Color.WHITE);
        highlightPaint.setAntiAlias(true);
        highlightPaint.setTextSize(ThemeTokens.dimen24dp);

        selectBackground = getResources().getDrawable(R.drawable.contact_select_window_bg);
        circlePaint.setColor(ThemeTokens.colorAccent);
        circlePaint.setAntiAlias(true);

        selectedLetterPaint.setColor(Color.WHITE);
        selectedLetterPaint.setAntiAlias(true);
        selectedLetterPaint.setTextSize(ThemeTokens.textSizeSmall);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float y = event.getY();
        int oldIndex = selectedIndex;
        LetterChangedListener currentListener = listener;
        // Scales the touch height within the span of rows onto the letter indices. Example: with 5
        // letters at 54px spacing, itemHeight is 216; a touch 120px below topOffset gives 120 /
        // 216 * 4 = 2.2, truncated to 2, the third letter.
        int newIndex = (int) ((y - topOffset) / itemHeight * (letters.size() - 1));
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // only touches that start on the letter strip are handled
                if (event.getX() < getWidth() - ThemeTokens.dimen24dp) {
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting or cancelling clears the selection, so the next draw drops the bubble.
                selectedIndex = -1;
                invalidate();
                break;
            default:
                // The listener is told only when the finger lands on a different letter inside the
                // list, so it is not called again for the same letter.
                if (oldIndex != newIndex && newIndex >= 0 && newIndex < letters.size()) {
                    if (currentListener != null) {
                        currentListener.onLetterChanged(letters.get(newIndex));
                    }
                    selectedIndex = newIndex;
                    invalidate();
                }
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters.isEmpty()) {
            return;
        }
        int iw = ThemeTokens.dimen16dp;
        int firstY = 0;
        for (int i = 0; i < letters.size(); i++) {
            // Centres each letter horizontally within the rightmost 16dp of the view.
            float x = getWidth() - iw + iw / 2 - letterPaint.measureText(letters.get(i)) / 2;
            int y = topOffset + i * LETTER_SPACING + ThemeTokens.dimen7dp;
            if (i == 0) {
                firstY = y;
            } else if (i == letters.size() - 1) {
                itemHeight = y - firstY;
            }
            if (i == selectedIndex) {
                // bubble with the selected letter, plus a dot behind the letter in the strip
                int ww = ThemeTokens.dimen40dp;
                // The 40dp bubble sits at the left edge with its top 20dp above the letter's
                // baseline, so it is centred on that row.
                int top = y - ThemeTokens.dimen20dp;
                selectBackground.setBounds(0, top, ww, top + ww);
                selectBackground.draw(canvas);
                canvas.drawText(letters.get(selectedIndex), ThemeTokens.dimen10dp, top + ThemeTokens.dimen28dp, highlightPaint);
                canvas.drawCircle(x + iw / 4, y - iw / 4, iw / 2, circlePaint);
            }
            canvas.drawText(letters.get(i), x, y, i == selectedIndex ? selectedLetterPaint : letterPaint);
        }
    }

    public void setLetterChangedListener(LetterChangedListener listener) {
        this.listener = listener;
    }

    public void setLetters(List<String> letters) {
        this.letters = letters;
        post(new Runnable() {
            @Override
            public void run() {
                // Running after layout gives a non-zero measured height, which is kept from the
                // first run.
                if (viewHeight == 0) {
                    viewHeight = getMeasuredHeight();
                }
                // Example: a height of 1000px, 120px for the 40dp value and 10 letters at 54px
                // spacing give 880 / 2 - 5 * 54 = 170.
                topOffset = (viewHeight - ThemeTokens.dimen40dp) / 2 - (letters.size() / 2) * LETTER_SPACING;
                invalidate();
            }
        });
    }
}
