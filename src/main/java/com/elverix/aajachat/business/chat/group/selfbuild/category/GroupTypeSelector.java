/*
 * Header for the group-type grid, stacked top to bottom: a divider, the private-group text block
 * with a category card under it, another divider, then the public-group text block. Only the card
 * gets a click listener, set through setPrivateItemClick when CategoryAdapter binds the header.
 */
package com.elverix.aajachat.business.chat.group.selfbuild.category;

import android.content.Context;
import android.widget.LinearLayout;

import app.util.ScreenUtils;

import com.aajachat.R;
import com.elverix.aajachat.business.category.CategoryItemView;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;

public class GroupTypeSelector extends LinearLayout {

    private CategoryItemView privateCard;
    private GroupTypeItemView privateItem;
    private GroupTypeItemView publicItem;

    public GroupTypeSelector(Context context) {
        super(context);
        init();
    }

    private void initPrivateCard() {
        privateCard = new CategoryItemView(getContext());
        // Uses the same width formula as CategoryAdapter's cards, and the 16dp left margin matches
        // the grid's left-column offset, so this card lines up with the left column below.
        int width = (ScreenUtils.getScreenWidth() - ThemeTokens.gridSpacing) / 2;
        LayoutParams params = new LayoutParams(width, ThemeTokens.dimen88dp);
        params.leftMargin = ThemeTokens.dimen16dp;
        params.bottomMargin = ThemeTokens.dimen12dp;
        addView(privateCard, params);
        privateCard.setLabelAndIcon(getResources().getString(R.string.private_group), R.drawable.task_icon_group);
    }

    private void initPrivateItem() {
        privateItem = new GroupTypeItemView(getContext());
        addView(privateItem);
        privateItem.setTexts(getResources().getString(R.string.private_group), getResources().getString(R.string.private_group_subtitle));
    }

    private void initPublicItem() {
        publicItem = new GroupTypeItemView(getContext());
        addView(publicItem);
        publicItem.setTexts(getResources().getString(R.string.public_group), getResources().getString(R.string.public_group_subtitle));
    }

    private void init() {
        setOrientation(VERTICAL);
        // Both dividers are 8dp high, and the call order in init fixes the vertical order of the
        // parts.
        TagStyles.addDivider(getContext(), this, ThemeTokens.dimen8dp);
        initPrivateItem();
        initPrivateCard();
        TagStyles.addDivider(getContext(), this, ThemeTokens.dimen8dp);
        initPublicItem();
    }

    /**
     * The listener goes on the card only; neither text block gets a click handler here.
     */
    public void setPrivateItemClick(OnClickListener listener) {
        privateCard.setOnClickListener(listener);
    }
}
