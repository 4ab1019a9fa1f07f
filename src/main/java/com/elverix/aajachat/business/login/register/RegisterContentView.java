/*
 * Builds the vertical registration screen: a close icon, the name and avatar row from
 * RegisterNameView, and a full-width submit button, stacked in that order. Taps on the close icon
 * and the button go to the RegisterContentListener given at construction. Avatar edit taps arrive
 * from RegisterNameView and are relayed to that same listener. RegisterNameView calls
 * setSubmitEnabled as the name changes, which turns the button's clickability on or off; the
 * button starts unclickable. getName and updateAvatar delegate to the name view.
 */
package com.elverix.aajachat.business.login.register;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.util.ViewUtils;

import com.aajachat.R;
import com.elverix.aajachat.common.ui.IconTextButton;
import com.elverix.aajachat.avatar.AvatarView;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;

public class RegisterContentView extends LinearLayout implements
        RegisterNameView.NameChangeListener {

    /**
     * Groups avatar edit clicks with the screen's forward and back actions, so the one object
     * passed in receives all three.
     */
    interface RegisterContentListener extends AvatarView.OnEditClickListener {

        void onNextClicked();

        void onBackClicked();
    }

    private RegisterNameView nameView;
    private IconTextButton submitButton;
    private RegisterContentListener listener;

    public RegisterContentView(Context context,
                               RegisterContentListener listener) {
        super(context);
        // The click handlers read this field at tap time, so a null listener here fails only on
        // the first tap.
        this.listener = listener;
        setupLayout();
    }

    private void addCloseButton() {
        ImageView close = new ImageView(getContext());
        close.setImageResource(R.drawable.icon_close);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ThemeTokens.iconSize,
                ThemeTokens.iconSize
        );
        // The chained assignment gives equal top, left and bottom margins and leaves no right
        // margin.
        lp.topMargin = lp.leftMargin = lp.bottomMargin = ThemeTokens.marginNormal;
        addView(close, lp);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onBackClicked();
            }
        });
        ViewUtils.expandClickAreaAll(close, ThemeTokens.marginNormal);
    }

    private void addSubmitButton() {
        submitButton = new IconTextButton(
                getContext(),
                ThemeTokens.buttonBackgroundColor,
                ThemeTokens.buttonTextColor,
                R.string.go
        );
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                ThemeTokens.itemHeight
        );
        // Reuses the icon size as the vertical gap between the name row and the button.
        lp.topMargin = ThemeTokens.iconSize;
        lp.leftMargin = lp.rightMargin = ThemeTokens.marginNormal;
        addView(submitButton, lp);
        submitButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onNextClicked();
            }
        });
        // The button stays unclickable until RegisterNameView reports a non-blank name. Only
        // clickability changes here, not the button's look.
        submitButton.setClickable(false);
    }

    private void addNameView() {
        nameView = new RegisterNameView(getContext(), this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
        );
        addView(nameView, lp);
    }

    /**
     * In a vertical LinearLayout the child order equals the call order, so reordering these calls
     * reorders the screen.
     */
    private void setupLayout() {
        setOrientation(VERTICAL);
        addCloseButton();
        addNameView();
        addSubmitButton();
    }

    @Override
    public void onEditClick() {
        listener.onEditClick();
    }

    /**
     * Already trimmed by RegisterNameView; a blank field yields an empty string.
     */
    String getName() {
        return nameView.getName();
    }

    void updateAvatar() {
        nameView.updateAvatar();
    }

    @Override
    public void setSubmitEnabled(boolean enabled) {
        // Clickability follows the flag received from RegisterNameView.
        this.submitButton.setClickable(enabled);
    }
}
