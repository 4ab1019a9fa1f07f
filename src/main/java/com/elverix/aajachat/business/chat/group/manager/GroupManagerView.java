/*
 * Lays out a vertical white list with a title bar, followed by menu rows that the presenter adds
 * one at a time. Each addItem appends a 56dp row and then a divider of height 1, and addDivider
 * appends a grey filler.
 */
package com.elverix.aajachat.business.chat.group.manager;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import com.aajachat.R;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.common.ui.TitleBar;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;

public class GroupManagerView extends LinearLayout {
    private TitleBar titleBar;

    public GroupManagerView(Context context) {
        super(context);
        initView();
    }

    private void initTitle() {
        titleBar = new TitleBar(getContext());
        titleBar.setTitleText(R.string.group_detail_manager);
        addView(titleBar, LayoutParams.MATCH_PARENT, ThemeTokens.dimen44dp);
    }

    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(Color.WHITE);

        initTitle();
        // This 8dp divider separates the title bar from the first row.
        TagStyles.addDivider(getContext(), this, ThemeTokens.dimen8dp);
    }

    void addItem(String name, OnClickListener clickListener) {
        ManagerItemView item = new ManagerItemView(getContext(), name);
        item.setOnClickListener(clickListener);
        addView(item, LayoutParams.MATCH_PARENT, ThemeTokens.dimen56dp);
        TagStyles.addDivider(getContext(), this, 1);
    }

    void addDivider() {
        View divider = new View(getContext());
        divider.setBackgroundColor(ThemeTokens.colorF1F1F1);
        // A MATCH_PARENT height in this vertical layout lets the filler take the space left under
        // the rows, so it has to be added after every item.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(divider, params);
    }
}
