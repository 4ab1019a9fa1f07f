/*
 * Fills the shared category grid for the all-categories screen. It supplies the title from a
 * string resource and returns null for the header view, so no header is given.
 */
package com.elverix.aajachat.business.category;

import android.content.Context;
import android.view.View;

import com.aajachat.R;
import com.elverix.aajachat.business.chat.group.selfbuild.category.CategoryGridLayout;

class AllCategoryView extends CategoryGridLayout {

    public AllCategoryView(Context context, CategorySelectListener selectListener) {
        super(context,selectListener);
    }


    @Override
    public String getTitleText() {
        return getResources().getString(R.string.all_category_title);
    }

    @Override
    public View getHeaderView() {
        return null;
    }
}
