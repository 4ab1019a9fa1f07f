/*
 * A full-width, non-focusable popup that appears at the top of an activity to show a notification
 * with icon, title, optional content and an optional bottom row of left and right buttons. show()
 * places it through the overridden showAtLocation, which also schedules dismissTask after
 * durationMs; calling show() again while it is visible restarts that timer instead of showing it
 * twice. A tap on the content runs the main listener, and a quick upward swipe dismisses the
 * popup. A left or right button runs its listener and then always dismisses. The popup's context
 * must be an Activity, since several methods cast it.
 */
package com.elverix.aajachat.notification;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import app.util.ViewUtils;
import app.util.DrawableUtils;
import app.util.ScreenUtils;
import lib.shared.base.util.thread.scheduler.TaskScheduler;

import com.aajachat.R;
import com.elverix.aajachat.common.imageloader.ImageLoader;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.i18n.LanguageTextView;

class FloatNotifyPopup extends PopupWindow implements OnClickListener {
    private View bottomLayout;
    private LanguageTextView contentView;
    /**
     * Auto-dismiss delay in milliseconds; it is read when dismissal is scheduled, so setDuration
     * must come before show to take effect.
     */
    private int durationMs =  6000;
    private FrameLayout contentLayout;
    /**
     * The same Runnable instance is scheduled and cancelled, so the cancel in show can find the
     * pending dismissal.
     */
    private Runnable dismissTask = () -> dismiss();
    private float downY = 0.0f;
    private long downTime = 0;

    private ImageView iconView;
    private OnClickListener leftClickListener;
    private View leftLayout;
    private LanguageTextView leftText;
    private OnClickListener mainClickListener;
    private OnClickListener rightClickListener;
    private View rightLayout;
    private LanguageTextView rightText;
    /**
     * Minimum upward travel in pixels for a swipe to dismiss, set in initViews.
     */
    private int swipeThreshold = 0;
    private LanguageTextView titleView;

    FloatNotifyPopup(Context context) {
        super(context);
        setWidth(ScreenUtils.getScreenWidth());
        setAnimationStyle(R.style.popwin_anim_style);
        setBackgroundDrawable(new BitmapDrawable());
        setClippingEnabled(false);
        setOutsideTouchable(false);
        setFocusable(false);
        View view = View.inflate(context, R.layout.layout_notify_float, null);
        setContentView(view);
        initViews(view);
    }

    private void initViews(View view) {
        // Half of 40dp: at a density of 3, dpToPx(40) is 120, giving a 60 px threshold.
        swipeThreshold = ScreenUtils.dpToPx(40) / 2;
        this.bottomLayout = view.findViewById(R.id.rlBottom);
        this.titleView = (LanguageTextView) view.findViewById(R.id.tvTitle);
        this.contentView = (LanguageTextView) view.findViewById(R.id.tvContent);
        this.iconView = (ImageView) view.findViewById(R.id.ivIcon);
        this.leftLayout = view.findViewById(R.id.flLeft);
        this.rightLayout = view.findViewById(R.id.flRight);
        this.leftText = (LanguageTextView) view.findViewById(R.id.tvLeft);
        this.rightText = (LanguageTextView) view.findViewById(R.id.tvRight);
        view.findViewById(R.id.viewDivider);
        contentLayout =  view.findViewById(R.id.flContent);
        leftLayout.setClickable(true);
        leftLayout.setBackground(DrawableUtils.createColorSelector(0, Color.WHITE, ThemeTokens.color0d000000));
        leftLayout.setOnClickListener(this);
        rightLayout.setClickable(true);
        rightLayout.setBackground(DrawableUtils.createColorSelector(0, Color.WHITE, ThemeTokens.color0d000000));
        rightLayout.setOnClickListener(this);
        contentLayout.setOnClickListener(v -> {
            if (mainClickListener != null && !ViewUtils.isFastClick()) {
                mainClickListener.onClick(v);
            }
        });
        contentLayout.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downY = event.getY();
            		downTime = System.currentTimeMillis();
                    // Returning false leaves the down event unconsumed, so the click listener
                    // still fires for a plain tap.
                    return false;
                case MotionEvent.ACTION_UP:
                    if (event.getY() < downY) {
                        // 向上滑动
                        if (Math.abs(event.getY() - downY) > swipeThreshold) {
                           if ((System.currentTimeMillis() - downTime) < 1000) {
                               dismiss();
                               return true;
                           }
                        }
                    }
                    return false;
            }
            return false;
        });
        this.leftText.setCompoundDrawablePadding(ScreenUtils.dpToPx(5));
        this.leftText.setOnClickListener(this);
        this.rightText.setCompoundDrawablePadding(ScreenUtils.dpToPx(5));
        this.rightText.setOnClickListener(this);
    }

    public void show() {
        if (isShowing()) {
            // Cancel then reschedule restarts the countdown, so each new show of a visible popup
            // keeps it up for a full durationMs.
            TaskScheduler.cancel(dismissTask);
            TaskScheduler.scheduleDelayed(2, this.dismissTask, this.durationMs);
            return;
        }
        // The offsets passed here are ignored by the override below.
        showAtLocation(((Activity) getContentView().getContext()).getWindow().getDecorView(), Gravity.TOP, 0, 0);
    }

    public void setIconResource(int resId) {
        this.iconView.setImageResource(resId);
    }

    public void dismiss() {
        Activity act  = (Activity) getContentView().getContext();
        // Nothing is dismissed once the activity is finishing; an IllegalArgumentException from
        // the superclass dismiss is swallowed.
        if (act == null || act.isFinishing()) {
            return;
        }
        try {
            super.dismiss();
        }catch (IllegalArgumentException e){

        }
    }

    public void onClick(View v) {
        // The button and its text both count as that side; the listener is skipped on a fast
        // repeat click, but the popup dismisses either way.
        if (v == this.leftText || v == this.leftLayout) {
            if (this.leftClickListener != null && !ViewUtils.isFastClick()) {
                this.leftClickListener.onClick(v);
            }
            dismiss();
        } else if (v == this.rightText || v == this.rightLayout) {
            if (this.rightClickListener != null && !ViewUtils.isFastClick()) {
                this.rightClickListener.onClick(v);
            }
            dismiss();
        }
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        Activity context = (Activity) getContentView().getContext();
        if (context == null || context.isFinishing()) {
            return;
        }
        try {
            // The x and y arguments are replaced by 0 and a 20dp offset from the top.
            super.showAtLocation(parent, gravity, 0,ScreenUtils.dpToPx(20));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Dismissal is scheduled even when the superclass call threw.
        TaskScheduler.scheduleDelayed(2, this.dismissTask, this.durationMs);
    }

    public void setRightClickListener(OnClickListener rightClickListener) {
        this.rightClickListener = rightClickListener;
    }

    public void setContentTextColor(int color) {
        this.contentView.setTextColor(color);
    }

    void setContentText(CharSequence text) {
        this.contentView.setText(text);
    }

    public void setDuration(int durationMs) {
        this.durationMs = durationMs;
    }

    public void setIconBitmap(Bitmap bitmap) {
        // A null bitmap keeps the icon that is already shown.
        if (bitmap != null) {
            this.iconView.setImageBitmap(bitmap);
        }
    }

    public void setMainClickListener(OnClickListener mainClickListener) {
        this.mainClickListener = mainClickListener;
    }

    public void setIconUrl(String url) {
        ImageLoader.loadWithPlaceholder(this.iconView, url, R.drawable.default_avatar);
    }

    public void hideContent() {
        // Title-only layout: content and bottom row hidden, title moved to an 8dp top margin; the
        // title's layout params must be FrameLayout params.
        this.contentView.setVisibility(View.GONE);
        setBottomVisibility(View.GONE);
        FrameLayout.LayoutParams   params =   (FrameLayout.LayoutParams)this.titleView.getLayoutParams();
        params.topMargin = ScreenUtils.dpToPx(8);
        this.titleView.setLayoutParams(params);
    }

    public void setTitle(CharSequence title) {
        this.titleView.setText(title);
    }

    public void setBottomVisibility(int visibility) {
        this.bottomLayout.setVisibility(visibility);
    }

    public void setLeftClickListener(OnClickListener leftClickListener) {
        this.leftClickListener = leftClickListener;
    }
}
