/*
 * Builds an action row made of a green rounded bar and a thin line along the bottom. The bar
 * always holds a white label with an icon at its left. It holds a second white label at its right
 * only if DailyTaskStore reports sharing available when the row is built. setItem only stores the
 * ForwardItem. Every click passes that item to the SelectionCallback with selected set to true and
 * never toggles it, so the callback decides what the row does.
 */
package com.elverix.aajachat.business.chat.session.ui.forward.item;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.aajachat.R;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.business.chat.session.ui.forward.ForwardItem;
import com.elverix.aajachat.business.chat.session.ui.forward.SelectionCallback;
import com.elverix.aajachat.business.taskcenter.action.DailyTaskStore;
import app.util.DrawableUtils;
import com.elverix.widget.i18n.LanguageTextView;

public class InviteFriendsItem extends RelativeLayout {
    private ForwardItem item;
    private SelectionCallback listener;

    public InviteFriendsItem(final Context context, final SelectionCallback listener) {
        super(context);
        this.listener = listener;
        initLayout();
        bindClick();
    }

    private void bindClick() {
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Sends whatever item setItem stored last; before setItem that is null.
                listener.onItemSelectionChanged(item, true);
            }
        });
    }

    private void initLayout() {
        // The bar has to exist before the two labels are added into it.
        RelativeLayout container = createContainer();
        addWhatsAppLabel(container);
        addTicketLabel(container);
        addDivider();
    }

    private RelativeLayout createContainer() {
        RelativeLayout container = new RelativeLayout(getContext());
        container.setBackgroundDrawable(
                DrawableUtils.createRoundRectDrawable(ThemeTokens.dimen4dp, ThemeTokens.color5AD266));
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                 ThemeTokens.dimen32dp);
        // The bottom margin leaves a gap between the bar and the line, which is aligned to the
        // parent's bottom.
        layoutParams.bottomMargin =  ThemeTokens.dimen12dp;
        layoutParams.leftMargin = layoutParams.rightMargin = ThemeTokens.dimen16dp;
        addView(container, layoutParams);
        return container;
    }

    private void addWhatsAppLabel(final RelativeLayout container) {
        LanguageTextView whatsapp = new LanguageTextView(getContext());
        whatsapp.setText(R.string.send_whatsapp_friends);
        // The single-argument setTextSize is in scaled pixels, so this text follows the user's
        // font scale.
        whatsapp.setTextSize(16.0f);
        whatsapp.setGravity(Gravity.CENTER_VERTICAL);
        whatsapp.setTextColor(0xffffffff);
        Drawable left = getResources().getDrawable(R.drawable.white_whatsapp);
        whatsapp.setCompoundDrawablePadding(ThemeTokens.dimen4dp);
        whatsapp.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
        LayoutParams leftLayout = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        leftLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        leftLayout.addRule(RelativeLayout.CENTER_VERTICAL);
        leftLayout.leftMargin = ThemeTokens.dimen4dp;
        container.addView(whatsapp, leftLayout);
    }

    private void addTicketLabel(final RelativeLayout container) {
        // Availability is read only here, at build time. A change later shows up only in a newly
        // built row.
        if (!DailyTaskStore.isShareAvailable()) {
            return;
        }
        LanguageTextView ticket = new LanguageTextView(getContext());
        ticket.setText(R.string.ticket_add_num);
        ticket.setTextSize(14.0f);
        ticket.setGravity(Gravity.CENTER_VERTICAL);
        ticket.setTextColor(0xffffffff);
        Drawable left = getResources().getDrawable(R.drawable.white_ticket);
        ticket.setCompoundDrawablePadding(ThemeTokens.dimen4dp);
        ticket.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
        LayoutParams leftLayout = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Aligned to the bar's right edge, opposite the left label.
        leftLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        leftLayout.addRule(RelativeLayout.CENTER_VERTICAL);
        leftLayout.rightMargin = ThemeTokens.dimen16dp;
        container.addView(ticket, leftLayout);
    }

    private void addDivider() {
        View line = new View(getContext());
        line.setBackgroundColor(ThemeTokens.colorEDEDED);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ThemeTokens.dimen0_5dp);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(line, layoutParams);
    }

    public void setItem(final ForwardItem item) {
        // Nothing is drawn from the item; it is kept only as the payload for the click.
        this.item = item;
    }

}
