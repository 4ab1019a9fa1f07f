/*
 * Hosts the moment composer. It reads the request id and camera flag from its intent extras, gives
 * them to the presenter, and routes picker results, preview deletions and back presses to that
 * presenter.
 */
package com.elverix.aajachat.business.main.moment.post;

import android.content.Intent;

import com.elverix.aajachat.base.BasePresenter;
import com.elverix.aajachat.base.BasePresenterActivity;
import com.elverix.aajachat.feature.media.picker.model.MediaItem;

import java.util.List;

public class MomentPostActivity extends BasePresenterActivity {

    private MomentPostPresenter postPresenter;

    private int getMomentRequestId() {
        // Returns 0 when the extra is missing; the presenter treats only values above 0 as an
        // existing post to edit.
        return this.getIntent().getIntExtra("moment_request_id", 0);
    }

    private boolean isFromCamera() {
        return this.getIntent().getBooleanExtra("is_camera", false);
    }

    @Override
    protected BasePresenter createPresenter() {
        // Keeps a typed reference so later calls need no cast.
        this.postPresenter = new MomentPostPresenter(this, this.getMomentRequestId(), this.isFromCamera());
        return this.postPresenter;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 8 is the media picker result and 29 the preview screen opened from onMediaClick.
        if(requestCode != 8 || resultCode != RESULT_OK) {
            if(requestCode == 29 && resultCode == RESULT_OK) {
                this.handleDeletedMedia(data);
            }
        }
        else {
            ((MomentPostPresenter)this.presenter).onPickerResult(data);
        }
    }

    /**
     * The presenter returns true after it shows the draft dialog; otherwise the default back
     * handling runs.
     */
    @Override
    public void onBackPressed() {
        if(this.postPresenter.handleBack()) {
            return;
        }

        super.onBackPressed();
    }

    /**
     * The preview screen returns the media the user removed; a missing or empty list changes
     * nothing. The raw list is cast to MediaItem without a check.
     */
    private void handleDeletedMedia(Intent data) {
        List deleteList = data.getParcelableArrayListExtra("delete_media_list");
        if(deleteList != null && (!deleteList.isEmpty())) {
            this.postPresenter.removeMedia(((List<MediaItem>)deleteList));
        }
    }
}
