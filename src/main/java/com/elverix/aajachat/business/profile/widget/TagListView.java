/*
 * Shows a list of strings as wrapped Material chips on a white background. The chip group is
 * hidden until setData is called, and setData rebuilds all chips from the given list.
 */
package com.elverix.aajachat.business.profile.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.aajachat.R;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;

import java.util.List;

public class TagListView extends FrameLayout {
    private ChipGroup chipGroup;

    public TagListView(Context context) {
        super(context);
        initViews();
    }

    /**
     * Chips are spaced by SPACING_COMPACT, and the group has side and bottom margins but no top
     * margin.
     */
    private void initChipGroup() {
        this.chipGroup = new ChipGroup(getContext());
        this.chipGroup.setChipSpacing(ThemeTokens.SPACING_COMPACT);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = ThemeTokens.SPACING_DEFAULT;
        layoutParams.bottomMargin = ThemeTokens.SPACING_COMPACT;
        layoutParams.rightMargin = ThemeTokens.SPACING_DEFAULT;
        addView(this.chipGroup, layoutParams);
        this.chipGroup.setVisibility(View.GONE);
    }

    private void initViews() {
        setBackgroundColor(Color.WHITE);
        initChipGroup();
    }

    public void setData(List<String> dataList) {
        // Removing the old chips first makes setData replace them rather than append to them; an
        // empty list still makes the group visible, with no chips in it.
        this.chipGroup.removeAllViews();
        for (int i = 0; i < dataList.size(); i++) {
            // The chip is inflated with a null parent, so any layout params from the XML root are
            // dropped; the addView call below supplies WRAP_CONTENT width and the fixed
            // CHIP_HEIGHT instead.
            Chip chip = (Chip) LayoutInflater.from(getContext()).inflate(R.layout.layout_chip, null);
            chip.setText(dataList.get(i));
            chip.setTextColor(ThemeTokens.CHIP_TEXT_COLOR);
            chip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
            chip.setGravity(Gravity.CENTER);
            this.chipGroup.addView(chip, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ThemeTokens.CHIP_HEIGHT));
        }
        this.chipGroup.setVisibility(View.VISIBLE);
    }
}
