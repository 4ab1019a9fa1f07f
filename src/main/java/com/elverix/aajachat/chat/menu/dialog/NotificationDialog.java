/*
 * Shows a fixed-width card asking the user to enable notifications, built entirely in code inside
 * the constructor. setupViews must run before setContentView because it creates rootLayout. Within
 * it, createLayout must come first, since every later step adds views to rootLayout or
 * contentLayout. The card stacks an icon, a message, an enable button and an underlined
 * remind-later link, with a close icon layered over its top-right corner. Enable and remind-later
 * only notify the optional listener and do not dismiss the dialog. The close icon and a touch
 * outside do dismiss it.
 */
package com.elverix.aajachat.chat.menu.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.aajachat.R;
import com.elverix.aajachat.common.ui.AppTitleButton;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.i18n.LanguageTextView;

import app.util.ScreenUtils;

public class NotificationDialog extends Dialog {
    private Context context;
    /**
     * Optional, and null until setListener is called; while it is null, enable and remind-later
     * taps do nothing.
     */
    private NotificationDialogListener listener;
    private FrameLayout rootLayout;
    private LinearLayout contentLayout;

    public NotificationDialog(Context context) {
        super(context, R.style.DialogCommonTheme);
        this.context = context;
        this.setCanceledOnTouchOutside(true);
        this.setupViews();
        this.setContentView(this.rootLayout);
    }

    private void addEnableButton() {
        final AppTitleButton button = new AppTitleButton(this.context);
        button.setTextRes(R.string.notification_enable_open);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ThemeTokens.buttonHeight);
        params.topMargin = params.rightMargin = params.leftMargin = ThemeTokens.contentMargin;
        this.contentLayout.addView(button, params);
        button.setOnClickListener(v -> {
            if (this.listener != null) {
                this.listener.onEnable();
            }
        });
    }

    private void addCloseButton() {
        ImageView closeView = new ImageView(this.context);
        closeView.setImageResource(R.drawable.chat_icon_close);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ThemeTokens.closeIconSize, ThemeTokens.closeIconSize);
        params.gravity = Gravity.RIGHT;
        params.topMargin = params.rightMargin = ThemeTokens.closeIconMargin;
        // The close icon is added to rootLayout after contentLayout, so the FrameLayout draws it
        // above the card.
        this.rootLayout.addView(closeView, params);
        closeView.setOnClickListener(v -> this.dismiss());
    }

    private void addIcon() {
        ImageView iconView = new ImageView(this.context);
        iconView.setImageResource(R.drawable.enable_notification_icon);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ThemeTokens.notificationIconSize, ThemeTokens.notificationIconSize);
        // This top margin equals the close icon size, which reserves a band above the icon for the
        // close button.
        params.topMargin = ThemeTokens.closeIconSize;
        this.contentLayout.addView(iconView, params);
    }

    private void addMessageText() {
        LanguageTextView messageView = new LanguageTextView(this.context);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0F);
        messageView.setTextColor(ThemeTokens.primaryTextColor);
        messageView.setText(this.context.getResources().getString(R.string.notification_enable_msg));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = ThemeTokens.messageTopMargin;
        this.contentLayout.addView(messageView, params);
    }

    private void addRemindLaterText() {
        final LanguageTextView remindView = new LanguageTextView(this.context);
        remindView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0F);
        remindView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        remindView.setTextColor(ThemeTokens.secondaryTextColor);
        remindView.setText(this.context.getResources().getString(R.string.remind_me_later));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = ThemeTokens.remindTopMargin;
        // The bottom margin keeps the link away from the card's lower edge.
        params.bottomMargin = ThemeTokens.contentMargin;
        this.contentLayout.addView(remindView, params);
        remindView.setOnClickListener(v -> {
            if (this.listener != null) {
                this.listener.onRemindLater();
            }
        });
    }

    private void createLayout() {
        this.rootLayout = new FrameLayout(this.context);
        this.contentLayout = new LinearLayout(this.getContext());
        this.contentLayout.setOrientation(LinearLayout.VERTICAL);
        this.contentLayout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        this.contentLayout.setBackgroundResource(R.drawable.bg_name_complete_dialog);
        // The width is a fixed 320 dp converted to pixels, for example 960 px at density 3.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ScreenUtils.dpToPx(320.0F), FrameLayout.LayoutParams.MATCH_PARENT);
        this.rootLayout.addView(this.contentLayout, params);
    }

    /**
     * Call order sets the on-screen vertical order, because each add appends to contentLayout. The
     * close button goes into rootLayout, so its place in this list only affects its drawing order
     * relative to contentLayout.
     */
    private void setupViews() {
        this.createLayout();
        this.addCloseButton();
        this.addIcon();
        this.addMessageText();
        this.addEnableButton();
        this.addRemindLaterText();
    }

    /**
     * Taps read this field at click time, so a listener set after the dialog is shown still
     * receives them.
     */
    public void setListener(NotificationDialogListener listener) {
        this.listener = listener;
    }

    public interface NotificationDialogListener {
        void onRemindLater();

        void onEnable();
    }
}
