/*
 * Empty bodies for beforeTextChanged and onTextChanged leave afterTextChanged as the only method
 * subclasses must write.
 */
package com.elverix.aajachat.common.widget;

import android.text.TextWatcher;

/**
 * TextWatcher for callers that only need afterTextChanged.
 */
public abstract class SimpleTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
