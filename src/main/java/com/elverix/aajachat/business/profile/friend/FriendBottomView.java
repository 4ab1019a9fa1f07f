/*
 * Bottom action bar for a friend profile: one full-width AppTitleButton pinned to the bottom edge
 * over a gradient from transparent to white. The owner calls setFriendStatus with a relation code,
 * which makes the bar visible and picks the button's enabled look, icon and text. Listeners set
 * through setOnClickListener attach to the button.
 */
package com.elverix.aajachat.business.profile.friend;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import app.util.DrawableUtils;

import com.aajachat.R;
import com.elverix.aajachat.common.ui.AppTitleButton;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.common.user.UserManager;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;

public class FriendBottomView extends FrameLayout {
    private AppTitleButton button;

    public FriendBottomView(Context context) {
        super( context );
        initLayout();
    }

    private void initButton() {
        button = new AppTitleButton( getContext() );
        LayoutParams layoutParams = new LayoutParams( LayoutParams.MATCH_PARENT, ThemeTokens.buttonHeight );
        layoutParams.leftMargin = ThemeTokens.mediumSpacing;
        layoutParams.rightMargin = ThemeTokens.mediumSpacing;
        layoutParams.bottomMargin = ThemeTokens.bottomMargin;
        // The button sits on the bottom edge above its bottom
        // margin.
        layoutParams.gravity = Gravity.BOTTOM;
        addView( button, layoutParams );
    }

    private void initLayout() {
        // Gradient from transparent to opaque white so the content behind fades out under
        // the button.
        setBackground( TagStyles.topBottomGradient( new int[]{Color.TRANSPARENT, Color.WHITE}, 0 ) );
        initButton();
    }

    /**
     * Sets whether the button is clickable and swaps its rounded background between the primary
     * and disabled colors. The text and icon are left alone, so set them with setIconAndText.
     */
    public void setEnable(boolean enable) {
        button.setClickable( enable );
        if (enable) {
            button.setBackground( DrawableUtils.createRoundRectDrawable( ThemeTokens.cornerRadius, ThemeTokens.colorPrimary ) );
        } else {
            button.setBackground( DrawableUtils.createRoundRectDrawable( ThemeTokens.cornerRadius, ThemeTokens.colorDisabled ) );
        }
    }

    /**
     * A code other than 0, 1, 5 or 6 still makes the bar visible, but the button keeps whatever
     * state and text it had before.
     */
    public void setFriendStatus(int relation) {
        setVisibility( VISIBLE );
        switch (relation) {
            case 0:
                setEnable( true );
                // For code 0 the label depends on the user's aaja value: 1 or more shows the
                // add-friend icon and text, and 0 or below shows the ticket icon with the
                // no-ticket text.
                if (UserManager.getInstance().getAajaValue() >= 1) {
                    setIconAndText( R.drawable.friend_add_entry_icon, R.string.add_friend );
                } else {
                    setIconAndText( R.drawable.profile_my_ticket, R.string.add_friend_no_ticket );
                }
                break;
            case 1:
                setEnable( true );
                setIconAndText( R.drawable.indicator_chat, R.string.send_msg );
                break;
            case 5:
                setEnable( true );
                setIconAndText( R.drawable.friend_add_entry_icon, R.string.accept );
                break;
            case 6:
                // Code 6 is the only case shown here as disabled: not clickable, the disabled
                // color, and the request-sent icon and text.
                setEnable( false );
                setIconAndText( R.drawable.friend_request_send, R.string.friend_request_send );
                break;
        }
    }

    /**
     * Overridden so that listeners attach to the button, not to the whole bar, and taps on the
     * gradient above the button do nothing.
     */
    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        button.setOnClickListener( listener );
    }

    /**
     * Both arguments are resource ids, and the icon is tinted white.
     */
    public void setIconAndText(int icon, int text) {
        button.setText( getResources().getString( text ) );
        button.setIconTint( icon, Color.WHITE );
    }
}
