/*
 * Base class for a pager page: a presenter that also takes a PreviewItem with its position and
 * total, and is told when the pager shows or hides it.
 */
package com.elverix.aajachat.business.preview.pager;

import android.content.Context;

import com.elverix.aajachat.base.BasePresenter;
import com.elverix.aajachat.business.preview.model.PreviewItem;

abstract class PagerItemBase extends BasePresenter {
    public PagerItemBase(Context context) {
        super(context);
    }

    abstract void onPageShown();

    abstract void onPageHidden();

    abstract void bind(PreviewItem item, int position, int total);
}
