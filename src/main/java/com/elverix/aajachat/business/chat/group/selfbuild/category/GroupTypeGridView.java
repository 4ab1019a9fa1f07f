/*
 * Category grid whose title is the group-type string and whose header is a GroupTypeSelector.
 */
package com.elverix.aajachat.business.chat.group.selfbuild.category;

import android.content.Context;
import android.view.View;

import com.aajachat.R;
import com.elverix.aajachat.business.category.CategorySelectListener;

class GroupTypeGridView extends CategoryGridLayout {

    private GroupTypeSelector typeSelector;

    public GroupTypeGridView(Context context, CategorySelectListener listener) {
        super(context, listener);
    }


    @Override
    public View getHeaderView() {
        // This runs inside the superclass constructor, so the selector is created lazily; the
        // field has no initializer, which would otherwise reset it once that constructor returns.
        if (typeSelector == null) {
            typeSelector = new GroupTypeSelector(getContext());
        }
        return typeSelector;
    }

    @Override
    public String getTitleText() {
        return getResources().getString(R.string.build_group_type);
    }


}
