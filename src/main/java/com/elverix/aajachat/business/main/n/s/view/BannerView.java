/*
 * Shows one banner image and opens the banner's target web page when tapped. bind loads the poster
 * with Glide, shows a grey fill if the load fails, and sets the click action. It does nothing at
 * all if the context is already destroyed.
 */
package com.elverix.aajachat.business.main.n.s.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.network.url.UrlModelFactory;
import app.device.info.SystemInfo;

import com.bumptech.glide.Glide;
import com.elverix.aajachat.business.main.n.s.model.BannerItem;
import com.elverix.aajachat.analytics.EventTracker;
import com.elverix.aajachat.navigation.ActivityNavigator;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;

public class BannerView extends FrameLayout {

    private ImageView banner;

    public BannerView(Context context) {
        super(context);
        createImageView();
    }

    public void bind(BannerItem.BannerData data) {
        // This returns early because Glide cannot start a load for a destroyed Activity, and it
        // also means no click action is set.
        if (SystemInfo.isContextDestroyed(getContext())) {
            return;
        }
        // clearOnDetach releases the request when the image leaves the window.
        Glide.with(getContext())
                .load(UrlModelFactory.toModel(data.poster))
                .error(new ColorDrawable(ThemeTokens.colorA8A8A8))
                .into(banner)
                .clearOnDetach();
        setOnClickListener(v -> {
            ActivityNavigator.openWebPage(getContext(), data.title, data.target, true, data.poster, "banner");
            EventTracker.sendEvent("banner_click");
        });
    }

    private void createImageView() {
        banner = new ImageView(getContext());
        banner.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, ThemeTokens.dimen100dp);
        lp.topMargin = ThemeTokens.dimen5dp;
        addView(banner, lp);
    }
}
