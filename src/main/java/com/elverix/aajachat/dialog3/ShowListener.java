/*
 * Starts a chain in which the dialog's show plays the item's flipTicketView animation with its
 * selected flag and icon, DelayedDismissCallback reacts to its end, and DismissRunnable later
 * reads this listener's item and dialog.
 */
package com.elverix.aajachat.dialog3;

import android.app.Dialog;
import android.content.DialogInterface;

import com.elverix.aajachat.common.bean.ClickableItem;

/**
 * 弹窗显示时启动动画，动画结束后延迟关闭弹窗或恢复弹窗可取消。
 */
final class ShowListener implements DialogInterface.OnShowListener {
    final ClickableItem item;

    final Dialog dialog;

    ShowListener(ClickableItem item, Dialog dialog) {
        this.item = item;
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        this.item.flipTicketView.playAnimation(this.item.selected,this.item.icon,new DelayedDismissCallback(this, dialogInterface));
    }
}
