/*
 * Category grid page for turning a group public: it keeps the parent's grid and selection listener
 * and supplies an intro header and the set-to-public title.
 */
package com.elverix.aajachat.business.chat.group.selfbuild.setpublic;

import android.content.Context;
import android.view.View;

import com.aajachat.R;
import com.elverix.aajachat.business.category.CategorySelectListener;
import com.elverix.aajachat.business.chat.group.selfbuild.category.CategoryGridLayout;

public class SetPublicCategoryPage extends CategoryGridLayout {
    private SetPublicIntroView introView;

    public SetPublicCategoryPage(Context context, CategorySelectListener listener) {
        super(context, listener);
    }

    @Override
    public View getHeaderView() {
        // Created on first call and reused, so every call returns the same header instance.
        if (introView == null) {
            introView = new SetPublicIntroView(getContext());
        }
        return introView;
    }

    @Override
    public String getTitleText() {
        return getResources().getString(R.string.set_to_public_group);
    }
}
