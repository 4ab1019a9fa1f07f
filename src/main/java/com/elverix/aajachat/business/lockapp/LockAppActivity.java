/*
 * Hosts the join-group screen: it reads a group and a source code from the launching intent, hands
 * the group to a LockAppController, and for source 1 also opens the group detail dialog.
 * onNewIntent repeats this with the new intent, and lifecycle callbacks are forwarded to the
 * controller.
 */
package com.elverix.aajachat.business.lockapp;

import android.content.Intent;
import android.os.Bundle;

import com.elverix.aajachat.base.BaseActivity;
import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.common.user.UserManager;
import com.elverix.aajachat.dialog3.GroupDialogs;

public class LockAppActivity extends BaseActivity {

    private LockAppController controller;

    private GroupBean getGroupBean(Intent intent) {
        // A missing extra yields null, which leaves the view in its no-group state.
        return (GroupBean) intent.getSerializableExtra("group_bean");
    }

    private int getGroupInfoSource(Intent intent) {
        return intent.getIntExtra("group_info_source", -1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        controller = new LockAppController(this);
        setContentView(controller.getContentView());
        controller.showGroup(getGroupBean(getIntent()));
        if (getGroupInfoSource(getIntent()) == 1) {
            GroupDialogs.showGroupDetail(this, getGroupBean(getIntent()));
        }
    }

    @Override
    protected void onDestroy() {
        controller.onViewDestroyed();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        controller.showGroup(getGroupBean(intent));
        if (getGroupInfoSource(intent) == 1) {
            GroupDialogs.showGroupDetail(this, getGroupBean(intent));
        }
    }

    @Override
    protected void onPause() {
        controller.onViewPaused();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        controller.onViewResumed();
        if (getGroupInfoSource(getIntent()) != 3) {
            // Any source other than 3, including -1 when the extra is absent, calls exitIfActive
            // on resume.
            UserManager.getInstance().exitIfActive(this);
        }
    }

}
