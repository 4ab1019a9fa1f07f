/*
 * Detects the soft keyboard by checking the window's visible frame on every global layout. The
 * first frame height within 10% of the screen height becomes the full content height; after that,
 * the keyboard height is that value minus the current visible height. The keyboard counts as shown
 * when that difference exceeds a fifth of the full height. Heights seen while it is shown are
 * saved in preferences under "keyboard_height" for getSavedKeyboardHeight, and the listener hears
 * each change.
 */
package com.elverix.widget.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import app.util.ScreenUtils;
import app.prefs.SpUtil;
import app.log2.LogFacade;

public class KeyboardLayout extends FrameLayout {
    /**
     * Computed once when the class loads, from the screen height at that time.
     */
    private final static int minKeyboardHeight
            = ScreenUtils.getScreenHeight() / 3;

    private KeyboardListener keyboardListener;
    private class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        Rect visibleFrame = new Rect();

        private void saveKeyboardHeight() {
            // Writes only when the value differs from the stored one.
            int savedHeight = SpUtil.getInt(getContext(), "keyboard_height", -1);

            if(keyboardHeight != savedHeight)
                SpUtil.putInt(getContext(), "keyboard_height", keyboardHeight);
        }

        @Override
        public void onGlobalLayout() {
            getWindowVisibleDisplayFrame(visibleFrame);

            //Initialize the full screen height value using the first stable height value processed.
            if (fullContentHeight < 0) {
                double delta = Math.abs(ScreenUtils.getScreenHeight() - visibleFrame.height());

                // For example, a screen of 2400 and a frame of 2300 give a delta of 100, below
                // 240, so 2300 is taken; a frame already shrunk by the keyboard is skipped.
                if (delta < 0.1 * ScreenUtils.getScreenHeight())
                    fullContentHeight = visibleFrame.height();
            }

            if (fullContentHeight < 0) return; //still in initialize state

            int tempKeyboardHeight = fullContentHeight - visibleFrame.height();

            // The listener fires only when the height actually changes.
            if(keyboardHeight == tempKeyboardHeight)    //no changes
                return;
            keyboardHeight = tempKeyboardHeight;

            // For example, a full height of 2300 and a visible height of 1400 give 900, which
            // exceeds 460, so the keyboard is active.
            boolean active = Math.abs(tempKeyboardHeight) > fullContentHeight / 5;

            if(active)
                saveKeyboardHeight();

            keyboardActive = active;

            if(keyboardActive) {
                LogFacade.logDebug("KeyboardLayout", "keyboard active, full content height " + fullContentHeight
                        + " rect height " + visibleFrame.height()
                        + " keyboard height " + keyboardHeight
                );
            }

            if(keyboardListener != null)
                keyboardListener.onKeyboardStateChanged(keyboardActive, keyboardHeight);
        }
    }

    public interface KeyboardListener {
        void onKeyboardStateChanged(boolean active, int keyboardHeight);
    }

    public KeyboardLayout(Context context) {
        this(context, null, 0);
    }

    public KeyboardLayout(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);

        // Every layout pass of the view tree calls onGlobalLayout.
        getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener());
    }

    /**
     * -1 means not yet learned; onGlobalLayout returns early until a stable height sets it.
     */
    private int fullContentHeight = -1;
    private int keyboardHeight = -1;
    private boolean keyboardActive = false;

    public boolean isKeyboardActive() {
        return keyboardActive;
    }

    public void setKeyboardListener(KeyboardListener listener) {
        keyboardListener = listener;
    }

    public static int getSavedKeyboardHeight(Context context) {
        int savedHeight = SpUtil.getInt(context, "keyboard_height", -1);

        // Never below a third of the screen height, so with no saved value the default -1 yields
        // screen height / 3.
        return Math.max(minKeyboardHeight, savedHeight);
    }
}
