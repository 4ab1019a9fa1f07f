/*
 * Builds the strip of extra sign-in choices at the bottom of the code entry screen: an "or"
 * divider with three icons beneath it, all pinned to the bottom of a FrameLayout. Each icon's
 * click is passed to the LoginOptionsListener given at construction, and the host acts on it. No
 * state is kept besides that listener.
 */
package com.elverix.aajachat.business.login.phone.verify;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.aajachat.R;
import com.elverix.aajachat.avatar.OrDividerView;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;

public class LoginOptionsView extends FrameLayout {

    public interface LoginOptionsListener {
        void onFastLoginClick();

        void onFacebookLoginClick();

        void onWhatsappLoginClick();
    }

    /**
     * Every icon click calls this without a null check, so it must be non-null before any icon is
     * tapped.
     */
    private LoginOptionsListener listener;

    public LoginOptionsView(Context context, LoginOptionsListener listener) {
        super(context);
        this.listener = listener;
        initViews();
    }

    /**
     * The divider is added first, so FrameLayout draws the three icons above it wherever they
     * overlap.
     */
    private void initViews() {
        addBottomBanner();
        addFastLoginIcon();
        addFacebookLoginIcon();
        addWhatsappLoginIcon();
    }

    private void addBottomBanner() {
        OrDividerView bannerView = new OrDividerView(getContext());
        LayoutParams bannerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        bannerParams.gravity = Gravity.BOTTOM;
        bannerParams.bottomMargin = ThemeTokens.DIVIDER_BOTTOM_MARGIN;
        // Side margins of one icon width inset both ends of the divider by that amount from the
        // edges.
        bannerParams.leftMargin = bannerParams.rightMargin = ThemeTokens.ICON_SIZE;
        addView(bannerView, bannerParams);
    }

    private void addFacebookLoginIcon() {
        ImageView iconView = new ImageView(getContext());
        iconView.setImageResource(R.drawable.facebook_login_icon);
        LayoutParams params = new LayoutParams(ThemeTokens.ICON_SIZE, ThemeTokens.ICON_SIZE);
        // The centred icon sits between the fast login icon at the left edge and the WhatsApp icon
        // at the end edge. All three share ICON_BOTTOM_MARGIN, so they line up on one row.
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        params.bottomMargin = ThemeTokens.ICON_BOTTOM_MARGIN;
        addView(iconView, params);

        iconView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onFacebookLoginClick();
            }
        });
    }

    private void addWhatsappLoginIcon() {
        ImageView iconView = new ImageView(getContext());
        iconView.setImageResource(R.drawable.whatsapp_login_icon);
        LayoutParams params = new LayoutParams(ThemeTokens.ICON_SIZE, ThemeTokens.ICON_SIZE);
        params.gravity = Gravity.BOTTOM | Gravity.END;
        params.rightMargin = ThemeTokens.ICON_SIDE_MARGIN;
        params.bottomMargin = ThemeTokens.ICON_BOTTOM_MARGIN;
        addView(iconView, params);

        iconView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onWhatsappLoginClick();
            }
        });
    }

    private void addFastLoginIcon() {
        ImageView iconView = new ImageView(getContext());
        iconView.setImageResource(R.drawable.fast_login_icon);
        LayoutParams params = new LayoutParams(ThemeTokens.ICON_SIZE, ThemeTokens.ICON_SIZE);
        // With no horizontal gravity, FrameLayout places the child at the left. leftMargin then
        // insets it by ICON_SIDE_MARGIN, mirroring the rightMargin on the end-aligned icon.
        params.gravity = Gravity.BOTTOM;
        params.bottomMargin = ThemeTokens.ICON_BOTTOM_MARGIN;
        params.leftMargin = ThemeTokens.ICON_SIDE_MARGIN;
        addView(iconView, params);

        iconView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onFastLoginClick();
            }
        });
    }
}
