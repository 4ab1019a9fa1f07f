/*
 * A title bar holding a back arrow, a bold title and a right-hand icon slot inside one frame. Back
 * clicks go to the registered OnBackListener if there is one. The right icon starts hidden with a
 * default search action: setRightIconResource shows it, and setRightIconClickListener replaces the
 * action. The remaining setters adjust the color, size and padding of these views.
 */
package com.elverix.aajachat.common.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.util.ViewUtils;

import com.aajachat.R;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.navigation.ActivityNavigator;
import com.elverix.widget.i18n.LanguageTextView;
import com.elverix.widget.widget.ClickImageView;

public class TitleBar extends FrameLayout {
    /**
     * Callback that runs instead of the default back handling once it is set through
     * setBackListener.
     */
    public interface OnBackListener {
        void onBack();
    }

    private ImageView backButton;
    private OnBackListener backListener;
    private ClickImageView rightIcon;
    protected LanguageTextView titleView;

    public TitleBar(Context ctx) {
        super(ctx);
        initViews();
    }

    private void addBackButton() {
        backButton = new ClickImageView(getContext());
        backButton.setImageResource(R.drawable.back);
        // Without a listener, back closes the hosting activity
        backButton.setOnClickListener(v -> {
            if (backListener != null) {
                backListener.onBack();
            } else {
                ((Activity) getContext()).finish();
            }
        });
        // A 9 by 14dp arrow placed 16dp from the start, so it ends at 25dp and the title's 34dp
        // margin leaves a 9dp gap.
        LayoutParams lp = new LayoutParams(ThemeTokens.dimen9dp, ThemeTokens.dimen14dp);
        lp.gravity = Gravity.CENTER_VERTICAL;
        lp.leftMargin = ThemeTokens.dimen16dp;
        addView(backButton, lp);
        // Enlarges the tappable area of the small arrow by a 16dp amount.
        ViewUtils.expandClickAreaAll(backButton, ThemeTokens.dimen16dp);
    }

    private LinearLayout createRightContainer() {
        LinearLayout viewsContainer = new LinearLayout(getContext());
        viewsContainer.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The right container wraps its icons and is pinned to the end edge 16dp in, vertically
        // centered.
        params.gravity = Gravity.CENTER_VERTICAL | Gravity.END;
        params.rightMargin = ThemeTokens.dimen16dp;
        addView(viewsContainer, params);
        return viewsContainer;
    }

    private void addTitleView() {
        titleView = new LanguageTextView(getContext());
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        titleView.setTextColor(Color.BLACK);
        titleView.setGravity(Gravity.CENTER);
        // Fake bold thickens the regular typeface's strokes instead of switching to a bold font.
        titleView.getPaint().setFakeBoldText(true);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_VERTICAL;
        lp.leftMargin = ThemeTokens.dimen34dp;
        addView(titleView, lp);
    }

    private void initViews() {
        addBackButton();
        addTitleView();
        // The right container is added after the title, so it draws above the title if a long
        // title reaches it.
        LinearLayout rc = createRightContainer();
        addRightIcon(rc);
    }

    private void addRightIcon(LinearLayout rc) {
        rightIcon = new ClickImageView(getContext());
        rightIcon.setImageResource(R.drawable.search_icon);
        LayoutParams params = new LayoutParams(ThemeTokens.dimen24dp, ThemeTokens.dimen24dp);
        params.gravity = Gravity.CENTER_VERTICAL;
        rc.addView(rightIcon, params);
        // The default action opens search; setRightIconClickListener overwrites it.
        rightIcon.setOnClickListener(v -> ActivityNavigator.openSearch(getContext()));
        rightIcon.setVisibility(View.GONE);
    }

    public void setRightIconSize(int width, int height) {
        // The params exist because addRightIcon attached the icon to its container during
        // construction; setLayoutParams then triggers a new layout with the size.
        ViewGroup.LayoutParams params = rightIcon.getLayoutParams();
        params.width = width;
        params.height = height;
        rightIcon.setLayoutParams(params);
    }

    public void setBackIconColor(int color) {
        backButton.setColorFilter(color);
    }

    public void setBackListener(OnBackListener listener) {
        this.backListener = listener;
    }

    public void setRightButtonLeftRightPadding(int padding) {
        rightIcon.setPadding(padding, 0, padding, 0);
    }

    public void setRightIconClickListener(View.OnClickListener listener) {
        rightIcon.setOnClickListener(listener);
    }

    public void setRightIconResource(int resId) {
        rightIcon.setImageResource(resId);
        // Setting an image also shows the hidden icon, so callers need no separate visibility
        // call.
        rightIcon.setVisibility(View.VISIBLE);
    }

    public void setRightIconVisibility(int visibility) {
        rightIcon.setVisibility(visibility);
    }

    public void setTextColor(int color) {
        titleView.setTextColor(color);
        // Requests a redraw of the whole bar after the title color changes.
        postInvalidate();
    }

    public void setTitleText(String text) {
        titleView.setTextWithString(text);
    }

    public void setTitleText(int resId) {
        titleView.setTextById(resId);
    }
}
