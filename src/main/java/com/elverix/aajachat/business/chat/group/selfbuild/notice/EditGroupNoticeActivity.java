/*
 * Hosts the group notice editor and keeps its presenter, so each back press is first offered to
 * the editor's input view before the activity goes back.
 */
package com.elverix.aajachat.business.chat.group.selfbuild.notice;

import com.elverix.aajachat.base.BasePresenter;
import com.elverix.aajachat.base.BasePresenterActivity;

public class EditGroupNoticeActivity extends BasePresenterActivity {
    private EditGroupNoticePresenter presenter;

    @Override
    protected BasePresenter createPresenter() {
        presenter = new EditGroupNoticePresenter(this);
        return presenter;
    }

    @Override
    public void onBackPressed() {
        if(!presenter.consumeBackPress())
            super.onBackPressed();
    }
}
