package com.elverix.aajachat.chat.input.emoji;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.elverix.aajachat.base.BasePresenter;
import com.elverix.widget.widget.KeyboardLayout;

/**
 * Abstract base class for input panels.
 * <p>
 * Extends BasePresenter and provides showing, hiding and height adjustment of the
 * panel's view. Each subclass implements {@link #getView()} to provide that view.
 * </p>
 */
public abstract class BaseEmojiPanel extends BasePresenter {

    /** Panel type, 0 by default. */
    private int type = 0;

    /**
     * Constructor.
     *
     * @param context The context.
     */
    public BaseEmojiPanel(Context context) {
        super(context);
    }

    /**
     * Returns the panel type.
     *
     * @return The panel type.
     */
    public int getType() {
        return type;
    }

    /**
     * Hides the panel.
     */
    public void hide() {
        // Uses GONE, so a hidden panel takes no layout space.
        getView().setVisibility(View.GONE);
    }

    /**
     * Shows the panel.
     */
    public void show() {
        getView().setVisibility(View.VISIBLE);
    }

    /**
     * Sets the view's height to the saved keyboard height if it differs.
     */
    public void adjustHeight() {
        // Only changes layout params when the height differs, which avoids needless relayouts.
        if (getView().getLayoutParams().height != KeyboardLayout.getSavedKeyboardHeight(context)) {
            // Assumes the panel view sits inside a FrameLayout; any other parent would make this
            // cast fail.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getView().getLayoutParams();
            params.height = KeyboardLayout.getSavedKeyboardHeight(context);
            getView().setLayoutParams(params);
        }
    }

    /**
     * Sets the panel type.
     *
     * @param type The panel type.
     */
    public void setType(int type) {
        this.type = type;
    }

}
