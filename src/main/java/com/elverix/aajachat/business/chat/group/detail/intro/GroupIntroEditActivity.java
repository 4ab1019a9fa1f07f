/*
 * Hosts the group introduction screen by handing the base activity a GroupIntroPresenter, which it
 * also keeps in a field.
 */
package com.elverix.aajachat.business.chat.group.detail.intro;

import com.elverix.aajachat.base.BasePresenter;
import com.elverix.aajachat.base.BasePresenterActivity;

public class GroupIntroEditActivity extends BasePresenterActivity {

    private GroupIntroPresenter introPresenter;

    @Override
    protected BasePresenter createPresenter() {
        introPresenter = new GroupIntroPresenter(this);
        return introPresenter;
    }
}
