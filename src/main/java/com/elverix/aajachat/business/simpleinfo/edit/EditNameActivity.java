/*
 * Screen for editing a remark name: it builds an EditNameView, wraps it in an EditNamePresenter
 * and returns that presenter to the base activity, keeping its own reference too.
 */
package com.elverix.aajachat.business.simpleinfo.edit;

import com.elverix.aajachat.base.BasePresenter;
import com.elverix.aajachat.base.BasePresenterActivity;

/**
 * 编辑备注名页面
 *
 */

public class EditNameActivity extends BasePresenterActivity {
    private EditNamePresenter presenter;

    @Override
    protected BasePresenter createPresenter() {
        EditNameView view = new EditNameView(this);
        presenter = new EditNamePresenter(this, view);
        return presenter;
    }
}
