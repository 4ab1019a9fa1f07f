/*
 * Hosts the media detail screen by reading a list of preview items and a start index, then handing
 * both to a presenter that builds the view. The values come from the saved state bundle after
 * recreation, or from the launching intent on first start. Back presses and the lifecycle
 * callbacks are forwarded to the presenter. A null or empty list finishes the activity at once. On
 * state save, the presenter's current position and items are written under the same keys the
 * readers use, so a recreated screen reopens where the user was.
 */
package com.elverix.aajachat.business.resourcedetail;

import android.os.Bundle;
import android.util.Pair;

import lib.common.base.util.StatusBarHelper;

import com.elverix.aajachat.base.BaseActivity;
import com.elverix.aajachat.business.preview.model.PreviewItem;
import com.elverix.aajachat.util.ListPaginator;

import java.io.Serializable;
import java.util.ArrayList;

import app.log2.LogFacade;

public class ResourceDetailActivity extends BaseActivity {

    private int position;
    private ArrayList<PreviewItem> resourceList;
    private ResourceDetailPresenter presenter;

    /**
     * The bundle takes priority over the intent so that a recreated activity uses the position
     * saved by onSaveInstanceState rather than the launch position. A missing key gives 0.
     */
    private int readPosition(Bundle bundle) {
        return bundle != null ? bundle.getInt("resource_pos", 0) : getIntent().getIntExtra("resource_pos", 0);
    }

    private void loadState(Bundle bundle) {
        this.position = readPosition(bundle);
        this.resourceList = readResourceList(bundle);
    }

    /**
     * A missing key gives null, which onCreate treats the same as an empty list and finishes.
     */
    private ArrayList<PreviewItem> readResourceList(Bundle bundle) {
        return bundle != null
                ? (ArrayList<PreviewItem>) bundle.getSerializable("resource_detail_list")
                : (ArrayList<PreviewItem>) getIntent().getSerializableExtra("resource_detail_list");
    }

    @Override
    public void onBackPressed() {
        // Back first closes the comment panel if it is open; the activity only closes when the
        // presenter reports it hid nothing.
        if (presenter != null && !presenter.handleBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        loadState(bundle);
        // After finish() the presenter stays null, and each lifecycle method below checks for that
        // before forwarding.
        if (resourceList == null || resourceList.isEmpty()) {
            finish();
            LogFacade.logError("ResourceDetailActivity", "resourceList is empty");
            return;
        }
        // The presenter must exist before setContentView because it supplies the root view.
        // onViewReady runs afterwards to bind the children and start loading.
        presenter = new ResourceDetailPresenter(this, resourceList, position);
        setContentView(presenter.getView());
        presenter.onViewReady();
        StatusBarHelper.setTransparent(this);
    }

    @Override
    protected void onDestroy() {
        ResourceDetailPresenter detailPresenter = this.presenter;
        if (detailPresenter != null) {
            detailPresenter.onViewDestroyed();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        ResourceDetailPresenter detailPresenter = this.presenter;
        if (detailPresenter != null) {
            detailPresenter.onViewPaused();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ResourceDetailPresenter detailPresenter = this.presenter;
        if (detailPresenter != null) {
            detailPresenter.onViewResumed();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        ResourceDetailPresenter detailPresenter = this.presenter;
        if (detailPresenter != null) {
            // The pair gives the position (first) and the item list (second), built from the
            // pager's current index and items. They are stored under the keys that readPosition
            // and readResourceList read back.
            Pair pageWindow =
                    ListPaginator.getPageWindow(detailPresenter.getCurrentPosition(), presenter.getItems());
            bundle.putInt("resource_pos", (Integer) pageWindow.first);
            bundle.putSerializable(
                    "resource_detail_list",
                    (Serializable) pageWindow.second);
        } else {
            // Without a presenter, the values loaded in onCreate are written back unchanged.
            bundle.putInt("resource_pos", position);
            bundle.putSerializable("resource_detail_list", resourceList);
        }
    }
}
