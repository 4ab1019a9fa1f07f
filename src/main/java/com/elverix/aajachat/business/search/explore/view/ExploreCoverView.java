/*
 * Shows an item's thumbnail as a rounded, center-cropped image with a play icon centered on top.
 * bind loads the thumbnail with Glide at high priority, showing a grey color on error and clearing
 * the load when the view detaches. A tap is dropped by the fast-click check; otherwise it logs an
 * analytics event and runs the type-1 explore action, which opens the chat plus a preview when a
 * session exists.
 */
package com.elverix.aajachat.business.search.explore.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.network.url.UrlModelFactory;

import app.util.ScreenUtils;
import app.util.ViewUtils;

import com.aajachat.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.elverix.aajachat.business.search.explore.ExploreActions;
import com.elverix.aajachat.common.bean.MomentVideoBean;
import com.elverix.aajachat.analytics.EventTracker;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.roundimg.RoundedImageView;

public class ExploreCoverView extends FrameLayout {

    /**
     * Computed once when the class loads: screen width minus 32dp, matching the 16dp left and
     * right margins ExploreItemView gives the cover. ExploreItemView uses it as the maximum cover
     * width.
     */
    public static final int coverWidth =
            ScreenUtils.getScreenWidth() - ThemeTokens.dimen32dp;

    private MomentVideoBean item;
    private RoundedImageView imageView;

    public ExploreCoverView(Context context) {
        super(context);
        initLayout();
    }

    private void addImageView() {
        imageView = new RoundedImageView(getContext());
        imageView.setOval(false);
        imageView.setCornerRadius(ThemeTokens.dimen3dp);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The later call wins, so the image is center-cropped into the size ExploreItemView
        // computed.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //入口近似于防抖
                if (ViewUtils.isFastClick()) {
                    return;
                }
                EventTracker.contentVideo();
                // item is whatever bind last set; a tap before any bind passes null.
                ExploreActions.performActionWithLogin(getContext(), item, 1);
            }
        });
    }

    private void addPlayIcon() {
        ImageView playView = new ImageView(getContext());
        playView.setImageResource(R.drawable.download_play);
        playView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        int w = ThemeTokens.dimen32dp;
        LayoutParams params = new LayoutParams(w, w);
        params.gravity = Gravity.CENTER;
        addView(playView, params);
    }

    private void initLayout() {
        addImageView();
        addPlayIcon();
    }

    public void bind(MomentVideoBean item) {
        this.item = item;
        // clearOnDetach ties the request to attachment, so a recycled or detached view does not
        // keep its load running.
        Glide.with(imageView.getContext()).load(UrlModelFactory.toModel(item.thumbnailUrl))
                .error(new ColorDrawable(ThemeTokens.colorA8A8A8))
                .priority(Priority.HIGH)
                .into(imageView)
                .clearOnDetach();
    }
}
