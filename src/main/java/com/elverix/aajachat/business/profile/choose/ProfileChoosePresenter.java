/*
 * Connects the choose screen's view to its host Activity. It builds the view from the title and
 * mode, gives it the items when onViewReady is called, and turns a confirm into an activity
 * result. The items list is passed to the view by reference, so flags changed by the adapter are
 * the ones returned.
 */
package com.elverix.aajachat.business.profile.choose;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.elverix.aajachat.base.BasePresenter;

import java.io.Serializable;
import java.util.List;

class ProfileChoosePresenter extends BasePresenter implements ProfileChooseView.SelectCallback {
    private ProfileChooseView view;
    private List<ProfileChooseItem> items;


    ProfileChoosePresenter(Context context, String title, boolean singleChoice, List<ProfileChooseItem> items) {
        super(context);
        this.items = items;
        this.view = new ProfileChooseView(this.context, title, singleChoice, this);
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void onViewPaused() {

    }

    @Override
    public void onViewReady() {
        view.setViewData(items);
    }

    @Override
    public void onSelected(List<ProfileChooseItem> selectedItems) {
        Intent intent = new Intent();
        // The result uses the same "profile_choose_data" key that the launching screen reads. The
        // cast holds because getSelectedItems builds an ArrayList.
        intent.putExtra("profile_choose_data", (Serializable) selectedItems);
        ((Activity) context).setResult(Activity.RESULT_OK, intent);
        ((Activity) context).finish();
    }

}
