/*
 * Shows a single send-message row on the shared profile layout and reports clicks to a listener. A
 * full-width frame holds the selector background and the click handler. The icon-and-label button
 * is centred inside the frame.
 */
package com.elverix.aajachat.business.friendinteract;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.aajachat.R;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.feature.profile.BaseProfileView;
import com.elverix.widget.i18n.LanguageTextView;

import app.util.DrawableUtils;

public class SendMessageView extends BaseProfileView {

    private SendMessageView.OnSendMessageListener listener;

    public SendMessageView(Context context, SendMessageView.OnSendMessageListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void addContent(LinearLayout parent) {
        // The frame, not the label, takes clicks and the pressed-state background, so the whole
        // row responds to a tap.
        FrameLayout buttonLayout = new FrameLayout(getContext());
        buttonLayout.setBackgroundDrawable(DrawableUtils.createDefaultSelector());
        LinearLayout.LayoutParams btnLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ThemeTokens.ROW_HEIGHT);
        btnLayoutParams.topMargin = ThemeTokens.SPACING;
        parent.addView(buttonLayout, btnLayoutParams);

        LanguageTextView button = new LanguageTextView(getContext());
        button.setText(R.string.send_msg);
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        button.setTextColor(ThemeTokens.ACTION_TEXT_COLOR);
        button.setTypeface(Typeface.DEFAULT_BOLD);
        button.setGravity(Gravity.CENTER);
        Drawable drawable = getResources().getDrawable(R.drawable.send_msg_icon);
        // setCompoundDrawables draws using the drawable's bounds, so they are set to its intrinsic
        // size first.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        button.setCompoundDrawables(drawable, null, null, null);
        button.setCompoundDrawablePadding(ThemeTokens.ICON_PADDING);
        // Wrap-content width with centre gravity keeps the icon and text centred together as one
        // group in the row.
        FrameLayout.LayoutParams btnLParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        btnLParams.gravity = Gravity.CENTER;
        buttonLayout.addView(button, btnLParams);
        buttonLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // No null check is made, so the listener passed to the constructor must be
                // non-null.
                listener.onSendMessageClick();
            }
        });
    }

    public interface OnSendMessageListener {
        void onSendMessageClick();
    }
}
