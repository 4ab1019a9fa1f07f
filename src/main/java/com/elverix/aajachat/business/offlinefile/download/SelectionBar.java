/*
 * Builds the edit-mode bottom bar in code: a weighted "select all" group that fills the left side
 * and a red bold delete label at the right end. The bar keeps its own allSelected flag and draws
 * the check icon from it. A tap on the group flips the flag, redraws the icon, then tells the
 * listener the new value. The delete label only passes its tap on, so the listener decides what
 * gets deleted.
 */
package com.elverix.aajachat.business.offlinefile.download;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.aajachat.R;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.common.ui.TextViewFactory;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.i18n.LanguageTextView;

/**
 * Bottom bar of the edit mode: a "select all" toggle on the left and a delete button on the right.
 */
public class SelectionBar extends LinearLayout {

    public interface Listener {
        void onSelectAllChanged(boolean selected);

        void onDeleteClicked();
    }

    private final Listener listener;
    private ImageView checkBox;
    private boolean allSelected = false;

    public SelectionBar(Context context, Listener listener) {
        super(context);
        // Both click handlers call the listener without a null check, so it must not be null.
        this.listener = listener;
        initViews();
    }

    private void initViews() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(ThemeTokens.dimen16dp, 0, ThemeTokens.dimen16dp, 0);

        LinearLayout selectAll = new LinearLayout(getContext());
        selectAll.setOrientation(HORIZONTAL);
        selectAll.setGravity(Gravity.CENTER_VERTICAL);
        checkBox = new ImageView(getContext());
        checkBox.setImageResource(R.drawable.chat_unselect);
        selectAll.addView(checkBox, ThemeTokens.dimen20dp, ThemeTokens.dimen20dp);
        LanguageTextView selectAllText = TextViewFactory.createTextView(getContext(), ThemeTokens.color000000, 14);
        selectAllText.setText(TagStyles.getString(R.string.select_all));
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = ThemeTokens.dimen8dp;
        selectAll.addView(selectAllText, textParams);
        selectAll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped first so that the listener receives the new state. From
                // unselected, one tap draws chat_selected and passes true.
                setAllSelected(!allSelected);
                listener.onSelectAllChanged(allSelected);
            }
        });
        addView(selectAll, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));

        LanguageTextView deleteText = TextViewFactory.createBoldText(getContext(), ThemeTokens.colorFF6262, 14);
        deleteText.setText(TagStyles.getString(R.string.delete));
        deleteText.setGravity(Gravity.CENTER);
        deleteText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDeleteClicked();
            }
        });
        addView(deleteText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Only the local flag and the icon change here; the listener is not called.
     */
    private void setAllSelected(boolean selected) {
        allSelected = selected;
        checkBox.setImageResource(selected ? R.drawable.chat_selected : R.drawable.chat_unselect);
    }

    /** Back to nothing selected, as when the bar is hidden. */
    public void reset() {
        // Goes through setAllSelected, so the listener is not told and the list's own selection is
        // left unchanged.
        setAllSelected(false);
    }
}
