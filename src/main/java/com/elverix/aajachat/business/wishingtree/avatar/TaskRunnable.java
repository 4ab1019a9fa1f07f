package com.elverix.aajachat.business.wishingtree.avatar;

/**
 * Shows the envelope dialog's one-time reply guide once its buttons have been laid out.
 */
final class TaskRunnable implements Runnable {

    private final WishEnvelopeDialog dialog;

    TaskRunnable(WishEnvelopeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        if (dialog.isShowing()) {
            dialog.showGuideTip();
        }
    }
}
