/*
 * Shows one image full screen with a save button. The activity reads the image URL from its
 * launching intent and hands it to the presenter, which owns the view.
 */
package com.elverix.aajachat.business.avatarpreview;

import android.os.Bundle;

import com.elverix.aajachat.base.BasePresenterActivity;

public class AvatarPreviewActivity extends BasePresenterActivity<AvatarPreviewPresenter> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected AvatarPreviewPresenter createPresenter() {
        return new AvatarPreviewPresenter(this, fitContentToSystemWindows());
    }

    private String fitContentToSystemWindows() {
        return getIntent().getStringExtra("preview_file_url");
    }
}
