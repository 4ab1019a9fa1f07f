/*
 * Presenter that owns the country list view and saves the selected index when the page pauses.
 */
package com.elverix.aajachat.business.country;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.elverix.aajachat.base.BasePresenter;

/**
 * 国家选择页面的委托类
 */
class CountrySelectDelegate extends BasePresenter {

    private CountrySelectView countryView;

    CountrySelectDelegate(Context context) {
        super(context);
        this.countryView = new CountrySelectView(context);
    }

    @Override
    public View getView() {
        return countryView;
    }

    @Override
    public void onViewPaused() {
        // Saves only when a selected name exists. The index saved is the adapter's current
        // selection, so the next opening starts from it.
        if (!TextUtils.isEmpty(countryView.getSelectCountry())) {
            CountryPrefs.saveSelectedIndex(countryView.getSelectPos());
        }
    }

    void finishWithSelection() {
        countryView.finishWithResult();
    }
}
