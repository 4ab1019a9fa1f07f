/*
 * Title bar whose text is the display name CategoryData returns for the given key, with the action
 * view always shown.
 */
package com.elverix.aajachat.business.main.n.s.view;

import android.content.Context;
import android.view.View;

import com.elverix.aajachat.business.category.CategoryData;
import com.elverix.aajachat.business.main.titleview.AbstractTitleView;

public class TitleView extends AbstractTitleView {

    public TitleView(Context context) {
        super(context);
    }

    @Override
    public void setTitle(String title) {
        String text = CategoryData.getDisplayName(title);
        titleText.setTextWithString(text);
        actionView.setVisibility(View.VISIBLE);
    }
}
