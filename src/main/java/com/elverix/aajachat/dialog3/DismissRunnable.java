/*
 * Runs once the delay after the ticket animation ends, closing the dialog or leaving it open for
 * the user, then firing the item's action.
 */
package com.elverix.aajachat.dialog3;

class DismissRunnable implements Runnable {

    final DelayedDismissCallback callback;

    DismissRunnable(DelayedDismissCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (this.callback.outer.item.visible) {
            this.callback.dialogInterface.dismiss();
        } else {
            this.callback.outer.dialog.setCancelable(true);
            this.callback.outer.dialog.setCanceledOnTouchOutside(true);
        }
        // Reached in both branches; a null callback is skipped.
        if(this.callback.outer.item.callback != null){
            this.callback.outer.item.callback.onAction();
        }
    }
}
