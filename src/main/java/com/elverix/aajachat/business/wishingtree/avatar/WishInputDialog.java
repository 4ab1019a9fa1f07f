/*
 * Collects a wish as free text in a dialog with a background image, an input field, a close button
 * and a send button. Typing updates the send button's opacity once the trimmed text reaches five
 * characters. Pressing send checks the same limit again and either shows a toast or calls
 * WishSendListener. The caller then reads getInputText, can switch the button to a sending state
 * with showSending, and can close the dialog with the shrinking playExitAnimation. Outside taps do
 * not close it, but back presses can, and the dismiss override hides the keyboard on that path
 * too.
 */
package com.elverix.aajachat.business.wishingtree.avatar;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.util.KeyboardUtils;
import app.util.ScreenUtils;
import app.util.ViewUtils;
import lib.base.ui.toast.ToastUtils;

import com.aajachat.R;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.widget.i18n.LanguageTextView;

import java.util.Random;

public class WishInputDialog extends Dialog {

    private FrameLayout root;
    private EditText inputField;
    private LanguageTextView sendButton;
    private Context context;
    private WishSendListener sendListener;

    /**
     * Only outside touches are disabled here, so the back key can still cancel the dialog through
     * dismiss.
     */
    public WishInputDialog(Context context) {
        super(context, R.style.DialogCommonTheme);
        setCanceledOnTouchOutside(false);
        this.context = context;
        initViews();
        // Set without layout params, so the root's size comes from the dialog theme and its
        // children.
        setContentView(root);
    }

    private void addBackground() {
        Context backgroundContext = context;
        ImageView backgroundView = new ImageView(backgroundContext);
        backgroundView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        backgroundView.setImageResource(R.drawable.wish_input_bg);
        FrameLayout.LayoutParams backgroundParams = new FrameLayout.LayoutParams(
                ThemeTokens.dimen300dp,
                (int) (ThemeTokens.dimen300dp * 0.636)
        );
        backgroundParams.gravity = Gravity.CENTER_HORIZONTAL;
        root.addView(backgroundView, backgroundParams);
    }

    private void addCloseButton() {
        ImageView closeButton = new ImageView(getContext());
        closeButton.setImageResource(R.drawable.icon_close_white);
        closeButton.setColorFilter(ThemeTokens.color7F000000);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ThemeTokens.dimen20dp, ThemeTokens.dimen20dp);
        layoutParams.gravity = Gravity.RIGHT;
        layoutParams.topMargin = ThemeTokens.dimen6dp;
        layoutParams.rightMargin = ThemeTokens.dimen12dp;
        root.addView(closeButton, layoutParams);
        closeButton.setOnClickListener(click -> dismiss());
        ViewUtils.expandClickAreaAll(closeButton, ThemeTokens.dimen10dp);
    }

    /**
     * Builds the text area over the background image and picks its hint; the listener here only
     * changes how the send button looks.
     */
    private void addInputField() {
        inputField = new EditText(context);
        inputField.setGravity(Gravity.TOP | Gravity.LEFT);
        inputField.setPadding(0, 0, 0, 0);
        inputField.setBackgroundColor(Color.TRANSPARENT);
        inputField.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        inputField.setTextColor(ThemeTokens.color979797);
        // Caps input at 150 characters, so typing or pasting stops at that length.
        inputField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(150)});
        inputField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Five is the same minimum the send click enforces. For example, "  hi  " trims to
                // "hi", length 2, so the button stays dimmed.
                setSendEnabled(s.toString().trim().length() >= 5);
            }
        });
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ScreenUtils.dpToPx(220),
                ScreenUtils.dpToPx(140)
        );
        layoutParams.topMargin = ThemeTokens.dimen30dp;
        layoutParams.leftMargin = ThemeTokens.dimen35dp;
        root.addView(inputField, layoutParams);
        initRandomHint();
    }

    private void addSendButton() {
        sendButton = new LanguageTextView(context);
        sendButton.setGravity(Gravity.CENTER);
        sendButton.setTextColor(Color.WHITE);
        sendButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        sendButton.setBackground(TagStyles.leftRightGradient(new int[]{ThemeTokens.color71C2FF, ThemeTokens.color71C2FF}, ThemeTokens.dimen16dp));
        sendButton.setText(context.getResources().getString(R.string.send));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ThemeTokens.dimen130dp,
                ThemeTokens.dimen32dp
        );
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams.topMargin = ScreenUtils.dpToPx(206);
        root.addView(sendButton, layoutParams);
        // The click is not blocked while the text is short, since setSendEnabled only changes
        // alpha. The length is checked here instead.
        sendButton.setOnClickListener(click -> {
            // Trimmed only for the check; getInputText returns the text untrimmed.
            String message = inputField.getText().toString().trim();
            if (message.length() < 5) {
                ToastUtils.showToast(
                        context,
                        String.format(
                                context.getResources().getString(R.string.wish_word_limit),
                                5
                        )
                );
                return;
            }
            // Without a listener, a valid send does nothing.
            if (sendListener != null) {
                sendListener.onSend();
            }
        });
        // Runs after the input field exists, and starts the button dimmed because the field is
        // empty.
        setSendEnabled(false);
    }

    private void addRoot() {
        root = new FrameLayout(context);
    }

    /**
     * The root must come first; after that, the order of additions sets drawing order, so the
     * close and send buttons sit above the field and background.
     */
    private void initViews() {
        addRoot();
        addBackground();
        addInputField();
        addCloseButton();
        addSendButton();
    }

    /**
     * Picks one entry from the wish_hints array uniformly at random each time the dialog is built.
     * The array must be non-empty, because Random.nextInt throws on a bound of zero.
     */
    private void initRandomHint() {
        String[] hints = context.getResources().getStringArray(R.array.wish_hints);
        String randomHint = hints[new Random().nextInt(hints.length)];
        inputField.setHint(randomHint);
    }

    /**
     * Disabling the view stops further click callbacks. Later edits can bring the alpha back to 1
     * through the text watcher, but the button stays disabled.
     */
    public void showSending() {
        sendButton.setTextById(R.string.sending);
        sendButton.setEnabled(false);
        setSendEnabled(false);
    }

    public void playExitAnimation() {
        // Shrinks the dialog toward the top-left corner, then dismisses it.
        setDimAmount(0);
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(
                root,
                View.SCALE_X,
                1,
                0
        );
        scaleXAnimator.setDuration(300);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(
                root,
                View.SCALE_Y,
                1,
                0
        );
        scaleYAnimator.setDuration(300);
        ObjectAnimator translateXAnimator = ObjectAnimator.ofFloat(
                root,
                View.TRANSLATION_X,
                0,
                -ThemeTokens.dimen60dp
        );
        translateXAnimator.setDuration(300);
        ObjectAnimator translateYAnimator = ObjectAnimator.ofFloat(
                root,
                View.TRANSLATION_Y,
                0,
                -ThemeTokens.dimen60dp
        );
        translateYAnimator.setDuration(300);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new DecelerateInterpolator());
        // All four run over the same 300ms. With scaling around the view's default centre pivot,
        // the content shrinks while it moves 60dp up and to the left.
        animatorSet.playTogether(
                scaleXAnimator,
                scaleYAnimator,
                translateXAnimator,
                translateYAnimator
        );
        animatorSet.start();
        // Waits 1000ms, well past the 300ms animation, and calls Dialog.dismiss directly, so this
        // path skips the keyboard-hiding override below.
        root.postDelayed(() -> super.dismiss(), 1000);
    }

    @Override
    public void dismiss() {
        // Hides the keyboard before the window goes away, covering the close button and back key.
        setKeyboardVisible(false);
        super.dismiss();
    }

    /**
     * The window attributes are changed on a fetched copy, so they must be set back for the change
     * to take effect.
     */
    private void setDimAmount(float dimAmount) {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        if (layoutParams != null) {
            layoutParams.dimAmount = dimAmount;
            getWindow().setAttributes(layoutParams);
        }
    }

    /**
     * Only changes opacity, 1.0 when the text is long enough and 0.7 otherwise; the clickable
     * state is left alone.
     */
    private void setSendEnabled(boolean enabled) {
        if (enabled) {
            sendButton.setAlpha(1.0F);
        } else {
            sendButton.setAlpha(0.7F);
        }
    }

    public void setKeyboardVisible(boolean shouldShow) {
        if (shouldShow) {
            KeyboardUtils.showKeyboard(inputField, inputField.getContext());
            // Requests focus after asking for the keyboard, so typing goes to the wish field.
            inputField.requestFocus();
        } else {
            KeyboardUtils.hideKeyboard(inputField, inputField.getContext());
        }
    }

    public String getInputText() {
        return inputField.getText().toString();
    }

    public void setSendListener(WishSendListener listener) {
        this.sendListener = listener;
    }

    public interface WishSendListener {
        void onSend();
    }
}
