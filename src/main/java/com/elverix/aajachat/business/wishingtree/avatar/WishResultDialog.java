/*
 * Shows a simple result card with a close icon, an image, a title and one action button, stacked
 * vertically in a 280dp-wide white panel. The constructor builds the empty views, and callers fill
 * them through setTitle, setButtonText, setIconResource and setButtonClickListener before or after
 * showing. show skips the display when the owning Activity is finishing.
 */
package com.elverix.aajachat.business.wishingtree.avatar;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.util.ViewUtils;

import com.aajachat.R;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.widget.i18n.LanguageTextView;
import com.elverix.widget.widget.ClickImageView;
import com.elverix.widget.widget.ClickTextView;

public class WishResultDialog extends Dialog {

    private LinearLayout root;
    private LanguageTextView titleView;
    private ClickTextView actionButton;
    private ImageView iconView;
    /**
     * Must be an Activity, because show casts it to check isFinishing.
     */
    private Context context;

    public WishResultDialog(Context context) {
        super(context, R.style.DialogCommonTheme);
        this.context = context;
        initViews();
        // Fixes the panel width at 280dp and lets the height follow its children.
        setContentView(root, new ViewGroup.LayoutParams(ThemeTokens.dimen280dp, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void addCloseButton() {
        ImageView closeButton = new ClickImageView(context);
        closeButton.setImageResource(R.drawable.icon_close_white);
        closeButton.setColorFilter(ThemeTokens.color7F000000);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ThemeTokens.dimen20dp,
                ThemeTokens.dimen20dp
        );
        // In the vertical centred layout, this gravity pushes only the close icon to the right
        // edge.
        layoutParams.gravity = Gravity.RIGHT;
        root.addView(closeButton, layoutParams);
        closeButton.setOnClickListener(click -> dismiss());
        // Enlarges the touch target by 16dp on each side around the 20dp icon.
        ViewUtils.expandClickAreaAll(closeButton, ThemeTokens.dimen16dp);
    }

    private void addTitle() {
        titleView = new LanguageTextView(context);
        titleView.setTextColor(ThemeTokens.color25252F);
        titleView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        layoutParams.topMargin = ThemeTokens.dimen20dp;
        root.addView(titleView, layoutParams);
    }

    private void addIcon() {
        iconView = new ImageView(context);
        // Height is fixed at 64dp and width wraps the image set later through setIconResource.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ThemeTokens.dimen64dp
        );
        layoutParams.topMargin = ThemeTokens.dimen20dp;
        root.addView(iconView, layoutParams);
    }

    private void initRoot() {
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(ThemeTokens.dimen8dp, ThemeTokens.dimen8dp, ThemeTokens.dimen8dp, ThemeTokens.dimen8dp);
        root.setBackground(TagStyles.leftRightGradient(new int[]{Color.WHITE, Color.WHITE}, ThemeTokens.dimen4dp));
    }

    /**
     * Children stack top to bottom in the order they are added: close, icon, title, action button.
     */
    private void initViews() {
        initRoot();
        addCloseButton();
        addIcon();
        addTitle();
        addActionButton();
    }

    @Override
    public void show() {
        // Skipping show on a finishing Activity avoids attaching a window to an Activity that is
        // going away.
        if (((Activity) context).isFinishing()) {
            return;
        }
        super.show();
    }

    /**
     * No click listener is set here, so until setButtonClickListener is called the button does
     * nothing. A supplied listener must call dismiss itself if the dialog should close.
     */
    private void addActionButton() {
        actionButton = new ClickTextView(context);
        actionButton.setGravity(Gravity.CENTER);
        actionButton.setTextColor(Color.WHITE);
        actionButton.setBackground(TagStyles.leftRightGradient(
                new int[]{ThemeTokens.color71C2FF, ThemeTokens.color71C2FF},
                ThemeTokens.dimen16dp));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ThemeTokens.dimen130dp,
                ThemeTokens.dimen32dp
        );
        layoutParams.topMargin = ThemeTokens.dimen20dp;
        layoutParams.bottomMargin = ThemeTokens.dimen16dp;
        root.addView(actionButton, layoutParams);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setButtonText(String text) {
        actionButton.setText(text);
    }

    public void setIconResource(int resId) {
        iconView.setImageResource(resId);
    }

    public void setButtonClickListener(View.OnClickListener listener) {
        actionButton.setOnClickListener(listener);
    }
}
