package com.elverix.aajachat.core.dialog.listener;

/**
 * Called when the user confirms a dialog's main action.
 */
public interface DialogActionListener {
    /**
     * Runs when the main action is confirmed. RewardDialogFactory skips the call when no listener
     * is given.
     */
    void onAction();
}
