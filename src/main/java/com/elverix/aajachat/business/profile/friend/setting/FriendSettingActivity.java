/*
 * Builds the single-chat settings screen: it reads the "app_uid" int extra, which is 0 when
 * absent, and passes it with this activity to a new FriendSettingPresenter.
 */
package com.elverix.aajachat.business.profile.friend.setting;

import com.elverix.aajachat.base.BasePresenter;
import com.elverix.aajachat.base.BasePresenterActivity;

public class FriendSettingActivity extends BasePresenterActivity {

    @Override
    protected BasePresenter createPresenter() {
        int userId = getIntent().getIntExtra("app_uid", 0);
        return new FriendSettingPresenter(this, userId);
    }
}
