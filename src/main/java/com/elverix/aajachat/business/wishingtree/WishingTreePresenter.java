/*
 * Drives the wishing tree screen through WishTreeLayout. The layout reports taps via
 * WishTreeListener, WishingTreeApi reports server results via Callback2, and WishTreeUnreadCounter
 * pushes inbox counts. A pick is a timed round: shaking the WishBellDialog resets state, starts
 * fetchWish and a one-second tick, and finishWishing then acts on whatever resultCode and
 * wishResult the fetch stored. A fetch failure cancels the round instead. Posting a wish spends
 * one wish allowance and can add five find-ring uses.
 */
package com.elverix.aajachat.business.wishingtree;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import app.log2.LogFacade;
import elverix.file.FileUtils;
import lib.shared.base.util.thread.scheduler.TaskScheduler;

import com.aajachat.R;
import com.elverix.aajachat.notification.NotifyManager2;
import com.elverix.aajachat.base.BasePresenter;
import com.elverix.aajachat.business.wishingtree.avatar.WishAvatarDialog;
import com.elverix.aajachat.business.wishingtree.avatar.WishBellDialog;
import com.elverix.aajachat.business.wishingtree.guide.WishTreeGuide;
import com.elverix.aajachat.business.wishingtree.stranger.WishChatLauncher;
import com.elverix.aajachat.business.wishingtree.unread.WishTreeUnreadCounter;
import com.elverix.aajachat.common.user.account.UserAccountBean;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.chat.session2.ChatSessionManager;
import com.elverix.aajachat.navigation.ActivityNavigator;
import com.elverix.aajachat.config.StoragePaths;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import lib.base.ui.toast.ToastUtils;

/**
 * 许愿树presenter
 */
class WishingTreePresenter extends BasePresenter implements WishTreeLayout.WishTreeListener, WishingTreeApi.Callback2,
        WishTreeUnreadCounter.UnreadCountListener {

    public WishingTreePresenter(Context ctx) {
        super(ctx);
        initFloatView(ctx);
    }

    private void initFloatView(Context ctx) {
        floatView = new WishTreeLayout(ctx, this);
    }

    @Override public View getContentView() {
        return floatView;
    }

    @Override public void onViewResumed() {
    }

    /**
     * The avatar dialog from showRandomAvatar opens before listener registration; in tips mode its
     * dismissal may lead straight into the shake dialog.
     */
    @Override public void onViewReady() {
        floatView.refreshFindRingRedDot();
        floatView.refreshMaskRedDot();
        showRandomAvatar();
        registerWishListener();
        WishTreeAnalytics.onTreeShow();
        refreshFloatView();
    }

    @Override public void onViewPaused() {

    }

    @Override public void onViewDestroyed() {
        // Cancelling the tick keeps a pending finishWishing from touching dialogs after the screen
        // is gone.
        TaskScheduler.cancel(tickTask);
        unregisterWishListener();
        if (resultHelper != null) {
            resultHelper.dismissLoadingDialog((Activity) context);
        }
    }

    private void loadAssetAvatar(String path) {
        // The asset copy runs through TaskScheduler.post with id 1, and the avatar refresh is
        // posted with id 2, the id the tick also uses when it touches dialogs.
        TaskScheduler.post(1, () -> {
            try {
                AssetManager assetManager = context.getAssets();
                String assetPath = path.replace("file:///android_asset/", "");
                InputStream inputStream = assetManager.open(assetPath);
                String avatarPath = StoragePaths.getWishAvatarPath();
                // Only a successful copy persists the account and refreshes the avatar; on failure
                // nothing changes.
                boolean isSuccess = FileUtils.writeStreamToFile(inputStream, avatarPath);
                if (isSuccess) {
                    UserAccountManager.getInstance().persistIfReady();
                    TaskScheduler.post(2, () -> {
                        floatView.refreshAvatar();
                    });
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        });
    }

    @Override public void onAvatarClick(String avatar, boolean isTips) {
        avatarDialog = new WishAvatarDialog(context, avatar);
        avatarDialog.setListener(new WishAvatarDialog.AvatarListener() {
            @Override public void onAvatarChosen(String path) {
                // An empty path is only logged. An asset path is copied into the avatar file
                // first. Any other path is not copied, and the avatar file is refreshed as it
                // stands.
                if (TextUtils.isEmpty(path)) {
                    LogFacade.logError("WishingTreePresenter", "showAvatarDialog path is null");
                } else if (path.contains("android_asset")) {
                    loadAssetAvatar(path);
                } else {
                    UserAccountManager.getInstance().persistIfReady();
                    floatView.refreshAvatar();
                }
            }
        });
        // A tips dialog, or any dialog opened before an avatar file exists, starts from the given
        // avatar; otherwise it shows the saved file.
        if (isTips || !FileUtils.exists(StoragePaths.getWishAvatarPath())) {
            avatarDialog.loadAvatar(avatar);
        } else {
            avatarDialog.loadAvatar(StoragePaths.getWishAvatarPath());
        }
        // In tips mode the dialog stands in for the screen: back finishes the activity, and
        // dismissing the dialog continues to the new-user shake dialog.
        if (isTips) {
            avatarDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        ((Activity) context).finish();
                        return true;
                    }
                    return false;
                }
            });
            avatarDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override public void onDismiss(DialogInterface dialog) {
                    showPendingDialog();
                }
            });
        }

        avatarDialog.show();
    }

    private void showPendingDialog() {
        // Only during the new-user guide does the shake dialog open right after the avatar dialog;
        // the ring guide is then marked as shown.
        if (WishTreeGuide.isNewUserGuide()) {
            showWishDialog();
            WishTreeGuide.markRingGuideShown();
        }
    }

    private void refreshFloatView() {
        floatView.playMaskAnimation();
    }

    @Override public void openInbox() {
        ActivityNavigator.openWishingTreeSessions(context);
        WishTreeAnalytics.onInboxClick();
    }

    @Override public void onFindRing() {
        // Ignores taps while the layout already shows a dialog, so a second round cannot start
        // over the first.
        if (floatView.isDialogShowing()) {
            return;
        }
        WishTreeAnalytics.onPickClick();
        int remain = WishUtils.getFindRingRemain();
        // With no find-ring uses left, the dialog depends on wishes. If none are left either, the
        // hard limit dialog shows; otherwise the dialog pointing to wishing shows, since a sent
        // wish can add uses.
        if (remain <= 0) {
            int wishRemain = WishUtils.getWishRemain();
            if (wishRemain <= 0) {
                floatView.showFindRingLimitDialog();
            } else {
                floatView.showWishLimitAddDialog();
            }
        } else {
            showWishDialog();
        }
    }

    @Override public void onUnreadCountChanged(int count) {
        floatView.setInboxRedCount(count);
    }

    @Override public void onWishResult(int result, WishItem item) {
        if (result == 1) {
            WishTreeAnalytics.onWishSentSuccess();
            WishUtils.consumeWish();
            int wishRemain = WishUtils.getWishRemain();
            boolean gainRing;
            // consumeWish runs first, so wishRemain is the count after this wish. Out of 10, the
            // first three wishes of a day leave 9, 8 and 7 and each adds 5 find-ring uses; from
            // the fourth wish on, nothing is added.
            if (wishRemain >= 7) {
                int findRingRemain = WishUtils.getFindRingRemain();
                WishUtils.setFindRingCount(findRingRemain + 5);
                gainRing = true;
            } else {
                gainRing = false;
            }

            floatView.onWishResult(gainRing);
        } else if (result == 2) {
            floatView.showWishLimitDialog();
        } else {
            LogFacade.logError("WishingTreePresenter", "onWishResult fail,code = " + result);
            floatView.dismissWishDialog();
        }
    }

    @Override public void onFetchResult(int result, final WishItem item) {
        // -1 ends the round at once: the shake dialog closes, the shake sound stops if playing,
        // and the tick is cancelled so finishWishing never runs.
        if (result == -1) {
            detailDialog.dismiss();
            WishUtils.releaseShakeSound();
            ToastUtils.show(context, R.string.join_action_fail);
            TaskScheduler.cancel(tickTask);
            return;
        }
        // Other codes are only stored for finishWishing. If the ticks run out before any reply,
        // resultCode is still -2 from resetWishState.
        resultCode = result;
        wishResult = item;
    }

    @Override public void openWish(WishItem item) {
        if (resultHelper == null) {
            // The launcher is kept after first use, so onViewDestroyed can dismiss its loading
            // dialog.
            resultHelper = new WishChatLauncher();
        }
        resultHelper.startStrangerChat((Activity) context, item);
        WishTreeAnalytics.onPickReply();
    }

    @Override public void onWishPosted(String content) {
        // The sound and the analytics event fire at once; allowance changes wait for onWishResult.
        wishApi.postWish(content);
        WishUtils.playWishSound();
        WishTreeAnalytics.onWishSent();
    }

    boolean consumeBackPress() {
        return floatView.isWishing();
    }

    void showWishDialog() {
        detailDialog = new WishBellDialog(context);
        // Each shake starts a fresh round on this dialog: the tick is queued without delay, state
        // is reset and a fetch is sent.
        detailDialog.setShakeListener(() -> {
            TaskScheduler.post(2, tickTask);
            resetWishState();
            wishApi.fetchWish();
            WishTreeAnalytics.onPickStep2();
        });
        detailDialog.show();
        WishTreeAnalytics.onPickStep1();
    }

    void sendAvatar() {
        if (avatarDialog != null) {
            avatarDialog.loadAvatar(StoragePaths.getWishAvatarPath());
        }
    }

    // polls once a second while the dialog is open and finishes after six ticks
    private Runnable tickTask = new Runnable() {
        @Override
        public void run() {
            // retryCount counts ticks since resetWishState. The first tick runs without delay and
            // each later one 1000 ms after the previous, so the sixth, about five seconds after
            // the shake, ends the round. If the dialog closes sooner, the chain stops and
            // finishWishing is not called.
            retryCount++;
            if (retryCount >= 6) {
                finishWishing();
            } else if (detailDialog.isShowing()) {
                TaskScheduler.postDelayed(2, tickTask, 1000L);
            }
        }
    };

    private void finishWishing() {
        detailDialog.dismiss();

        // resultCode is never set to -1, so every round that reaches this point spends one
        // find-ring use, including -2 when no reply came in time.
        if (resultCode != -1) {
            WishUtils.consumeFindRing();
            floatView.refreshFindRingRedDot();
            WishTreeAnalytics.onPickStep3();
        }

        // 1 shows the fetched wish. 3 zeroes the local find-ring count and shows the same limit
        // dialogs as onFindRing. 4 and -2 show the empty result. Other codes show nothing once the
        // dialog has closed.
        switch (resultCode) {
            case 1:
                handleWishResult(wishResult);
                WishTreeAnalytics.onPickMessage();
                break;

            case 3:
                WishUtils.setFindRingCount(0);
                int remain = WishUtils.getWishRemain();
                if (remain <= 0) {
                    floatView.showFindRingLimitDialog();
                } else {
                    floatView.showWishLimitAddDialog();
                }
                break;

            case 4:
            case -2:
                floatView.showWishEmptyDialog();
                WishTreeAnalytics.onPickLeaf();
                break;
            default:
        }
    }

    private void handleWishResult(WishItem item) {
        // An item with no chatId, or with a chatId that has no local session, is shown with a
        // short vibration; one whose chat already exists shows the empty result instead.
        if (TextUtils.isEmpty(item.chatId) || !ChatSessionManager.getInstance().hasSession(item.chatId)) {
            // notify user
            NotifyManager2.vibrateShort();
            floatView.showWishDetail(item);
        } else {
            // have chat
            floatView.showWishEmptyDialog();
        }
    }

    private void registerWishListener() {
        WishTreeUnreadCounter.getInstance().registerListener(this);
    }

    private void unregisterWishListener() {
        WishTreeUnreadCounter.getInstance().unregisterListener(this);
    }

    private void resetWishState() {
        // -2 means no reply yet, which finishWishing treats like code 4.
        retryCount = 0;
        resultCode = -2;
        wishResult = null;
    }

    private void showRandomAvatar() {
        UserAccountBean user = UserAccountManager.getInstance().getAccount();
        // Only an http URL counts as a chosen avatar; otherwise the avatar dialog opens in tips
        // mode. nextInt(5) + 1 gives indexes 1 to 5, so entry 0 of PRESET_AVATARS is never picked.
        if (TextUtils.isEmpty(user.mWishAvatar) || !user.mWishAvatar.startsWith("http")) {
            Random random = new Random();
            int index = random.nextInt(5) + 1;
            onAvatarClick(WishAvatarPresets.PRESET_AVATARS.get(index), true);
        }
    }

    /**
     * floatView is set once in the constructor. detailDialog is replaced on each showWishDialog,
     * so tickTask and onFetchResult act on the latest dialog.
     */
    private WishTreeLayout floatView;
    private WishBellDialog detailDialog;
    private WishChatLauncher resultHelper;
    private WishAvatarDialog avatarDialog;
    private int retryCount;
    private WishingTreeApi wishApi = new WishingTreeApi(this);
    private int resultCode = -2;
    private WishItem wishResult = null;
}
