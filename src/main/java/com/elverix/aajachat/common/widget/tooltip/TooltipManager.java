/*
 * Creates a BubbleTipView, places it against an anchor, and removes it on click, on dismiss, or
 * after the config's duration. show binds against the parent's rectangle and leaves adding the
 * view to the caller. showInActivity adds the view to the window's decor view inside a runnable
 * posted to the anchor. isDismissed is only ever set to true.
 */
package com.elverix.aajachat.common.widget.tooltip;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import lib.shared.base.util.thread.scheduler.TaskScheduler;

import com.elverix.aajachat.common.ui.TagStyles;

/**
 * 提示tip
 */
public class TooltipManager {

    private ViewGroup parent;
    private BubbleTipView bubbleTipView;
    private boolean isDismissed;

    /**
     * The caller must add the returned view to parent; dismiss later removes it from that same
     * parent.
     */
    public View show(final TooltipConfig config, ViewGroup parent, final View anchor) {
        createTipView(config, parent.getContext());
        View v = bubbleTipView;
        bubbleTipView.bind(TagStyles.getViewRect(anchor), TagStyles.getViewRect(parent), config);
        this.parent = parent;
        scheduleAutoDismiss(config);
        return v;
    }

    public boolean isShowing() {
        return !isDismissed;
    };

    public void showInActivity(Activity activity, final TooltipConfig config, final View anchor) {
        parent = (ViewGroup) activity.getWindow().getDecorView();
        createTipView(config, activity);
        // Binding waits for the anchor's posted runnable. The isDismissed check stops a tooltip
        // dismissed in the meantime from being added.
        anchor.post(new Runnable() {

            @Override
            public void run() {
                if (isDismissed) {
                    return;
                }
                bubbleTipView.bind(TagStyles.getViewRect(anchor), null, config);
                parent.addView(bubbleTipView);
            }
        });
        scheduleAutoDismiss(config);
    }

    public void dismiss() {
        // parent is null before any show and after a dismiss, so these calls return early.
        if (isDismissed || parent == null) {
            return;
        }
        isDismissed = true;
        parent.removeView(bubbleTipView);
        parent = null;
        bubbleTipView = null;
    }

    void scheduleAutoDismiss(final TooltipConfig config) {
        if (config.getDuration() > 0) {
            // Passes the duration as the delay. If the tooltip was already dismissed by then,
            // dismiss returns early.
            TaskScheduler.postDelayed(2, this::dismiss, config.getDuration());
        }
    }

    void createTipView(final TooltipConfig config, Context context) {
        bubbleTipView = new BubbleTipView(context, new BubbleTipView.OnClickCallback() {

            @Override
            public void onClick(View view) {
                View.OnClickListener clickListener = config.getClickListener();
                if (clickListener != null) {
                    clickListener.onClick(view);
                }
                // Any click on the bubble also closes it, after the config's listener runs.
                dismiss();
            }
        });
    }
}
