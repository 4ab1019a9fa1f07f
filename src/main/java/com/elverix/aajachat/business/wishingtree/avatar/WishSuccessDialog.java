/*
 * Builds a small confirmation card in code: a FrameLayout with a flat background, an icon near the
 * top and the "sent successfully" text at the bottom, shown in a transparent-themed dialog. show()
 * and dismiss() cast the context to Activity, so the dialog must be created with an Activity
 * context or those calls throw ClassCastException.
 */
package com.elverix.aajachat.business.wishingtree.avatar;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.aajachat.R;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.widget.i18n.LanguageTextView;

/**
 * Small confirmation dialog that skips show while its activity is finishing and dismiss once it
 * is destroyed.
 */
public class WishSuccessDialog extends Dialog {

    private FrameLayout root;
    private LanguageTextView successText;
    private ImageView successIcon;
    private Context context;

    public WishSuccessDialog(Context context) {
        super(context, R.style.DialogTransparentTheme);
        this.context = context;
        setupViews();
        // The content has a fixed size from ThemeTokens; the icon's top margin and the text's
        // bottom margin place them inside that height.
        setContentView(root, new ViewGroup.LayoutParams(ThemeTokens.sizeLarge, ThemeTokens.dialogHeight));
    }

    private void addSuccessText() {
        successText = new LanguageTextView(context);
        successText.setTextColor(ThemeTokens.textColorPrimary);
        successText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        successText.setTextById(R.string.sent_successfully);
        FrameLayout.LayoutParams textLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        textLayoutParams.gravity = Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM;
        textLayoutParams.bottomMargin = ThemeTokens.marginSmall;
        root.addView(successText, textLayoutParams);
    }

    private void addSuccessIcon() {
        successIcon = new ImageView(context);
        successIcon.setImageResource(R.drawable.wish_success_icon);
        FrameLayout.LayoutParams successIconLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, ThemeTokens.iconHeight);
        successIconLayoutParams.topMargin = ThemeTokens.marginMedium;
        successIconLayoutParams.gravity = Gravity.CENTER_HORIZONTAL ;
        root.addView(successIcon, successIconLayoutParams);
    }

    private void createRoot() {
        root = new FrameLayout(context);
        // Both gradient colours are the same, so the gradient draws a single flat colour.
        root.setBackground(TagStyles.leftRightGradient(new int[]{ThemeTokens.dialogBackgroundColor, ThemeTokens.dialogBackgroundColor}, ThemeTokens.dimen5dp));
    }

    /**
     * The icon is added before the text; the two are placed by gravity, one at the top and one at
     * the bottom of the FrameLayout.
     */
    private void setupViews() {
        createRoot();
        addSuccessIcon();
        addSuccessText();
    }

    @Override
    public void dismiss() {
        if (((Activity) context).isDestroyed()) {
            // A destroyed activity has taken its windows with it, so there is nothing to dismiss.
            return;
        }
        super.dismiss();
    }

    @Override
    public void show() {
        // Nothing is shown once finish() has been called, and the caller gets no signal that the
        // dialog stayed hidden.
        if (((Activity) context).isFinishing()) {
            return;
        }
        super.show();
    }
}
