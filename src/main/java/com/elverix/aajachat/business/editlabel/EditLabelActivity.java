/*
 * Hosts the status editor screen: it creates the presenter, which owns the view, and swallows the
 * system back press while the input differs from the loaded text, leaving the exit choice to the
 * presenter's confirm dialog.
 */
package com.elverix.aajachat.business.editlabel;

import com.elverix.aajachat.base.BasePresenter;
import com.elverix.aajachat.base.BasePresenterActivity;

public class EditLabelActivity extends BasePresenterActivity {

    private EditLabelPresenter editLabelPresenter;

    @Override
    protected BasePresenter createPresenter() {
        editLabelPresenter = new EditLabelPresenter(this);
        return editLabelPresenter;
    }

    @Override
    public void onBackPressed() {
        if(editLabelPresenter.hasUnsavedChanges()) {
            return;
        }
        super.onBackPressed();
    }
}
