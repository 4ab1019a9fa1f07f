/*
 * Builds the retry card for the error row of the section list. It holds a rounded panel with a
 * message, a retry label and an icon, plus a bottom divider and a centred loading footer. Tapping
 * the panel or its message calls the Refreshable that was passed in and swaps the panel for the
 * loading footer, and showErrorLayout swaps them back. Only one of the two is visible at a time.
 * Both are hidden with INVISIBLE rather than GONE, so the row keeps the panel's measured space
 * while it switches.
 */
package com.elverix.aajachat.business.main.n.s.list;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.DrawableUtils;

import com.aajachat.R;
import com.elverix.aajachat.common.ui.LoadingFooterView;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.common.ui.TextViewFactory;
import com.elverix.aajachat.data.Refreshable;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;

/**
 * Both click handlers share the listener field; it may be null, and then a tap only switches to
 * the loading footer.
 */
class ErrorView extends FrameLayout {
    private FrameLayout errorLayout;
    private LoadingFooterView loadingView;
    private Refreshable listener;

    ErrorView(Context context, Refreshable listener) {
        super(context);
        this.listener = listener;
        initViews();
    }

    /**
     * The panel is attached to this view before it is returned, so the callers that follow add its
     * children into a layout that is already placed.
     */
    private FrameLayout createErrorLayout() {
        FrameLayout layout = new FrameLayout(getContext());
        // The two gradient stops are the same colour, which gives a single-colour fill with
        // rounded corners.
        layout.setBackground(TagStyles.leftRightGradient(new int[]{
                ThemeTokens.colorE1E5ED, ThemeTokens.colorE1E5ED}, ThemeTokens.dimen4dp));
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, ThemeTokens.dimen88dp);
        layoutParams.leftMargin = layoutParams.rightMargin = ThemeTokens.dimen16dp;
        layoutParams.topMargin = ThemeTokens.dimen20dp;
        layoutParams.bottomMargin = ThemeTokens.dimen28dp;
        addView(layout, layoutParams);
        // The refresh is requested first and then the loading footer is shown; the panel stays
        // hidden until showErrorLayout is called.
        layout.setOnClickListener(v -> {
            if (listener != null) listener.refresh();
            showLoading();
        });
        return layout;
    }

    private void addDivider() {
        View divider = new View(getContext());
        divider.setBackgroundColor(ThemeTokens.colorF8F8F8);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, ThemeTokens.dimen8dp);
        // Bottom gravity places the divider inside the panel's bottom margin instead of stacking
        // it below the panel.
        lp.gravity = Gravity.BOTTOM;
        addView(divider, lp);
    }

    private void createLoadingView() {
        loadingView = new LoadingFooterView(getContext());
        LayoutParams lp1 = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp1.gravity = Gravity.CENTER;
        addView(loadingView, lp1);
        // The footer starts hidden, so the panel is the initial state.
        loadingView.setVisibility(INVISIBLE);
    }

    /**
     * Children are added to the panel in this order, so where they overlap the icon draws above
     * the message and the button.
     */
    private void initViews() {
        errorLayout = createErrorLayout();
        // text view
        addErrorText(errorLayout);
        // button
        addRetryButton(errorLayout);
        // icon
        addErrorIcon(errorLayout);
        // divider
        addDivider();
        // loading
        createLoadingView();
    }

    private void addErrorIcon(FrameLayout layout) {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.not_network);
        LayoutParams layoutParams = new LayoutParams(ThemeTokens.dimenErrorIcon, ThemeTokens.dimenErrorIcon);
        layoutParams.gravity = Gravity.RIGHT;
        layoutParams.rightMargin = ThemeTokens.dimen24dp;
        layoutParams.topMargin = ThemeTokens.dimen17dp;
        layout.addView(imageView, layoutParams);
    }

    private void addRetryButton(FrameLayout layout) {
        TextView button = TextViewFactory.createTextView(
                getContext(), ThemeTokens.colorBlueAlias, 14);
        button.setBackground(DrawableUtils.roundedBackground(
                ThemeTokens.dimen12dp, Color.WHITE, ThemeTokens.colorEDEDED));
        button.setGravity(Gravity.CENTER);
        button.setText(R.string.retry);
        LayoutParams layoutParams = new FrameLayout.LayoutParams(ThemeTokens.dimen72dp, ThemeTokens.dimen24dp);
        layoutParams.leftMargin = ThemeTokens.dimen20dp;
        layoutParams.topMargin = ThemeTokens.dimen44dpAlt;
        layout.addView(button, layoutParams);
    }

    private void addErrorText(FrameLayout layout) {
        TextView textView = TextViewFactory.createTextView(getContext(), Color.WHITE, 16);
        textView.setIncludeFontPadding(false);
        textView.getPaint().setFakeBoldText(true);
        textView.setText("Please check and try align");
        LayoutParams lpText = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpText.leftMargin = lpText.topMargin = ThemeTokens.dimen20dp;
        layout.addView(textView, lpText);
        // Setting a listener makes the message clickable, so it takes its own taps and has to
        // repeat the panel's refresh-and-load action.
        textView.setOnClickListener(v -> {
            if (listener != null) listener.refresh();
            showLoading();
        });
    }

    /**
     * HomeTabView.showLoadingState calls this to hide the footer and bring the panel back.
     */
    void showErrorLayout() {
        loadingView.setVisibility(INVISIBLE);
        errorLayout.setVisibility(VISIBLE);
    }

    void showLoading() {
        loadingView.setVisibility(VISIBLE);
        errorLayout.setVisibility(INVISIBLE);
    }
}
