/*
 * Full-screen host for the LoginPage presenter. createPresenter reads the phone number, group,
 * explore content and page referrer from the launching intent, then builds the presenter with the
 * phone number and referrer. Every onResume writes the phone number, group and explore content
 * back as a RESULT_OK result. Activity results are split between request code 13 and the Facebook
 * login helper, and back presses are gated by the presenter.
 */
package com.elverix.aajachat.business.login.dispatch;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.view.WindowManager;

import com.google.android.gms.auth.api.credentials.Credential;
import com.elverix.aajachat.analytics.EventTracker;
import com.elverix.aajachat.base.BasePresenterActivity;
import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.common.bean.MomentVideoBean;
import com.elverix.aajachat.login.facebook.FbLoginHelper;

public class LoginDispatchActivity extends BasePresenterActivity<LoginPage> {

    private int pageRefer;
    private String phoneNumber;
    private GroupBean groupBean;
    private MomentVideoBean exploreContentBean;

    private void setResultData() {
        Intent intent = new Intent();
        intent.putExtra("phone_number", phoneNumber);
        intent.putExtra("group_bean", groupBean);
        intent.putExtra("explore_content_bean", exploreContentBean);
        setResult(RESULT_OK, intent);
    }

    private void readGroupBean() {
        groupBean = (GroupBean)getIntent().getSerializableExtra("group_bean");
    }

    private void readExploreContentBean(){
        exploreContentBean = (MomentVideoBean)getIntent().getSerializableExtra("explore_content_bean");
    }

    private void readPageRefer() {
        // Falls back to -1 when the launcher supplied no page_refer.
        pageRefer = getIntent().getIntExtra("page_refer", -1);
    }

    private void readPhoneNumber() {
        phoneNumber = getIntent().getStringExtra("phone_number");
    }

    private void setupWindow() {
        // Requests fullscreen and clears the force-not-fullscreen flag so the two don't conflict.
        // The decor view is then painted white behind the transparent window format.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().setFormat(PixelFormat.TRANSPARENT);
        getWindow().getDecorView().setBackgroundColor(Color.WHITE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 13 carries a Credential from Google Play services. Its id, or an empty
        // string when the result or the extra is missing, goes to the presenter, and every other
        // code is passed to FbLoginHelper.
        if (requestCode == 13) {
            Credential credential = null;
            if (data != null) {
                credential = data.getParcelableExtra(Credential.EXTRA_KEY);
            }
            presenter.onPhoneInput(credential != null ? credential.getId() : "");
        } else {
            FbLoginHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // When confirmExit returns false, the back press is swallowed and nothing is logged. The
        // event is tracked only after the activity has actually handled the back press.
        if (presenter.confirmExit()) {
            super.onBackPressed();
            EventTracker.guestLoginBack();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The result is rewritten on each resume, so whenever the activity finishes, the caller
        // gets RESULT_OK with the values read at creation.
        setResultData();
    }

    @Override
    protected LoginPage createPresenter() {
        // Window setup and the extra reads come before the constructor call, so phoneNumber and
        // pageRefer are filled in when they are passed to LoginPage.
        setupWindow();
        readPhoneNumber();
        readGroupBean();
        readPageRefer();
        readExploreContentBean();
        return new LoginPage(this, phoneNumber, pageRefer);
    }
}
