/*
 * Section title whose setTitle sets the text and keeps the inherited action tag GONE, so it never
 * takes space.
 */
package com.elverix.aajachat.business.main.titleview;

import android.content.Context;

/**
 * @Desc：不显示Action的Title
 */
public class HiddenActionTitleView extends AbstractTitleView {


    /**
     * 构造
     *
     * @param context 上下文
     */
    public HiddenActionTitleView(Context context) {
        super(context);
    }

    @Override
    public void setTitle(String title) {
        titleText.setTextWithString(title);
        actionView.setVisibility(GONE);
    }
}
