/*
 * Section title whose setTitle sets the text and shows the inherited action tag, which the base
 * class hides at construction.
 */
package com.elverix.aajachat.business.main.titleview;

import android.content.Context;

/**
 * @Desc：带 action 的 title
 */
public class ActionTitleView extends AbstractTitleView {


    /**
     * 构造
     *
     * @param context 上下文
     */
    public ActionTitleView(Context context) {
        super(context);
    }

    @Override
    public void setTitle(String title) {
        titleText.setTextWithString(title);
        actionView.setVisibility(VISIBLE);
    }
}
