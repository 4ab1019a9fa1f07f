/*
 * Picks one of three dialogs when shown, based on the user's aaja value and group membership. With
 * a value below one, a notice dialog shows a ticket, and its button adds this action's aaja
 * amount. A user with a value of one or more who is in no group sees a group popup. A user already
 * in a group sees a retain dialog with a group card. The dialogs' handlers call markDailyBackPrice
 * on UserManager. Several exits lead to openBackPage, which either logs in as a guest into the
 * group or opens it, then records a group click event.
 */
package com.elverix.aajachat.common.user.reward;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.aajachat.R;
import com.elverix.aajachat.analytics.EventTracker;
import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.common.user.UserManager;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.common.user.groupchat.GroupChatHelper;
import com.elverix.aajachat.common.user.groupchat.GroupChatListener;
import com.elverix.aajachat.common.user.groupchat.GroupChatPopup;
import com.elverix.aajachat.dialog3.CommonDialogBinder;
import com.elverix.aajachat.dialog3.DialogConfig;
import com.elverix.aajachat.dialog3.DialogPresets;
import com.elverix.aajachat.group.join.GroupJoiner;
import com.elverix.aajachat.login.guest.GuestLogin;
import com.elverix.aajachat.ui.reward.GroupCardView;
import com.elverix.aajachat.ui.reward.TicketView;

/**
 * Daily back: rewards aaja when the value is below one, otherwise offers a group.
 */

public class DailyBackAction extends RewardAction {

    /**
     * True only when the popup's close listener ran; reset on each popup showing and read in
     * onDismiss to decide whether to open the group.
     */
    private boolean confirmed;
    /**
     * The one group used by all three dialogs and by openBackPage.
     */
    private GroupBean group;

    public DailyBackAction(int aaja, boolean enable, GroupBean group) {
        super(aaja, enable);
        this.group = group;
        // Writes into the passed GroupBean, so the caller's object carries "daily_first_back" too;
        // a null group would throw here.
        group.mGroupSourceType = "daily_first_back";
    }

    private void showRewardsDialog(final Context context) {
        // Reset so a close on an earlier showing does not suppress openBackPage this time.
        confirmed = false;
        final Dialog dialog = new Dialog(context, R.style.DialogCommonTheme);
        // onClose only dismisses and leaves confirmed false, so this route still opens the group
        // in onDismiss.
        GroupChatPopup popup = new GroupChatPopup(context, group, new GroupChatListener() {
            @Override
            public void onClose() {
                dialog.dismiss();
            }
        });
        popup.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // confirmed must be set before dismiss, because onDismiss reads it; a close
                // through this listener skips openBackPage.
                confirmed = true;
                dialog.dismiss();
            }
        });

        dialog.setContentView(popup.getView());
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // The dialog is cancelable, so back press and outside touch also end in this listener,
        // even though it is attached after show().
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                UserManager.getInstance().markDailyBackPrice();
                // Every dismissal except the close listener opens the group, including back press,
                // outside touch and the popup's onClose.
                if (!confirmed) {
                    openBackPage(context);
                }
            }
        });
    }

    private void showRetainDialog(final Context context) {
        Dialog dialog = CommonDialogBinder.create(context);
        CommonDialogBinder.bind(dialog, buildRetainConfig(context, dialog));
        dialog.show();
    }

    private void showNoticeDialog(final Context context) {
        Dialog dialog = CommonDialogBinder.create(context);
        CommonDialogBinder.bind(dialog, buildRewardsConfig(context, dialog));
        dialog.show();
    }

    @Override
    public void show(Activity activity) {
        // The aaja check comes first, so a user with a value of 0 sees the notice dialog even when
        // not in any group.
        if (UserManager.getInstance().getAajaValue() < 1) {
            showNoticeDialog(activity);
        } else if (!GroupChatHelper.isJoinedAnyGroup()) {
            showRewardsDialog(activity);
        } else {
            showRetainDialog(activity);
        }
    }

    private DialogConfig buildRetainConfig(final Context context, Dialog dialog) {
        GroupCardView group = new GroupCardView(dialog.getContext(), this.group);
        String title = dialog.getContext().getResources().getString(R.string.dialog_daily_back_title);
        String msg = dialog.getContext().getResources().getString(R.string.dialog_daily_back_retain_desc);
        // The first listener only marks the price; the second also opens the group.
        return DialogPresets.joinChatDialog(dialog, group, title, msg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserManager.getInstance().markDailyBackPrice();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserManager.getInstance().markDailyBackPrice();
                openBackPage(context);
            }
        });
    }

    private DialogConfig buildRewardsConfig(final Context context, Dialog dialog) {
        String title = dialog.getContext().getResources().getString(R.string.dialog_daily_back_title);
        String msg = dialog.getContext().getResources().getString(R.string.dialog_daily_back_rewards_desc);
        // String.format fills the resource's placeholder with this action's aaja amount, e.g. 3.
        msg = String.format(msg, aaja);
        TicketView ticket = new TicketView(dialog.getContext(), aaja);

        return DialogPresets.customViewDialog(dialog, title, msg, ticket, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The price is marked before the aaja amount is credited.
                UserManager.getInstance().markDailyBackPrice();
                UserManager.getInstance().addAaja(aaja);
            }
        });
    }

    private void openBackPage(final Context context) {
        // Without ready storage, a guest login tagged "back" targets the group; otherwise the
        // group click is handled directly. The click event is recorded in both cases.
        if (!UserAccountManager.getInstance().isStorageReady()) {
            GuestLogin.loginAsGuestToGroup(context, "back", group);
        } else {
            GroupJoiner.handleGroupClick(context, group);
        }
        EventTracker.groupClickAll();
    }

}
