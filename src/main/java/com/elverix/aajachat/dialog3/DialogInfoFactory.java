/*
 * Creates ClickableItem objects whose FlipTicketView is later shown as the custom view of
 * DialogPresets.itemDialog. Each method builds a new item, disabled and visible, with a new
 * FlipTicketView tied to the given context. Most of them pick that view's hint string at random
 * through randomTitleRes. The join-group and add-friend items use a fixed string, are marked
 * selected and have their text and listener cleared. Apart from those two, the methods differ only
 * in the value put in icon and in whether a callback is stored, and only the constant title table
 * is shared between calls.
 */
package com.elverix.aajachat.dialog3;

import android.content.Context;

import com.aajachat.R;
import com.elverix.aajachat.groupcard.ActionCallback;
import com.elverix.aajachat.ui.reward.FlipTicketView;
import com.elverix.aajachat.common.bean.ClickableItem;

import java.util.Random;

public class DialogInfoFactory {
    /**
     * This is the pool that randomTitleRes draws from. It must stay non-empty, because
     * Random.nextInt throws for a bound of zero, and any entry added here can appear on every
     * random item.
     */
    private static final int[] TICKET_TITLES = new int[]{R.string.ticket_change_group_update,
            R.string.ticket_change_share_for_tickets, R.string.ticket_change_max_ticket,
            R.string.ticket_change_ticket_reset};

    /**
     * bg is stored as icon, and the callback is stored in callback.
     */
    public static ClickableItem createIconItem(Context context, int bg, ActionCallback callback) {
        ClickableItem item = new ClickableItem();
        item.selected = false;
        item.icon = bg;

        // A new view is made for each item. Because itemDialog adds it to a dialog's frame, an
        // item can go into only one dialog, so a fresh item is needed for each dialog shown.
        FlipTicketView ticketView = new FlipTicketView(context, randomTitleRes());
        item.flipTicketView = ticketView;
        item.enabled = false;
        item.visible = true;
        // The callback is only stored here, and nothing in this file calls it.
        item.callback = callback;

        return item;
    }

    /**
     * type is stored in icon, just as bg is in createIconItem.
     */
    public static ClickableItem createTypedItem(Context context, int type, ActionCallback callback) {
        ClickableItem item = new ClickableItem();
        item.selected = false;
        // type is stored with no range check. It and bg in createIconItem are the only inputs that
        // change icon.
        item.icon = type;

        FlipTicketView ticketView = new FlipTicketView(context, randomTitleRes());
        item.flipTicketView = ticketView;
        item.enabled = false;
        item.visible = true;
        item.callback = callback;
        return item;
    }

    /**
     * This item has no callback, so callback is left at its default.
     */
    public static ClickableItem createDefaultItem(Context context) {
        ClickableItem item = new ClickableItem();
        item.selected = false;
        // icon is fixed at 1 here and in every other factory except createIconItem and
        // createTypedItem.
        item.icon = 1;

        FlipTicketView ticketView = new FlipTicketView(context, randomTitleRes());
        item.flipTicketView = ticketView;
        item.enabled = false;
        item.visible = true;
        return item;
    }

    public static ClickableItem createUpdateItem(Context context, ActionCallback callback) {
        ClickableItem item = new ClickableItem();
        item.selected = false;
        item.icon = 1;

        // The hint is drawn from all four titles, as in the other named factories, so the method
        // name does not fix which string appears.
        FlipTicketView ticketView = new FlipTicketView(context, randomTitleRes());
        item.flipTicketView = ticketView;
        item.enabled = false;
        item.visible = true;
        item.callback= callback;
        return item;
    }

    public static ClickableItem createMaxItem(Context context, ActionCallback callback) {
        ClickableItem item = new ClickableItem();
        item.selected = false;
        item.icon = 1;

        // A max item is just as likely to show, say, ticket_change_share_for_tickets as
        // ticket_change_max_ticket, since each has a one-in-four chance.
        FlipTicketView ticketView = new FlipTicketView(context, randomTitleRes());
        item.flipTicketView = ticketView;
        item.enabled = false;
        item.visible = true;
        item.callback = callback;
        return item;
    }

    public static ClickableItem createResetItem(Context context, ActionCallback callback) {
        ClickableItem item = new ClickableItem();
        item.selected = false;
        item.icon = 1;

        FlipTicketView ticketView = new FlipTicketView(context, randomTitleRes());
        item.flipTicketView = ticketView;
        item.enabled = false;
        item.visible = true;
        item.callback = callback;
        return item;
    }

    public static ClickableItem createShareItem(Context context, ActionCallback callback) {
        ClickableItem item = new ClickableItem();
        item.selected = false;
        item.icon = 1;

        // This item gets the share-for-tickets title only by chance, one draw in four.
        FlipTicketView ticketView = new FlipTicketView(context, randomTitleRes());
        item.flipTicketView = ticketView;
        item.enabled = false;
        item.visible = true;
        item.callback= callback;
        return item;
    }

    public static ClickableItem createExchangeItem(Context context, ActionCallback callback) {
        ClickableItem item = new ClickableItem();
        item.selected = false;
        item.icon = 1;

        // The exchange and change items use the same random pool, and no title in TICKET_TITLES is
        // kept for either.
        FlipTicketView ticketView = new FlipTicketView(context, randomTitleRes());
        item.flipTicketView = ticketView;
        item.enabled = false;
        item.visible = true;
        item.callback = callback;
        return item;
    }

    public static ClickableItem createChangeItem(Context context, ActionCallback callback) {
        ClickableItem item = new ClickableItem();
        item.selected = false;
        item.icon = 1;

        FlipTicketView ticketView = new FlipTicketView(context, randomTitleRes());
        item.flipTicketView = ticketView;
        item.enabled = false;
        item.visible = true;
        item.callback = callback;
        return item;
    }

    /**
     * Unlike the random items, this one is selected, uses a fixed hint string, and clears text and
     * listener. A dialog built from it gets an empty label and a click that only dismisses.
     */
    public static ClickableItem createJoinGroupItem(Context context, ActionCallback callback) {
        ClickableItem item = new ClickableItem();
        item.selected = true;
        item.icon = 1;

        // R.string.ticket_change_join_group is not in TICKET_TITLES, so this hint never comes from
        // the random pool.
        FlipTicketView ticketView = new FlipTicketView(context, R.string.ticket_change_join_group);
        item.flipTicketView = ticketView;
        item.enabled = false;
        item.text = "";
        item.listener = null;
        item.visible = true;
        item.callback = callback;
        return item;
    }

    public static ClickableItem createRandomTitleItem(Context context) {
        ClickableItem item = new ClickableItem();
        item.selected = false;
        item.icon = 1;

        // Its fields match createDefaultItem's, and both leave callback unassigned.
        FlipTicketView ticketView = new FlipTicketView(context, randomTitleRes());
        item.flipTicketView = ticketView;
        item.enabled = false;
        item.visible = true;
        return item;
    }

    public static ClickableItem createAddFriendItem(Context context, ActionCallback callback) {
        ClickableItem item = new ClickableItem();
        item.selected = true;
        item.icon = 1;

        // R.string.add_friend_dialog_hint is also outside the random pool, so this item always
        // shows the same hint.
        FlipTicketView ticketView = new FlipTicketView(context, R.string.add_friend_dialog_hint);
        item.flipTicketView = ticketView;
        item.enabled = false;
        // The empty text becomes the second button's label in itemDialog, but that button stays
        // hidden while enabled is false.
        item.text = "";
        item.listener = null;
        item.visible = true;
        item.callback = callback;
        return item;
    }

    // Picks one of the ticket hint strings at random.
    private static int randomTitleRes() {
        // A new Random is made on each call. nextInt(4) returns 0 to 3, so the index always fits
        // the table. For example, a draw of 2 returns R.string.ticket_change_max_ticket.
        int random = new Random().nextInt(TICKET_TITLES.length);
        return TICKET_TITLES[random];
    }

}
