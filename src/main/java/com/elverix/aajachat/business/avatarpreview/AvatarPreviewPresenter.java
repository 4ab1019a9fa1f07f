/*
 * Builds the preview view, gives it the URL, and acts as its save listener. A save click becomes a
 * download request for that same URL.
 */
package com.elverix.aajachat.business.avatarpreview;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.elverix.aajachat.base.BasePresenter;
import com.elverix.aajachat.business.preview.DownloadLauncher;

class AvatarPreviewPresenter extends BasePresenter implements AvatarSaveListener {

    private AvatarPreviewView view;

    public AvatarPreviewPresenter(Context context, String preview_file_url) {
        super(context);
        view = new AvatarPreviewView(context, this);
        view.setImageUrl(preview_file_url);
    }

    @Override
    public View getContentView() {
        return view;
    }

    @Override
    public void onSave(String url) {
        // The context is cast to Activity, so the presenter must be created with one; the URL is
        // passed twice.
        DownloadLauncher.checkPermissionThenDownload((Activity) context, 0, url, url, 0, 0, 0);
    }
}
