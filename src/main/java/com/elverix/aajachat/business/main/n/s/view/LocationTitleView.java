/*
 * Title bar that shows "ChatRoom·" followed by the stored country's name, with a location icon and
 * an action that opens the room list. When no country is stored yet, a runnable posted to this
 * view checks again every three seconds. The checks stop once a country appears, the activity is
 * finishing, or the view detaches.
 */
package com.elverix.aajachat.business.main.n.s.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import app.device.info.SystemInfo;

import com.aajachat.R;
import com.elverix.aajachat.business.main.titleview.AbstractTitleView;
import com.elverix.aajachat.analytics.EventTracker;
import com.elverix.aajachat.config.AppSettings;
import com.elverix.aajachat.countrypicker.CountryPicker;
import com.elverix.aajachat.navigation.ActivityNavigator;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;

import java.util.concurrent.TimeUnit;

public class LocationTitleView extends AbstractTitleView {

    public LocationTitleView(Context context) {
        super(context);
    }

    // retries every 3 seconds until the country is known
    private Runnable refreshLocation = new Runnable() {
        @Override
        public void run() {
            if (SystemInfo.isActivityFinishing(getContext())) {
                return;
            }
            String country = AppSettings.getCountry();
            if (!TextUtils.isEmpty(country)) {
                titleText.setTextWithString("ChatRoom·" + CountryPicker.nameForIsoCode(country));
            } else {
                // The runnable reschedules itself, so the checks continue until a country is found
                // or the activity is finishing.
                LocationTitleView.this.postDelayed(refreshLocation,
                        TimeUnit.SECONDS.toMillis(3));
            }
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing the callback on detach stops any pending check from running against a view that
        // is gone.
        removeCallbacks(refreshLocation);
    }

    @Override
    public void setTitle(String title) {
        Drawable drawable = getResources().getDrawable(R.drawable.location_icon);
        int size = ThemeTokens.dimen12dp;
        // setCompoundDrawables draws nothing unless the drawable has bounds, so a square size is
        // set explicitly.
        drawable.setBounds(0, 0, size, size);
        titleText.setCompoundDrawables(null, null, drawable, null);
        titleText.setCompoundDrawablePadding(ThemeTokens.dimen3dp);
        String country = AppSettings.getCountry();
        if (TextUtils.isEmpty(country)) {
            post(refreshLocation);
        } else {
            titleText.setTextWithString("ChatRoom·" + CountryPicker.nameForIsoCode(country));
        }

        actionView.setVisibility(View.VISIBLE);
        actionView.setOnClickListener(v -> {
            ActivityNavigator.openRoomList(getContext());
            EventTracker.chatRoomMore();
        });
    }
}
