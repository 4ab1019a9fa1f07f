/*
 * Builds the full-screen login chooser and sends every tap to the one LoginOptionsListener passed
 * to the constructor. All children share this FrameLayout and are stacked up from the bottom by
 * their bottom margins. The wide main button and the small round icon on the left swap roles
 * depending on whether the Facebook app package is installed. When it is installed, the wide
 * button starts Facebook login and the icon starts phone login; otherwise the roles are reversed.
 * The two round icons, left and right, sit symmetrically about the centre with iconSpacing between
 * them.
 */
package com.elverix.aajachat.business.login.dispatch;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.util.ScreenUtils;
import app.util.ViewUtils;
import sdk.base.common.util.app.AppInfoUtils;

import com.aajachat.R;
import com.elverix.aajachat.common.ui.IconTextButton;
import com.elverix.aajachat.avatar.OrDividerView;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.widget.ClickImageView;

public class LoginOptionsView extends FrameLayout {

    /**
     * Each method matches one tappable control built below; LoginPage implements it and receives
     * all of them.
     */
    interface LoginOptionsListener {
        void onFastLogin();

        void onWhatsAppLogin();

        void onFacebookLogin();

        void onPhoneLogin();

        void onCloseClick();
    }

    /**
     * Set once in the constructor and called by every click handler without a null check, so a
     * null listener throws on the first tap.
     */
    private LoginOptionsListener callbacks;

    public LoginOptionsView(Context context, LoginOptionsListener optionsListener) {
        super(context);
        callbacks = optionsListener;
        initLayout();
    }

    /**
     * The order of the add calls fixes the drawing order, so the background comes first to stay
     * behind everything. The listener must already be stored, because the handlers created here
     * capture this view and read callbacks on each click.
     */
    private void initLayout() {
        setBackgroundColor(Color.WHITE);
        addBackground();
        addCloseButton();
        addFastLoginButton();
        addFacebookOrPhoneButton();
        addAgreementView();
        addPhoneLoginIcon();
        addWhatsAppButton();
    }

    private void addWhatsAppButton() {
        ClickImageView whatsappIcon = new ClickImageView(getContext());
        whatsappIcon.setImageResource(R.drawable.whatsapp_login_icon);
        // The icon is a square with each side equal to buttonHeight.
        LayoutParams avatarParams = new LayoutParams(ThemeTokens.buttonHeight, ThemeTokens.buttonHeight);
        avatarParams.gravity = Gravity.END | Gravity.BOTTOM;
        // The margin centres the pair of icons. For example, with a screen width of 1080,
        // buttonHeight 150 and iconSpacing 60, the margin is (1080 - 300 - 60) / 2 = 360. This
        // icon then spans 570..720 from the left, and the left icon spans 360..510, leaving a gap
        // of exactly 60.
        avatarParams.rightMargin = (ScreenUtils.getScreenWidth() - ThemeTokens.buttonHeight * 2 - ThemeTokens.iconSpacing) / 2;
        avatarParams.bottomMargin = ThemeTokens.iconBottomMargin;
        addView(whatsappIcon, avatarParams);

        whatsappIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callbacks.onWhatsAppLogin();
            }
        });
    }

    private void addBackground() {
        ImageView backgroundView = new ImageView(getContext());
        backgroundView.setImageResource(R.drawable.login_bg);
        // The height is width * 16 / 9, so the image area stays in portrait 9:16 at full screen
        // width; for example, 1080 gives 1920. Integer division truncates any remainder.
        addView(backgroundView, ScreenUtils.getScreenWidth(), ScreenUtils.getScreenWidth() * 16 / 9);
    }

    private void addCloseButton() {
        ImageView closeIcon = new ClickImageView(getContext());
        closeIcon.setImageResource(R.drawable.icon_close_white);
        LayoutParams closeParams = new LayoutParams(ThemeTokens.dimen24dp, ThemeTokens.dimen24dp);
        // A chained assignment gives the top and left margins the same 16dp inset from the
        // top-left corner.
        closeParams.topMargin = closeParams.leftMargin = ThemeTokens.dimen16dp;
        addView(closeIcon, closeParams);

        closeIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callbacks.onCloseClick();
            }
        });
        ViewUtils.expandClickAreaAll(closeIcon, ThemeTokens.dimen16dp);
    }

    private void addAgreementView() {
        OrDividerView orDividerView = new OrDividerView(getContext());
        LayoutParams lineParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // With bottom gravity, vertical order comes only from the differing bottom margins of the
        // divider, the two wide buttons and the icons.
        lineParams.gravity = Gravity.BOTTOM;
        lineParams.bottomMargin = ThemeTokens.dividerBottomMargin;
        lineParams.leftMargin = lineParams.rightMargin = ThemeTokens.dimen16dp;
        addView(orDividerView, lineParams);
    }

    private void addFacebookOrPhoneButton() {
        FrameLayout facebookButton;
        // The installed check only chooses which button is built; the layout params below are the
        // same for either branch.
        if (AppInfoUtils.isAppInstalled(getContext(), "com.facebook.katana")) {
            facebookButton = new IconTextButton(getContext(), ThemeTokens.facebookColor, ThemeTokens.buttonCornerRadius,
                    R.drawable.facebook_login_icon_white, R.string.facebook_login);
            facebookButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    callbacks.onFacebookLogin();
                }
            });
        } else {
            facebookButton = new IconTextButton(getContext(), ThemeTokens.phoneColor, ThemeTokens.buttonCornerRadius,
                    R.drawable.phone_icon_white, R.string.phone_login_hint);
            facebookButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the phone path ignores a click that ViewUtils.isFastClick reports as a
                    // rapid repeat, so one burst of taps starts phone login once.
                    if(ViewUtils.isFastClick()){
                        return;
                    }
                    callbacks.onPhoneLogin();
                }
            });
        }
        // The button is full width less 16dp on each side and buttonHeight tall, placed
        // mainLoginBottomMargin above the bottom edge.
        LayoutParams facebookParams = new LayoutParams(LayoutParams.MATCH_PARENT, ThemeTokens.buttonHeight);
        facebookParams.gravity = Gravity.BOTTOM;
        facebookParams.bottomMargin = ThemeTokens.mainLoginBottomMargin;
        facebookParams.leftMargin = facebookParams.rightMargin = ThemeTokens.dimen16dp;
        addView(facebookButton, facebookParams);
    }

    /**
     * Uses the same width, insets and height as the main button, but sits at
     * fastLoginBottomMargin, so the two never overlap as long as their margins differ by at least
     * buttonHeight.
     */
    private void addFastLoginButton() {
        IconTextButton fastLoginButton = new IconTextButton(getContext(), ThemeTokens.fastLoginColor, ThemeTokens.buttonCornerRadius,
                R.drawable.fast_login_icon_white, R.string.fast_login);
        fastLoginButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callbacks.onFastLogin();
            }
        });

        LayoutParams fastLoginParams = new LayoutParams(LayoutParams.MATCH_PARENT, ThemeTokens.buttonHeight);
        fastLoginParams.gravity = Gravity.BOTTOM;
        fastLoginParams.bottomMargin = ThemeTokens.fastLoginBottomMargin;
        fastLoginParams.leftMargin = fastLoginParams.rightMargin = ThemeTokens.dimen16dp;
        addView(fastLoginButton, fastLoginParams);
    }

    private void addPhoneLoginIcon() {
        ImageView phoneLoginIcon = new ClickImageView(getContext());
        // Makes the same check as addFacebookOrPhoneButton with the branches swapped, so this icon
        // offers whichever login the wide button does not.
        if (AppInfoUtils.isAppInstalled(getContext(), "com.facebook.katana")) {
            phoneLoginIcon.setImageResource(R.drawable.phone_login_icon);
            phoneLoginIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(ViewUtils.isFastClick()){
                        return;
                    }
                    callbacks.onPhoneLogin();
                }
            });
        } else {
            phoneLoginIcon.setImageResource(R.drawable.facebook_login_icon);
            phoneLoginIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    callbacks.onFacebookLogin();
                }
            });
        }
        LayoutParams avatarParams = new LayoutParams(ThemeTokens.buttonHeight, ThemeTokens.buttonHeight);
        avatarParams.gravity = Gravity.BOTTOM;
        // Mirrors the WhatsApp icon's rightMargin with the same formula applied to leftMargin,
        // which keeps the pair centred.
        avatarParams.leftMargin = (ScreenUtils.getScreenWidth() - ThemeTokens.buttonHeight * 2 - ThemeTokens.iconSpacing) / 2;
        avatarParams.bottomMargin = ThemeTokens.iconBottomMargin;
        addView(phoneLoginIcon, avatarParams);
    }
}
