/*
 * Builds the guest-state profile header entirely in code: the constructor calls initViews, which
 * adds a default avatar and then a login button to this frame. When the frame wraps its content,
 * the 56dp avatar and its 20dp top and bottom margins (96dp in all) set the frame's height. The
 * 32dp button is centred vertically within that height.
 */
package com.elverix.aajachat.business.main.profile;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.util.DrawableUtils;

import com.aajachat.R;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.i18n.LanguageTextView;
import com.elverix.widget.widget.ClickImageView;

public class GuestLoginView extends FrameLayout
{

    public GuestLoginView(Context context)
    {
        super(context);
        initViews();
    }

    private void initAvatarView()
    {
        ImageView avatarView = new ClickImageView(getContext());
        avatarView.setImageResource(R.drawable.default_avatar);
        avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LayoutParams params = new LayoutParams(ThemeTokens.dimen56dp, ThemeTokens.dimen56dp);
        params.leftMargin = ThemeTokens.dimen16dp;
        params.topMargin = params.bottomMargin = ThemeTokens.dimen20dp;
        addView(avatarView, params);
    }

    private void initLoginButton()
    {
        LanguageTextView loginButton = new LanguageTextView(getContext());
        // The button background is a rounded rectangle with a 3dp corner radius, filled with the
        // theme blue.
        loginButton.setBackground(DrawableUtils.createRoundRectDrawable(ThemeTokens.dimen3dp, ThemeTokens.colorBlueAlias));
        loginButton.setTextById(R.string.login);
        loginButton.setGravity(Gravity.CENTER);
        loginButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        loginButton.setTextColor(Color.WHITE);
        LayoutParams params = new LayoutParams(
                ThemeTokens.dimen128dp, ThemeTokens.dimen32dp);
        // 96dp clears the avatar's 16dp left margin plus its 56dp width, leaving a 24dp gap
        // between them.
        params.leftMargin = ThemeTokens.dimen96dp;
        params.gravity = Gravity.CENTER_VERTICAL;
        addView(loginButton, params);
    }

    private void initViews()
    {
        initAvatarView();
        initLoginButton();
    }

}
