/*
 * Builds a vertical form screen from code: a title bar, a divider, optional header views, a
 * horizontal row holding optional extra views followed by the name input, and a done button. The
 * supplied EditInfoCallback is the only link to outside logic. It is asked on every text change
 * whether the done button should look active, and it receives the trimmed name when the button is
 * tapped. init runs from the constructor, so subclass overrides of addHeaderViews and
 * addExtraViews execute before the subclass's own constructor body or field initializers.
 */
package com.elverix.aajachat.business.chat.group.selfbuild;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.util.DrawableUtils;
import app.util.ViewUtils;

import com.aajachat.R;
import com.elverix.aajachat.common.ui.AppTitleButton;
import com.elverix.aajachat.common.ui.TitleBar;
import com.elverix.aajachat.common.widget.SimpleTextWatcher;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;

public abstract class BaseGroupInfoView extends LinearLayout {
    private LinearLayout inputContainer;
    private TitleBar titleBar;
    private AppTitleButton nextButton;
    private NameInputView inputView;
    /**
     * Assigned before init() so that watchers and click handlers created during construction can
     * reach it.
     */
    protected EditInfoCallback listener;

    public BaseGroupInfoView(Context context, EditInfoCallback listener) {
        super(context);
        this.listener = listener;
        init();
    }

    private void addInputContainer() {
        inputContainer = new LinearLayout(getContext());
        inputContainer.setOrientation(HORIZONTAL);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = ThemeTokens.dimen16dp;
        layoutParams.rightMargin = ThemeTokens.dimen16dp;
        layoutParams.leftMargin = ThemeTokens.dimen16dp;
        addView(inputContainer, layoutParams);
    }

    private void addTitleBar() {
        titleBar = new TitleBar(getContext());
        titleBar.setTitleText(getTitle());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, ThemeTokens.dimen44dp);
        addView(titleBar, layoutParams);
        // The back action casts getContext() to Activity, so this view must be built with an
        // Activity context or the cast throws.
        titleBar.setBackListener(() -> {
            inputView.clearFocusAndHideKeyboard();
            Activity activity = (Activity) getContext();
            activity.finish();
        });
    }

    private void addDivider() {
        View view = new View(getContext());
        view.setBackgroundColor(ThemeTokens.colorE8E8E8);
        addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, ThemeTokens.dimen1dp));
    }

    private void addNextButton() {
        nextButton = new AppTitleButton(getContext());
        nextButton.setTextRes(R.string.done);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, ThemeTokens.dimen44dpAlt);
        // Both side margins share one 16dp value in a chained assignment.
        layoutParams.rightMargin = layoutParams.leftMargin = ThemeTokens.dimen16dp;
        layoutParams.topMargin = ThemeTokens.dimen30dp;
        addView(nextButton, layoutParams);
        // setNextClickable only changes the background, so taps still arrive here in the grey
        // state and the callback's submit must do its own validation.
        nextButton.setOnClickListener(view -> {
            // Quick repeated taps are dropped here, before the callback sees them.
            if (ViewUtils.isFastClick()) {
                return;
            }
            listener.submit(inputView.getInputText().trim());
        });
    }

    private void addInputView() {
        inputView = new NameInputView(getContext());
        // Seeds the counter before any typing. The "/25" denominator is literal text and does not
        // follow NameInputView.setMaxLength.
        inputView.setCountText("0/25");
        inputView.addTextWatcher(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Counts raw characters, spaces included; typing "Team A" shows "6/25".
                inputView.setCountText(s.length() + "/25");
                setNextClickable(listener.isNextEnabled());
            }
        });

        inputContainer.addView(inputView, new LayoutParams(LayoutParams.MATCH_PARENT, ThemeTokens.dimen74dp));
        // The button starts in the inactive colour until the first text change asks the callback.
        setNextClickable(false);
    }

    /**
     * Hook that adds views directly to this root, between the divider and the input row. It does
     * nothing by default.
     */
    protected void addHeaderViews(LinearLayout container) {

    }

    /**
     * Hook that receives the horizontal input row. Because it runs before addInputView, anything
     * added here sits to the left of the name field.
     */
    protected void addExtraViews(LinearLayout container) {

    }

    private void init() {
        setOrientation(VERTICAL);
        addTitleBar();
        addDivider();
        // The order of these calls is the on-screen top-to-bottom order. The input view is added
        // to inputContainer last, but it still sits after the extras within that row.
        addHeaderViews(this);
        addInputContainer();
        addExtraViews(inputContainer);
        addNextButton();
        addInputView();
    }

    public abstract String getTitle();


    public String getInputText() {
        return inputView.getInputText();
    }

    public void setInputText(String name) {
        inputView.setInputText(name);
    }


    protected void setNextBtnText(String text) {
        nextButton.setText(text);
    }

    /**
     * The two colours are the only visual sign of readiness; enabled state and click listener are
     * untouched.
     */
    protected void setNextClickable(boolean nextClickable) {
        if (nextClickable) {
            nextButton.setBackgroundDrawable(DrawableUtils.createRoundRectDrawable(ThemeTokens.dimen4dp,
                    ThemeTokens.colorBlueAlias));
        } else {
            nextButton.setBackgroundDrawable(DrawableUtils.createRoundRectDrawable(ThemeTokens.dimen4dp,
                    ThemeTokens.color4d0F95FA));
        }
    }

    public interface EditInfoCallback {
        boolean isNextEnabled();

        void submit(String name);
    }
}
