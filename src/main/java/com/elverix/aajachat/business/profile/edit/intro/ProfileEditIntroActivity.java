package com.elverix.aajachat.business.profile.edit.intro;

import com.elverix.aajachat.base.BasePresenter;
import com.elverix.aajachat.base.BasePresenterActivity;

/**
 * 编辑个人简介页面
 */
public class ProfileEditIntroActivity extends BasePresenterActivity {

    /**
     * Created in createPresenter, so it is null until the base class calls that method.
     */
    private IntroEditPresenter introEditPresenter;

    @Override
    protected BasePresenter createPresenter() {
        introEditPresenter = new IntroEditPresenter(this);
        return introEditPresenter;
    }

    @Override
    public void onBackPressed() {
        // 添加了未保存内容的提示框，return返回键的返回点按键都被此方法接管，故此直接返回。
        boolean needSave = introEditPresenter.hasUnsavedChanges();
        // When there are changes, the presenter has already shown the save prompt, so the default
        // back handling is skipped.
        if (needSave) {
            return;
        }
        super.onBackPressed();
    }
}
