/*
 * Builds the bar under the friend list: a thin divider along the top, a count label on the left
 * and a rounded send button on the right, all stacked in one frame. The caller fills the two
 * labels and hands in the click handler. It then switches the button between its enabled and
 * dimmed looks with setBtnClickable.
 */
package com.elverix.aajachat.business.chat.group.selfbuild.choosefriend;

public class ChooseFriendBottomBar extends android.widget.FrameLayout {
    private com.elverix.widget.i18n.LanguageTextView infoText;
    private com.elverix.widget.i18n.LanguageTextView sendText;

    public ChooseFriendBottomBar(android.content.Context context) {
        super(context);
        // A frame draws its children in the order they are added, so the divider goes in first and
        // sits beneath the label and the button. With no gravity set, it lies along the top edge.
        this.initDivider();
        this.initInfoText();
        this.initSendButton();
    }

    private void initInfoText() {
        com.elverix.widget.i18n.LanguageTextView _this = this.infoText = new com.elverix.widget.i18n.LanguageTextView(
                this.getContext());
        _this.setTextColor(com.elverix.aajachat.common.ui.dimens.ThemeTokens.color25252FAlt);
        _this.setTextSize(android.util.TypedValue.COMPLEX_UNIT_DIP, 14.0f);
        android.widget.FrameLayout.LayoutParams layoutParams = new android.widget.FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = com.elverix.aajachat.common.ui.dimens.ThemeTokens.dimen12dp;
        layoutParams.gravity = android.view.Gravity.CENTER_VERTICAL;
        this.addView(this.infoText, layoutParams);
    }

    private void initDivider() {
        android.view.View view = new android.view.View(this.getContext());
        view.setBackgroundColor(com.elverix.aajachat.common.ui.dimens.ThemeTokens.colorD8D8D8);
        this.addView(view,
                new android.widget.FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, com.elverix.aajachat.common.ui.dimens.ThemeTokens.dimen1dp));
    }

    private void initSendButton() {
        // The button is fixed at 80 by 30dp, so a long send text does not widen it.
        com.elverix.widget.i18n.LanguageTextView _this = this.sendText = new com.elverix.widget.i18n.LanguageTextView(this.getContext());
        _this.setGravity(android.view.Gravity.CENTER);
        _this.setTextColor(android.graphics.Color.WHITE);
        _this.setTextSize(android.util.TypedValue.COMPLEX_UNIT_DIP, 14.0f);
        android.widget.FrameLayout.LayoutParams layoutParams = new android.widget.FrameLayout.LayoutParams(
                com.elverix.aajachat.common.ui.dimens.ThemeTokens.dimen80dp,
                com.elverix.aajachat.common.ui.dimens.ThemeTokens.dimen30dp);
        layoutParams.rightMargin = com.elverix.aajachat.common.ui.dimens.ThemeTokens.dimen12dp;
        layoutParams.gravity = android.view.Gravity.CENTER_VERTICAL | android.view.Gravity.RIGHT;
        this.addView(this.sendText, layoutParams);
        // The starting background uses a 4dp radius converted here. setBtnClickable later replaces
        // it with a 6dp theme radius in one of two colours.
        android.graphics.drawable.Drawable drawable = app.util.DrawableUtils.createRoundRectDrawable(
                app.util.ScreenUtils.dpToPxByDensity(this.getContext(), 4.0f),
                com.elverix.aajachat.common.ui.dimens.ThemeTokens.colorBlueAlias);
        _this.setBackground(drawable);
    }

    public void setBtnClickable(boolean clickable) {
        // Enabled uses colorBlueAlias and disabled uses color4d0F95FA; a new drawable is built on
        // every call.
        this.sendText.setBackgroundDrawable(
                (!clickable
                        ? app.util.DrawableUtils.createRoundRectDrawable(
                        com.elverix.aajachat.common.ui.dimens.ThemeTokens.dimen6dp,
                        com.elverix.aajachat.common.ui.dimens.ThemeTokens.color4d0F95FA)
                        : app.util.DrawableUtils.createRoundRectDrawable(
                                com.elverix.aajachat.common.ui.dimens.ThemeTokens.dimen6dp,
                                com.elverix.aajachat.common.ui.dimens.ThemeTokens.colorBlueAlias)));
        // View.setOnClickListener also marks a view clickable. If setOnNextClickListener runs
        // after setBtnClickable(false), the button accepts taps again, so the order of these two
        // calls matters.
        this.sendText.setClickable(clickable);
    }

    public void setChooseInfoText(java.lang.String text) {
        this.infoText.setText(text);
    }

    public void setOnNextClickListener(android.view.View.OnClickListener listener) {
        this.sendText.setOnClickListener(listener);
    }

    public void setSendText(java.lang.String text) {
        this.sendText.setText(text);
    }
}
