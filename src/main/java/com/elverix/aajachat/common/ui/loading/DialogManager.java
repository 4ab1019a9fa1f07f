/*
 * Shows three kinds of small dialogs for an Activity: a loading indicator with a spinning icon, a
 * success or custom view that closes itself through a delayed TaskScheduler task, and a fail
 * message that closes the same way. Each kind keeps its own static map from the Activity's
 * hashCode to a weak reference of its dialog, so a request made while one is already showing
 * reuses or skips it instead of stacking a second. The dismiss methods and the destroy callback
 * installed by registerLifecycle close the dialog and drop its map entry. showLoadingDialog,
 * showView and showFailText do nothing for a null or finishing Activity.
 */
package com.elverix.aajachat.common.ui.loading;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.aajachat.R;
import com.elverix.aajachat.base.AajaChatApplication;
import lib.shared.base.util.thread.scheduler.TaskScheduler;

import java.lang.ref.WeakReference;

public class DialogManager {
    /**
     * Weak references let a dialog be collected while its entry is still in the map; findDialog
     * then returns null for that key.
     */
    private static SparseArray<WeakReference<Dialog>> loadingDialogs = new SparseArray<>();
    private static SparseArray<WeakReference<Dialog>> viewDialogs = new SparseArray<>();
    private static SparseArray<WeakReference<Dialog>> failDialogs = new SparseArray<>();

    public static Dialog showLoading(Activity activity) {
        return showLoadingWithListener(activity, null);
    }

    public static Dialog showLoadingWithListener(Activity activity, DismissCallback listener) {
        return showLoadingText(activity, R.string.loading, listener);
    }

    public interface DismissCallback {
        void onDismiss();
    }

    /**
     * Returns false when there is no entry for this context or its dialog has been collected.
     */
    public static boolean isLoadingShowing(Context context) {
        Dialog dialog = findDialog(context, loadingDialogs);
        if (dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }

    public static Dialog showLoadingText(Activity activity, int text, DismissCallback listener) {
        return showLoadingDialog(activity, text, true, listener);
    }

    /**
     * The pivot is given in absolute pixels as half the view's current size, using integer
     * division, so a 108-pixel icon turns about (54, 54). Each full turn takes 1000 ms.
     */
    private static void startSpin(ImageView image) {
        Animation anim = new RotateAnimation(0.0f, 360.0f, image.getWidth() / 2, image.getHeight() / 2);
        anim.setDuration(1000L);
        // An infinite repeat count makes the spin run until stopSpin cancels it.
        anim.setRepeatCount(Animation.INFINITE);
        image.startAnimation(anim);
    }

    /**
     * Returns true only if an entry exists, its dialog is still referenced, and that dialog is on
     * screen now.
     */
    private static boolean isDialogShowing(Activity activity, SparseArray<WeakReference<Dialog>> dialogs) {
        Dialog dialog = findDialog(activity, dialogs);
        return dialog != null && dialog.isShowing();
    }

    private static void stopSpin(ImageView image) {
        Animation anim = image.getAnimation();
        if (anim != null) {
            anim.cancel();
        }
    }

    /**
     * Returns the loading dialog already showing for this Activity instead of creating a second
     * one, or null for a null or finishing Activity. The cancel flag only sets
     * cancel-on-touch-outside; createDialogWithCancel always lets the back key cancel the dialog.
     */
    public static Dialog showLoadingDialog(Activity activity, int text, boolean cancel, DismissCallback listener) {
        Dialog dialog = null;
        if (activity != null && !activity.isFinishing()) {
            if (isDialogShowing(activity, loadingDialogs)) {
                return findDialog(activity, loadingDialogs);
            }
            dialog = createDialogWithCancel(activity, cancel);
            final IconTextLayout layout = new IconTextLayout(activity, R.drawable.dialog_loading_icon, text);
            dialog.setContentView(layout);
            // Spinning starts once the dialog is shown and stops in the dismiss listener, so the
            // infinite animation does not outlive the dialog.
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    startSpin(layout.getIcon());
                }
            });
            // The caller's callback runs after the spin stops, on every dismissal, including a
            // cancel by the back key or by an outside touch.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    stopSpin(layout.getIcon());
                    if (listener != null) {
                        listener.onDismiss();
                    }
                }
            });
            dialog.show();
            // The entry is stored after show(), under the Activity's hashCode, and replaces any
            // earlier entry for that key.
            loadingDialogs.put(activity.hashCode(), new WeakReference<>(dialog));
        }
        return dialog;
    }

    public static void dismissLoading(Activity activity) {
        dismissDialog(activity, loadingDialogs);
    }

    public static Dialog showSuccess(Activity activity) {
        return showView(activity, new IconTextLayout(activity, R.drawable.dialog_success_icon, R.string.send_success));
    }

    public static Dialog showSuccessText(Activity activity, int textId) {
        return showView(activity, new IconTextLayout(activity, R.drawable.dialog_success_icon, textId));
    }

    /**
     * Unlike the loading and fail variants, a second call made while a view dialog is showing
     * returns null rather than the existing dialog.
     */
    public static Dialog showView(Activity activity, View view) {
        Dialog dialog = null;
        if (activity != null && !activity.isFinishing()) {
            if (isDialogShowing(activity, viewDialogs)) {
                return null;
            }
            dialog = createDialog(activity);
            dialog.setContentView(view);
            final Dialog viewDialog = dialog;
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    // After the 1000 delay the dialog dismisses itself if it is still up, and its
                    // entry is removed, so the next showView for this Activity builds a fresh one.
                    TaskScheduler.postDelayed(2, new Runnable() {
                        @Override
                        public void run() {
                            if (viewDialog.isShowing()) {
                                viewDialog.dismiss();
                            }
                            viewDialogs.remove(activity.hashCode());
                        }
                    }, 1000L);
                }
            });
            dialog.show();
            viewDialogs.put(activity.hashCode(), new WeakReference<>(dialog));
        }
        return dialog;
    }

    public static void dismissView(Activity activity) {
        dismissDialog(activity, viewDialogs);
    }

    /**
     * The entry is removed only when its dialog is still referenced; a dialog that has been
     * collected leaves its key in the map.
     */
    private static void dismissDialog(Activity activity, SparseArray<WeakReference<Dialog>> dialogs) {
        Dialog dialog = findDialog(activity, dialogs);
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialogs.remove(activity.hashCode());
        }
    }

    public static void showFail(Activity activity) {
        showFailText(activity, R.string.fail);
    }

    /**
     * Returns the existing fail dialog if one is showing, or null for a null or finishing
     * Activity.
     */
    public static Dialog showFailText(Activity activity, int textId) {
        if (activity != null && !activity.isFinishing()) {
            if (isDialogShowing(activity, failDialogs)) {
                return findDialog(activity, failDialogs);
            }
            Dialog dialog = createDialog(activity);
            dialog.setContentView(new IconTextLayout(activity, R.drawable.dialog_fail_icon, textId));
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    // This auto-dismiss leaves the failDialogs entry in place. isDialogShowing
                    // then finds a dialog that is not showing, so the next call builds a new one
                    // and overwrites the entry.
                    TaskScheduler.postDelayed(2, new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                        }
                    }, 1000L);
                }
            });
            dialog.show();
            failDialogs.put(activity.hashCode(), new WeakReference<>(dialog));
            return dialog;
        }
        return null;
    }

    public static void dismissFail(Activity activity) {
        dismissDialog(activity, failDialogs);
    }

    /**
     * Keys are hashCode values, matching the Activity.hashCode() keys the show methods store
     * under.
     */
    private static Dialog findDialog(Context context, SparseArray<WeakReference<Dialog>> dialogs) {
        WeakReference<Dialog> reference = dialogs.get(context.hashCode());
        if (reference != null) {
            return reference.get();
        }
        return null;
    }

    /**
     * Dialogs made through this path can also be closed by touching outside them.
     */
    private static Dialog createDialog(Context context) {
        return createDialogWithCancel(context, true);
    }

    /**
     * FEATURE_NO_TITLE must be requested before content is set, and callers only set content after
     * this returns.
     */
    private static Dialog createDialogWithCancel(Context context, boolean cancel) {
        Dialog dialog = new Dialog(context, R.style.DialogTransparentTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(cancel);
        return dialog;
    }

    /**
     * Needs to be called, with the application available, before destroyed Activities get their
     * dialogs dismissed and their map entries cleared. Each call registers another callback.
     */
    public static void registerLifecycle() {
        Application app = AajaChatApplication.getApplication();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Clearing all three maps here keeps no window or entry tied to an Activity that
                // is gone.
                DialogManager.dismissLoading(activity);
                DialogManager.dismissView(activity);
                DialogManager.dismissFail(activity);
            }
        });
    }
}
