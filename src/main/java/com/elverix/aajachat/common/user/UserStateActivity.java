/*
 * Base activity that, on every resume, lets UserManager show and clear any pending reward state.
 */
package com.elverix.aajachat.common.user;

import com.elverix.aajachat.base.BaseActivity;

public class UserStateActivity extends BaseActivity {

    @Override
    protected void onResume() {
        super.onResume();
        UserManager.getInstance().exitIfActive(this);
    }
}
