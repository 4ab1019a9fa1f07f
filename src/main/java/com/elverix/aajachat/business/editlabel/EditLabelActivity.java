package com.elverix.aajachat.business.editlabel;

import com.elverix.aajachat.base.BasePresenter;
import com.elverix.aajachat.base.BasePresenterActivity;

public class EditLabelActivity extends BasePresenterActivity {

    private EditLabelPresenter presenter8;

    @Override
    protected BasePresenter createPresenter() {
        presenter8 = new EditLabelPresenter(this);
        return presenter8;
    }

    @Override
    public void onBackPressed() {
        // Back is swallowed while the edited text differs from the loaded one; hasUnsavedChanges
        // also opens the exit confirm dialog, so it is not a pure query.
        if(presenter8.hasUnsavedChanges()) {
            return;
        }
        super.onBackPressed();
    }
}
