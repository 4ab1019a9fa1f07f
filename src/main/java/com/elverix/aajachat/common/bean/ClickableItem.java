/*
 * Plain holder for one clickable entry's icon, text, state and handlers, filled in field by field.
 */
package com.elverix.aajachat.common.bean;

import android.view.View;

import com.elverix.aajachat.groupcard.ActionCallback;
import com.elverix.aajachat.ui.reward.FlipTicketView;

public class ClickableItem {
    public ActionCallback callback;

    public FlipTicketView flipTicketView;
    /**
     * Starts visible; enabled and selected start false.
     */
    public boolean visible = true;
    public int icon;
    public String text;
    public View.OnClickListener listener;
    public boolean enabled;
    public boolean selected;
}
