/*
 * Builds the content view used inside DialogManager's dialogs: a 36dp icon above one line of 16dp
 * white text, on a dialog-colored background. getIcon exposes the icon so that the loading dialog
 * can spin it.
 */
package com.elverix.aajachat.common.ui.loading;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.i18n.LanguageTextView;

public class IconTextLayout extends LinearLayout {
    private ImageView icon;
    private LanguageTextView text;

    public IconTextLayout(Context context, int drawableId, int stringId) {
        super(context);
        setup(drawableId, stringId);
    }

    private void setup(int drawableId, int stringId) {
        setOrientation(LinearLayout.VERTICAL);
        // Both gradient stops use the same color, so the background is a single flat
        // dialogBackgroundColor.
        setBackground(TagStyles.leftRightGradient(new int[]{ThemeTokens.dialogBackgroundColor, ThemeTokens.dialogBackgroundColor}, ThemeTokens.dimen5dp));
        // The icon is added before the text, so it sits above the text in the vertical layout.
        addIcon(drawableId);
        addText(stringId);
    }

    private void addText(int stringId) {
        text = new LanguageTextView(getContext());
        text.setTextById(stringId);
        text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0F);
        text.setTextColor(Color.WHITE);
        // Single-line text keeps long messages from wrapping onto more lines. The 16dp side
        // margins keep the text off the edges, and the 28dp bottom margin sets the space below it.
        text.setSingleLine();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.topMargin = ThemeTokens.dimen12dp;
        params.leftMargin = ThemeTokens.dimen16dp;
        params.rightMargin = ThemeTokens.dimen16dp;
        params.bottomMargin = ThemeTokens.dimen28dp;
        addView(text, params);
    }

    private void addIcon(int drawableId) {
        icon = new ImageView(getContext());
        icon.setImageResource(drawableId);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ThemeTokens.dimen36dp, ThemeTokens.dimen36dp);
        // The 22dp top margin is the only space set above the icon here.
        params.topMargin = ThemeTokens.dimen22dp;
        params.gravity = Gravity.CENTER_HORIZONTAL;
        addView(icon, params);
    }

    public ImageView getIcon() {
        return icon;
    }

    public LanguageTextView getText() {
        return text;
    }
}
