/*
 * Ties the picker together. It owns the loader, hands it to the adapter as the item source and to
 * BaseListView through getListView, and acts as both the refresh listener and the city-selection
 * listener. A tapped city is returned to the calling activity as its result.
 */
package com.elverix.aajachat.business.loctionchoose;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.elverix.aajachat.list.BaseListView;
import com.elverix.aajachat.list.view.ListStateView;
import com.elverix.aajachat.business.loctionchoose.model.CityItem;
import com.elverix.aajachat.list.loader.BaseListLoader;

class LocationPresenter extends BaseListView implements LocationSelectListener {
    /**
     * Field initializers run after super(context) returns, so loader and view are still null while
     * BaseListView's constructor runs.
     */
    private LocationDataLoader loader = new LocationDataLoader(this);
    private LocationChooseView view;

    LocationPresenter(Context context) {
        super(context);
        view = new LocationChooseView(context, new LocationAdapter(loader, this), this);
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    protected BaseListLoader getListView() {
        return loader;
    }

    @Override
    protected ListStateView createAdapter() {
        return view.getContentView();
    }

    @Override
    public void onLocationSelected(CityItem cityItem) {
        Intent data = new Intent();
        // Only the city name is returned, under country_name. context must be the hosting Activity
        // for the two casts below to work.
        data.putExtra("country_name", cityItem.name);
        ((Activity)context).setResult(Activity.RESULT_OK, data);
        ((Activity)context).finish();
    }
}
