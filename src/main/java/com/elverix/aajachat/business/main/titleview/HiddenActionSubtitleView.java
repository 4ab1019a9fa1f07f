/*
 * Section title that keeps the action tag hidden: setTitle sets the text and sets the tag to GONE,
 * as at construction.
 */
package com.elverix.aajachat.business.main.titleview;

import android.content.Context;

/**
 * @Desc：不显示Action的Title
 */
public class HiddenActionSubtitleView extends AbstractTitleView {


    /**
     * 构造
     *
     * @param context 上下文
     */
    public HiddenActionSubtitleView(Context context) {
        super(context);
    }

    @Override
    public void setTitle(String title) {
        titleText.setTextWithString(title);
        actionView.setVisibility(GONE);
    }
}
