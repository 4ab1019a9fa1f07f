/*
 * Owns one JoinGroupView, created with the controller, serving it as the content view and
 * rebuilding it whenever showGroup passes a new group.
 */
package com.elverix.aajachat.business.lockapp;

import android.content.Context;
import android.view.View;

import com.elverix.aajachat.base.BasePresenter;
import com.elverix.aajachat.common.bean.GroupBean;

public class LockAppController extends BasePresenter {

    private JoinGroupView view;

    LockAppController(Context context) {
        super(context);
        view = new JoinGroupView(context);
    }

    @Override
    public View getContentView() {
        return view;
    }

    void showGroup(GroupBean groupBean) {
        view.setGroupInfo(groupBean);
    }
}
