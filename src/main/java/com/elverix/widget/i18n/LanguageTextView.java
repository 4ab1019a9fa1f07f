package com.elverix.widget.i18n;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView whose text set by resource id is read in I18nManager's language and read again when
 * that language changes. Text set any other way stays as given.
 */
public class LanguageTextView extends TextView {
    private int textResId;

    public LanguageTextView(Context context) {
        super(context);
    }

    public LanguageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LanguageTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTextById(int resId) {
        setText(I18nManager.getInstance().getString(getContext(), resId));
        // Kept after setText, which forgets any earlier id.
        textResId = resId;
        // Registering again is harmless, since the views are kept in a set.
        I18nManager.getInstance().register(this);
    }

    public void setTextWithString(CharSequence text) {
        setText(text);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Every other setText, including one from the TextView constructor, clears the id, so text
        // given directly is not replaced on a language change.
        textResId = 0;
        super.setText(text, type);
    }

    void onLanguageChanged() {
        // 0 means the text was not set by id.
        if (textResId != 0) {
            setTextById(textResId);
        }
    }
}
