/*
 * Builds the one-tap dialog content: a centred white rounded box of fixed dialogWidth on a
 * full-size transparent frame. The box holds a close icon, a hint line, a phone button labelled
 * with the number and an other-login text, each placed by its own top margin. This view attaches
 * no click behaviour itself; PhoneLoginDialog supplies the handlers through the three setters.
 * Those setters rely on fields assigned in buildContent, which the constructor runs, so they are
 * usable as soon as construction returns.
 */
package com.elverix.aajachat.business.login.dispatch;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.util.ViewUtils;

import com.aajachat.R;
import com.elverix.aajachat.common.ui.IconTextButton;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.i18n.LanguageTextView;

public class PhoneLoginDialogView extends FrameLayout {
    /**
     * These controls are kept as fields only so the setters can attach click handlers after
     * construction.
     */
    private ImageView closeButton;
    private IconTextButton phoneLoginButton;
    private LanguageTextView phoneOtherLoginView;

    public PhoneLoginDialogView(Context context, String phoneInfo) {
        super(context);
        buildContent(phoneInfo);
    }

    /**
     * The container must be created first because every later call adds into it. FrameLayout
     * overlays its children from the top, so spacing comes only from each child's top margin. The
     * box's wrap-content height is the largest child extent including margins.
     */
    private void buildContent(String phone_info) {
        FrameLayout boxContainer = createContainer();
        addCloseButton(boxContainer);
        addHintText(boxContainer);
        addPhoneLoginButton(boxContainer, phone_info);
        addOtherLoginText(boxContainer);
    }

    private void addHintText(FrameLayout boxContainer) {
        LanguageTextView phoneQuickHint = new LanguageTextView(getContext());
        phoneQuickHint.setTextById(R.string.phone_quick_login_hint);
        phoneQuickHint.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        phoneQuickHint.setTextColor(Color.BLACK);
        phoneQuickHint.setGravity(Gravity.CENTER_HORIZONTAL);
        LayoutParams hintParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        hintParams.topMargin = ThemeTokens.hintTopMargin;
        // Side insets use iconSpacing rather than dimen16dp, so the hint wraps inside a narrower
        // band than the button.
        hintParams.leftMargin = hintParams.rightMargin = ThemeTokens.iconSpacing;
        boxContainer.addView(phoneQuickHint, hintParams);
    }

    private void addOtherLoginText(FrameLayout boxContainer) {
        phoneOtherLoginView = new LanguageTextView(getContext());
        phoneOtherLoginView.setTextById(R.string.phone_other_login_hint);
        phoneOtherLoginView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        phoneOtherLoginView.setTextColor(ThemeTokens.hintTextColor);
        phoneOtherLoginView.setGravity(Gravity.CENTER_HORIZONTAL);
        LayoutParams otherLoginParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        otherLoginParams.topMargin = ThemeTokens.otherLoginTopMargin;
        // The bottom margin on the lowest child extends the wrap-content box below the text,
        // giving the box its bottom padding.
        otherLoginParams.bottomMargin = ThemeTokens.otherLoginBottomMargin;
        boxContainer.addView(phoneOtherLoginView, otherLoginParams);
    }

    public void setCloseButtonListener(View.OnClickListener buttonListener) {
        closeButton.setOnClickListener(buttonListener);
    }

    public void setPhoneLoginListener(View.OnClickListener buttonListener) {
        phoneLoginButton.setOnClickListener(buttonListener);
    }

    public void setPhoneOtherLoginListener(View.OnClickListener buttonListener) {
        phoneOtherLoginView.setOnClickListener(buttonListener);
    }

    private FrameLayout createContainer() {
        FrameLayout viewContainer = new FrameLayout(getContext());
        // Both colour stops are white, so the fill is plain white; dialogCornerRadius is passed in
        // as the corner radius.
        viewContainer.setBackground(TagStyles.leftRightGradient(
                new int[]{Color.WHITE, Color.WHITE}, ThemeTokens.dialogCornerRadius
        ));
        LayoutParams bgParams = new LayoutParams(ThemeTokens.dialogWidth, LayoutParams.WRAP_CONTENT);
        // Centred in this frame, which PhoneLoginDialog sizes to the full screen, so the box sits
        // in the middle of the display.
        bgParams.gravity = Gravity.CENTER;
        addView(viewContainer, bgParams);
        return viewContainer;
    }

    private void addCloseButton(FrameLayout boxContainer) {
        closeButton = new ImageView(getContext());
        closeButton.setImageResource(R.drawable.icon_close);
        LayoutParams closeParams = new LayoutParams(ThemeTokens.dimen24dp,
                ThemeTokens.dimen24dp);
        closeParams.gravity = Gravity.END;
        // The close icon is inset by the corner radius on the right and top so it stays clear of
        // the rounded corner.
        closeParams.rightMargin = closeParams.topMargin = ThemeTokens.dialogCornerRadius;
        boxContainer.addView(closeButton, closeParams);
        // The touch padding here is closeTouchPadding, which differs from the dimen16dp used for
        // the close icon on the main login screen.
        ViewUtils.expandClickAreaAll(closeButton, ThemeTokens.closeTouchPadding);
    }

    private void addPhoneLoginButton(FrameLayout boxContainer, String phone_info) {
        phoneLoginButton = new IconTextButton(getContext(),
                ThemeTokens.dialogPhoneColor, ThemeTokens.dialogButtonCornerRadius,
                R.drawable.phone_icon_white, "Login with " + phone_info);
        LayoutParams phoneLoginParams = new LayoutParams(LayoutParams.MATCH_PARENT, ThemeTokens.buttonHeight);
        phoneLoginParams.topMargin = ThemeTokens.phoneButtonTopMargin;
        phoneLoginParams.leftMargin = phoneLoginParams.rightMargin = ThemeTokens.dimen16dp;
        boxContainer.addView(phoneLoginButton, phoneLoginParams);
    }
}
