/*
 * Shows one-time tooltip hints pointing at the download or fullscreen button, layered over the
 * playback controls. Each public Once method checks a flag in ResourceGuideHelper, skips the hint
 * if it is already marked, and otherwise schedules it and sets the flag. The private builders make
 * a TooltipConfig with a 10000 duration and post the creation of the tooltip view. The created
 * views are kept in fields, and removeGuides takes them out whenever the window stops being
 * visible.
 */
package com.elverix.aajachat.business.resourcedetail.playback;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.aajachat.R;
import com.elverix.aajachat.business.resourcedetail.helper.ResourceGuideHelper;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.common.widget.tooltip.TooltipConfig;
import com.elverix.aajachat.common.widget.tooltip.TooltipManager;

class GuideOverlayView extends FrameLayout {
    private View fullscreenGuide;
    private View downloadGuide;

    public GuideOverlayView(Context context) {
        super(context);
    }

    /**
     * Pins the download hint to the top-end corner of this overlay. The fullscreen variant below
     * pins its hint to the bottom end.
     */
    private void showDownloadGuide(final View anchor) {
        TooltipConfig.Builder builder = new TooltipConfig.Builder();
        builder.setPosition(2);
        builder.setDuration(10000);
        builder.setText(TagStyles.getString(R.string.user_guide_resource_download));

        final TooltipConfig config = builder.build();
        // post() defers building the tooltip until after the current call returns. On a view that
        // is not yet attached, the runnable is held until attachment, so the call works even from
        // a parent's constructor.
        post(new Runnable() {
            @Override
            public void run() {
                TooltipManager manager = new TooltipManager();
                // The tooltip view is kept so removeGuides can detach it later; without the field
                // it would stay on screen after the window hides.
                downloadGuide = manager.show(config, GuideOverlayView.this, anchor);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.END | Gravity.TOP;
                addView(downloadGuide, params);
            }
        });
    }

    private void showFullscreenGuide(final View anchor) {
        TooltipConfig.Builder builder = new TooltipConfig.Builder();
        builder.setPosition(1);
        builder.setDuration(10000);
        builder.setText(TagStyles.getString(R.string.user_guide_play_fullscreen));

        final TooltipConfig config = builder.build();
        post(new Runnable() {
            @Override
            public void run() {
                TooltipManager manager = new TooltipManager();
                fullscreenGuide = manager.show(config, GuideOverlayView.this, anchor);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.END | Gravity.BOTTOM;
                addView(fullscreenGuide, params);
            }
        });
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Both INVISIBLE and GONE count as hidden here, so neither hint is left behind when the
        // window comes back.
        if (visibility != View.VISIBLE) {
            removeGuides();
        }
    }

    public void showDownloadGuideOnce(View view) {
        if (ResourceGuideHelper.isDownloadGuideShown()) {
            return;
        }

        showDownloadGuide(view);
        // The flag is set as soon as the tooltip is scheduled, before the posted runnable draws
        // it. A window hidden in between still counts the hint as shown.
        ResourceGuideHelper.markDownloadGuideShown();
    }

    public void showFullscreenGuideOnce(View view) {
        if (ResourceGuideHelper.isFullscreenGuideShown()) {
            return;
        }

        showFullscreenGuide(view);
        ResourceGuideHelper.markFullscreenGuideShown();
    }

    /**
     * The null checks let this run when none or only one guide exists. Nulling the fields turns a
     * second call into a no-op.
     */
    private void removeGuides() {
        if (fullscreenGuide != null) {
            removeView(fullscreenGuide);
            fullscreenGuide = null;
        }
        if (downloadGuide != null) {
            removeView(downloadGuide);
            downloadGuide = null;
        }
    }
}
