/*
 * Fixed invite-friends row on the ContactItemView layout, using the share icon and invite label.
 * When sharing is available at construction it also adds an outlined button at the right edge
 * showing "+1" and a glyph from the icon typeface. bind only stores the item, so a row click
 * passes it to the listener.
 */
package com.elverix.aajachat.business.contact.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aajachat.R;
import com.elverix.aajachat.business.contact.ContactItem;
import com.elverix.aajachat.business.contact.ContactItemClickListener;
import com.elverix.aajachat.business.taskcenter.action.DailyTaskStore;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.common.ui.TagStyles;

import app.util.ScreenUtils;

/**
 * <pre>
 *     desc   : whatsapp分享列表item
 * </pre>
 */

public class WhatsAppInviteItemView extends ContactItemView {

    public WhatsAppInviteItemView(Context context, ContactItemClickListener listener) {
        super(context, listener);
    }

    /**
     * DailyTaskStore is asked only once, when the view is built, so the button never appears or
     * vanishes later for this view.
     */
    private void addShareButton() {
        if (DailyTaskStore.isShareAvailable()) {
            TextView btSend = new TextView(getContext());
            btSend.setBackground(TagStyles.pressableStrokeBackground(ThemeTokens.buttonCornerRadius, ThemeTokens.buttonStrokeWidth, ThemeTokens.accentColor));
            btSend.setTypeface(TagStyles.getIconTypeface());
            btSend.setText("+1 " + "\ue628");
            btSend.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            btSend.setTextColor(ThemeTokens.accentColor);
            btSend.setGravity(Gravity.CENTER);
            final int width = ThemeTokens.buttonWidth;
            // Fixed theme size, pinned to the right edge and centred vertically, with
            // density-scaled 12dp margins on both sides.
            LayoutParams rootParams = new LayoutParams(width, ThemeTokens.buttonHeight);
            rootParams.addRule(ALIGN_PARENT_RIGHT);
            rootParams.addRule(CENTER_VERTICAL);
            rootParams.leftMargin = ScreenUtils.dpToPxByDensity(getContext(), 12);
            rootParams.rightMargin = ScreenUtils.dpToPxByDensity(getContext(), 12);
            addView(btSend, rootParams);
        }
    }

    @Override
    public void bind(ContactItem group) {
        this.contact = group;
    }

    @Override
    protected void initViews() {
        // super.initViews must run first because it creates avatarView and nameView, which are
        // used below.
        super.initViews();
        addShareButton();
        avatarView.setImageResource(R.drawable.icon_whatsapp_share);
        nameView.setTextWithString(getResources().getString(R.string.chat_send_invite_friends));
    }

}
