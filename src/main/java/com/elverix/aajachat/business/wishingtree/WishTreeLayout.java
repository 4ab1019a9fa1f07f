/*
 * Builds the wishing tree screen as one FrameLayout and connects it with a host through
 * WishTreeListener. Children are added in a fixed order in initViews(), so later ones draw on top.
 * Avatar clicks, inbox, finding a ring, tree taps, wish sending and opening a wish go out to the
 * host through the listener. The host calls back the package-private methods to show result
 * dialogs, refresh counters and finish a posting. A wish post runs mask button, then
 * onMaskClick(), then WishInputDialog, then onWishPosted(). The host must then end it with
 * onWishResult() or dismissWishDialog(), and both use the wishInputDialog field set by that flow.
 */
package com.elverix.aajachat.business.wishingtree;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.util.ScreenUtils;
import app.util.ViewUtils;
import lib.shared.base.util.thread.scheduler.TaskScheduler;
import lib.base.ui.toast.ToastUtils;

import app.network.manager.NetworkHelper;

import com.aajachat.R;
import com.elverix.aajachat.analytics.EventTracker;
import com.elverix.aajachat.business.wishingtree.avatar.WishEnvelopeDialog;
import com.elverix.aajachat.business.wishingtree.avatar.WishInputDialog;
import com.elverix.aajachat.business.wishingtree.avatar.WishResultDialog;
import com.elverix.aajachat.business.wishingtree.avatar.WishSuccessDialog;
import com.elverix.aajachat.business.wishingtree.guide.WishTreeGuide;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.config.StoragePaths;
import com.elverix.aajachat.share.ShareLauncher;
import com.elverix.widget.i18n.LanguageTextView;
import com.elverix.widget.widget.ClickImageView;

class WishTreeLayout extends FrameLayout {

    /**
     * Implemented by the host. Only the avatar click checks the listener for null; every other
     * handler calls it directly, so the constructor must receive a non-null listener.
     */
    interface WishTreeListener {
        // 收件箱
        void openInbox();

        // 许愿成功
        void onWishPosted(String wishText);

        // 找铃铛
        void onFindRing();

        // 点击事件
        void openWish(WishItem wishItem);

        // 查看头像
        void onAvatarClick(String avatar, boolean forEdit);
    }


    private WishTreeEntranceView inboxButton;
    private WishTreeEntranceView maskButton; // 面具
    private WishTreeEntranceView findRingButton; // 捞铃铛

    private WishTreeListener listener;
    private WishAvatarView avatarView;
    /**
     * This field is replaced each time showWishInputDialog() runs, so onWishResult() and
     * dismissWishDialog() always act on the most recent input dialog.
     */
    private WishInputDialog wishInputDialog;

    /**
     * Only the empty-catch result dialog is kept in a field, so that isDialogShowing() can see it.
     * The other result dialogs are locals.
     */
    private WishResultDialog wishFetchDialog;
    private WishEnvelopeDialog wishDetailDialog;


    /**
     * 初始化许愿树
     */
    public WishTreeLayout(Context context, WishTreeListener listener) {
        super(context);
        this.listener = listener;
        initViews();
    }

    /**
     * 添加用户信息
     */
    private void addUserInfo() {
        avatarView = new WishAvatarView(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ThemeTokens.dimen120dp, ThemeTokens.dimen44dpAlt);
        params.gravity = Gravity.RIGHT;
        params.topMargin = ThemeTokens.dimen56dp;
        addView(avatarView, params);

        // Passes the account's stored wish avatar with forEdit false. The avatar text is read when
        // the click happens, not when the view is built.
        avatarView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAvatarClick(UserAccountManager.getInstance().getAccountRaw().mWishAvatar, false);
            }
        });
        avatarView.setNickName(UserAccountManager.getInstance().getAccountRaw().mNickName);
        // The account's wish avatar is loaded as-is. If it is empty, the default avatar set by
        // WishAvatarView stays.
        avatarView.loadAvatar(UserAccountManager.getInstance().getAccountRaw().mWishAvatar);
    }

    /**
     * 添加返回按钮
     */
    private void addBackButton() {
        ImageView button = new ImageView(getContext());
        button.setImageResource(R.drawable.back_white);
        // Casts the context to Activity, so this layout must be built with an Activity context.
        button.setOnClickListener(v -> {
            ((Activity) getContext()).finish();
        });

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ThemeTokens.dimen20dp, ThemeTokens.dimen20dp);
        params.leftMargin = ThemeTokens.dimen18dp;
        params.topMargin = ThemeTokens.dimen8dp;
        addView(button, params);

        // Widens the touch area of the dimen20dp icon by dimen16dp on every side.
        ViewUtils.expandClickAreaAll(button, ThemeTokens.dimen16dp);
    }


    /**
     * 添加漂浮的云
     */
    private void addClouds() {
        ImageView cloudImage1 = new ImageView(getContext());
        cloudImage1.setImageResource(R.drawable.wish_cloud_1);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.LEFT;
        params.topMargin = ScreenUtils.dpToPx(100);
        params.leftMargin = ScreenUtils.dpToPx(80);
        addView(cloudImage1, params);

        // TRANSLATION_X values are in pixels. This cloud drifts 100 px right, back, 100 px left
        // and back within one 10-second cycle.
        animateCloud(cloudImage1, 0, 100, 0, -100, 0f);


        ImageView cloudImage2 = new ImageView(getContext());
        cloudImage2.setImageResource(R.drawable.wish_cloud_2);
        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params2.gravity = Gravity.RIGHT;
        params2.topMargin = ScreenUtils.dpToPx(40);
        params2.rightMargin = ScreenUtils.dpToPx(40);
        addView(cloudImage2, params2);

        animateCloud(cloudImage2, 0, -100, 0, 100, 0f);


        ImageView cloudImage3 = new ImageView(getContext());
        cloudImage3.setImageResource(R.drawable.wish_cloud_3);
        FrameLayout.LayoutParams params3 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params3.gravity = Gravity.RIGHT;
        params3.topMargin = ThemeTokens.dimen144dp;
        // A negative right margin pushes this cloud partly past the right edge, so part of it
        // starts off screen.
        params3.rightMargin = ScreenUtils.dpToPx(-70);
        addView(cloudImage3, params3);

        animateCloud(cloudImage3, 0, 50, 0, -50, 0f);
    }


    /**
     * 添加收件箱
     */
    private void addInboxButton() {
        inboxButton = new WishTreeEntranceView(getContext());
        inboxButton.setText(getResources().getString(R.string.wish_inbox));
        inboxButton.setImageResource(R.drawable.wish_inbox_icon);
        inboxButton.setOnClickListener(v -> {
            listener.openInbox();
        });

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        // The inbox, mask and find-ring buttons share dimenBottomMargin, so they line up in one
        // bottom row at right, center and left.
        params.bottomMargin = ThemeTokens.dimenBottomMargin;
        params.rightMargin = ThemeTokens.dimen10dp;
        addView(inboxButton, params);
    }


    /**
     * 添加戴面具的按钮
     */
    private void addMaskButton() {
        maskButton = new WishTreeEntranceView(getContext());
        maskButton.setText(getResources().getString(R.string.wish_mask));
        maskButton.setImageResource(R.drawable.wish_mask_icon);
        maskButton.setOnClickListener(v -> {
            onMaskClick();
        });

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        params.bottomMargin = ThemeTokens.dimenBottomMargin;
        addView(maskButton, params);
    }

    /**
     * 点击“捞铃铛”
     */
    private void addFindRingButton() {
        findRingButton = new WishTreeEntranceView(getContext());
        findRingButton.setText(getResources().getString(R.string.wish_find_ring));
        findRingButton.setImageResource(R.drawable.wish_limit);
        findRingButton.setOnClickListener(v -> listener.onFindRing());

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.LEFT | Gravity.BOTTOM;
        params.bottomMargin = ThemeTokens.dimenBottomMargin;
        params.leftMargin = ThemeTokens.dimen10dp;
        addView(findRingButton, params);
    }


    /**
     * 添加分享按钮
     */
    private void addShareButton() {
        ClickImageView shareView = new ClickImageView(getContext());
        shareView.setImageResource(R.drawable.wish_tree_share);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.END;
        params.topMargin = ThemeTokens.dimen8dp;
        params.rightMargin = ThemeTokens.dimen16dp;
        addView(shareView, params);

        shareView.setOnClickListener(v -> {
            ShareLauncher.shareWishTree(getContext());
            EventTracker.sendEvent("wishtree_share");
        });
    }

    /**
     * 添加"许愿树"标题
     */
    private void addTitle() {
        LanguageTextView titleView = new LanguageTextView(getContext());
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        titleView.getPaint().setFakeBoldText(true);
        titleView.setTextColor(Color.WHITE);
        titleView.setText(getResources().getString(R.string.wish_tree));

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.topMargin = ThemeTokens.dimen8dp;
        addView(titleView, params);
    }

    /**
     * 添加树背景
     */
    private void addTreeBackground() {
        ImageView imageView = new ImageView(getContext());
        // CENTER_CROP scales and crops the image, so view coordinates differ from bitmap pixels.
        // The touch handler below undoes this through the image matrix.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(R.drawable.wishingtree_tree_bg);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.BOTTOM;
        addView(imageView, params);

        // 缓存bitmap
        Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
        // Only ACTION_DOWN is examined. The listener always returns false, so the touch is never
        // consumed here.
        imageView.setOnTouchListener((view, event) -> {
            if (bitmap != null && event.getAction() == MotionEvent.ACTION_DOWN) {
                // Rapid repeat taps are ignored through ViewUtils.isFastClick().
                if (ViewUtils.isFastClick()) {
                    return false;
                }
                // 超出图像范围直接return
                float[] point = {event.getX(), event.getY()};
                // Maps the touch from view coordinates back into drawable coordinates by inverting
                // the image matrix.
                Matrix inverse = new Matrix();
                imageView.getImageMatrix().invert(inverse);
                inverse.mapPoints(point);
                // Scales drawable coordinates to bitmap pixels, since intrinsic size and bitmap
                // size can differ. Example: intrinsic width 540 with a 1080-px bitmap maps x 100
                // to pixel 200.
                float x = point[0] * bitmap.getWidth() / imageView.getDrawable().getIntrinsicWidth();
                float y = point[1] * bitmap.getHeight() / imageView.getDrawable().getIntrinsicHeight();
                // Touches that fall in the cropped-away area map outside the bitmap and are
                // ignored.
                if (x < 0 || y < 0 || x >= bitmap.getWidth() || y >= bitmap.getHeight()) {
                    return false;
                }

                // The tap counts as a find-ring tap only if red, green and blue are all above zero
                // and the raw touch y is in the upper three quarters. Example: with view height
                // 2000, y must be under 2000 * 3 / 4 = 1500.
                int touchColor = bitmap.getPixel((int) x, (int) y);
                // 点中红绿蓝都不为 0 且位于上方 3/4 的区域时去捞铃铛
                if (Color.red(touchColor) > 0 && Color.blue(touchColor) > 0 && Color.green(touchColor) > 0 && event.getY() < (view.getHeight() * 3 / 4)) {
                    listener.onFindRing();
                }
            }
            return false;
        });
    }

    /**
     * Back, title, share and clouds are added before the full-size tree image, so they draw
     * beneath it. The tree's touch listener returns false and the image has no click listener, so
     * touches still reach them. User info and the three bottom buttons are added after it and sit
     * on top.
     */
    private void initViews() {
        setBackgroundResource(R.drawable.wishingtree_bg);
        addBackButton();
        addTitle();
        addShareButton();
        addClouds();
        addTreeBackground();
        addUserInfo();
        addFindRingButton();
        addMaskButton();
        addInboxButton();
    }

    /**
     * 许愿点击
     */
    private void onMaskClick() {
        // 埋点
        WishTreeAnalytics.onMakeWishClick();

        // With no wishes left for the day (a remaining count of zero or less), the limit dialog
        // replaces the input dialog.
        if (WishUtils.getWishRemain() <= 0) {
            showWishLimitDialog();
            return;
        }
        showWishInputDialog();
    }

    /**
     * 显示许愿弹窗
     */
    private void showWishInputDialog() {
        wishInputDialog = new WishInputDialog(getContext());
        wishInputDialog.setSendListener(() -> {
            // When offline, a toast is shown and the dialog stays open for a retry.
            if (!NetworkHelper.getInstance().isConnected()) {
                ToastUtils.show(getContext(), R.string.join_action_fail);
                return;
            }
            wishInputDialog.showSending();
            wishInputDialog.setKeyboardVisible(false);
            // Passes the typed text to the host. The dialog stays in its sending state until
            // onWishResult() or dismissWishDialog() is called.
            listener.onWishPosted(wishInputDialog.getInputText());
        });
        wishInputDialog.show();
        wishInputDialog.setKeyboardVisible(true);
    }

    /**
     * 当天许愿机会用完，显示弹框
     */
    void showWishLimitDialog() {
        // Kept as a local, so isDialogShowing() does not count this dialog.
        WishResultDialog wishLimitDialog = new WishResultDialog(getContext());
        wishLimitDialog.setIconResource(R.drawable.wish_limit);
        wishLimitDialog.setTitle(getResources().getString(R.string.wish_limit_count_msg));
        wishLimitDialog.setButtonText(getResources().getString(R.string.ok));
        wishLimitDialog.setButtonClickListener(v -> {
            wishLimitDialog.dismiss();
        });
        wishLimitDialog.show();
    }

    /**
     * 捞铃铛黑洞
     */
    void showWishEmptyDialog() {
        // Stored in a field so that isDialogShowing() reports it while it is visible.
        wishFetchDialog = new WishResultDialog(getContext());
        wishFetchDialog.setIconResource(R.drawable.wish_fetch_empty);
        wishFetchDialog.setTitle(getResources().getString(R.string.wish_find_ring_empty));
        wishFetchDialog.setButtonText(getResources().getString(R.string.ok));
        wishFetchDialog.setButtonClickListener(v -> {
            wishFetchDialog.dismiss();
        });
        wishFetchDialog.show();
    }

    /**
     * 5%提示
     */
    void showGot5BellsDialog() {
        WishResultDialog wish5Dialog = new WishResultDialog(getContext());
        wish5Dialog.setIconResource(R.drawable.wish_got5_bells);
        wish5Dialog.setTitle(getResources().getString(R.string.wish_got5_bells_msg));
        wish5Dialog.setButtonText(getResources().getString(R.string.ok));
        wish5Dialog.setButtonClickListener(v -> {
            wish5Dialog.dismiss();
        });
        wish5Dialog.show();
    }

    /**
     * 抓铃铛用完了
     */
    void showFindRingLimitDialog() {
        WishResultDialog findRingLimitDialog = new WishResultDialog(getContext());
        findRingLimitDialog.setIconResource(R.drawable.findring_wish_limit);
        findRingLimitDialog.setTitle(getResources().getString(R.string.wish_find_ring_limit_msg));
        findRingLimitDialog.setButtonText(getResources().getString(R.string.ok));
        findRingLimitDialog.setButtonClickListener(v -> {
            findRingLimitDialog.dismiss();
        });
        findRingLimitDialog.show();
    }

    /**
     * The button goes straight to the input dialog, without the remaining-wish check that
     * onMaskClick() does.
     */
    void showWishLimitAddDialog() {
        WishResultDialog wishLimitDialog = new WishResultDialog(getContext());
        wishLimitDialog.setIconResource(R.drawable.wish_limit_add);
        wishLimitDialog.setTitle(getResources().getString(R.string.wish_for_get_find_ring_count_msg));
        wishLimitDialog.setButtonText(getResources().getString(R.string.wish_go_wish));
        wishLimitDialog.setButtonClickListener(v -> {
            wishLimitDialog.dismiss();
            showWishInputDialog();
        });
        wishLimitDialog.show();

    }

    /**
     * 刷新头像
     */
    void refreshAvatar() {
        // The stored wish avatar path is not an http URL, so WishAvatarView loads it with caching
        // off and a newly written file at the same path shows up.
        avatarView.loadAvatar(StoragePaths.getWishAvatarPath());
    }

    /**
     * 刷新捞铃铛剩余次数
     */
    void refreshFindRingRedDot() {
        // Both red-dot counters read their counts from WishUtils each time they are refreshed.
        findRingButton.setRedCount(WishUtils.getFindRingRemain());
    }

    /**
     * 刷新许愿机会
     */
    void refreshMaskRedDot() {
        maskButton.setRedCount(WishUtils.getWishRemain());
    }

    /**
     * 许愿异常情况下关闭许愿弹窗
     */
    void dismissWishDialog() {
        // Needs showWishInputDialog() to have run first, because wishInputDialog is only set
        // there.
        wishInputDialog.dismiss();
        ToastUtils.show(getContext(), R.string.join_action_fail);
    }

    boolean isWishing() {
        return false;
    }

    /**
     * Only the wish detail dialog and the empty-catch dialog are checked. The limit, five-bells,
     * find-ring-limit and success dialogs are locals and are not counted.
     */
    boolean isDialogShowing() {
        if (wishDetailDialog != null && wishDetailDialog.isShowing()) {
            return true;
        }
        if (wishFetchDialog != null && wishFetchDialog.isShowing()) {
            return true;
        }
        return false;
    }

    /**
     * 添加背景动画
     */
    private void animateCloud(View imageView, float... translations) {
        // Movement and fade share a 10-second linear cycle and run together, so the alpha change 1
        // to 0.3 to 1 stays in step with the drift on every repeat.
        ObjectAnimator translation = ObjectAnimator.ofFloat(imageView, View.TRANSLATION_X, translations);
        translation.setInterpolator(new LinearInterpolator());
        translation.setDuration(10 * 1000);
        translation.setRepeatCount(ValueAnimator.INFINITE);
        translation.setRepeatMode(ValueAnimator.RESTART);


        ObjectAnimator alphaAnimation = ObjectAnimator.ofFloat(imageView, View.ALPHA, 1.0f, 0.3f, 1.0f);
        alphaAnimation.setInterpolator(new LinearInterpolator());
        alphaAnimation.setDuration(10 * 1000);
        alphaAnimation.setRepeatCount(ValueAnimator.INFINITE);
        alphaAnimation.setRepeatMode(ValueAnimator.RESTART);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(translation, alphaAnimation);
        set.start();
    }


    /**
     * 抓铃铛结果显示弹框
     */
    void showWishDetail(WishItem item) {
        // On confirm, the envelope's exit animation plays, the pick is recorded and the mask guide
        // is shown. The dialog's onDismiss callback hands the item to the host to open.
        wishDetailDialog = new WishEnvelopeDialog(getContext(), new WishEnvelopeDialog.WishEnvelopeListener() {
            @Override
            public void onConfirm() {
                wishDetailDialog.playExitAnimation();
                WishTreeAnalytics.onPickReplace();
                playMaskAnimation();
            }

            @Override
            public void onDismiss() {
                // 事件展现Wish详情
                listener.openWish(item);
            }
        });
        wishDetailDialog.setMessage(item.wishContent);
        wishDetailDialog.show();
    }

    /**
     * 许愿动画，播放被戴面具的动画
     */
    void playMaskAnimation() {
        // The mask animation here is the guide anchored on the mask button.
        WishTreeGuide.showGuide(maskButton);
    }


    /**
     * 已经发布结束
     */
    void onWishResult(boolean get5) {
        // Counters are refreshed first, so the mask and find-ring red dots show the new counts
        // before any dialog appears.
        refreshMaskRedDot();
        refreshFindRingRedDot();

        wishInputDialog.playExitAnimation();

        // get5 true schedules the five-bells dialog with delay 500 on TaskScheduler. Otherwise a
        // success dialog is shown and scheduled to dismiss itself with delay 2000.
        if (get5) {
            // 获得5%铃铛
            TaskScheduler.schedule(2, this::showGot5BellsDialog, 500);
        } else {
            WishSuccessDialog wishSuccessDialog = new WishSuccessDialog(getContext());
            wishSuccessDialog.show();

            TaskScheduler.schedule(2, wishSuccessDialog::dismiss, 2000);
        }
    }

    void setInboxRedCount(int count) {
        inboxButton.setRedCount(count);
    }
}
