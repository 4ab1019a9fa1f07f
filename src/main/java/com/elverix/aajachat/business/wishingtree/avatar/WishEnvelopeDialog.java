/*
 * Shows a wish inside an animated envelope and offers reply and replace actions. The constructor
 * builds every view into one FrameLayout through initViews, which also starts the opening
 * animation straight away: the flap folds back, the letter slides up, and two seconds in the
 * message fades in and both buttons appear. Back presses and outside touches are ignored, so the
 * dialog closes only through the reply button or playExitAnimation. Callers fill the text with
 * setMessage and learn of taps through WishEnvelopeListener, which must be non-null because both
 * click handlers call it without a check.
 */
package com.elverix.aajachat.business.wishingtree.avatar;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.util.DrawableUtils;
import app.util.ScreenUtils;
import app.util.ViewUtils;

import com.aajachat.R;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.common.widget.tooltip.TipView;
import com.elverix.aajachat.business.wishingtree.guide.WishTreeGuide;
import com.elverix.widget.i18n.LanguageTextView;

public class WishEnvelopeDialog extends Dialog {

    /**
     * Starts INVISIBLE rather than GONE, so it keeps its layout slot and measured size while
     * hidden; showGuideTip reads its measured width and margin to place the tip.
     */
    private LanguageTextView replyButton;
    private LanguageTextView messageView;
    private LanguageTextView replaceButton;
    private WishEnvelopeListener listener;
    private ImageView envelopeFlap;
    private ImageView letter;
    private FrameLayout container;
    /**
     * The Activity or themed context passed in, used to build most child views; initEnvelopes uses
     * getContext() instead.
     */
    private Context context;

    public WishEnvelopeDialog(Context context, WishEnvelopeListener listener) {
        super(context, R.style.DialogCommonTheme);
        this.listener = listener;
        // With both flags off, neither outside taps nor back presses close the dialog, so the
        // listener sees every intended close.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        this.context = context;
        // initViews must run before setContentView because it creates the container that becomes
        // the content view.
        initViews();
        // Width wraps the envelope and buttons, and the height is fixed at 400dp, so the
        // bottom-anchored buttons sit at a stable distance from the envelope.
        setContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ScreenUtils.dpToPx(400)));
    }

    /**
     * Called after initEnvelopes, so the text is added on top of the envelope layers and shows
     * over the letter.
     */
    private void initMessageView() {
        messageView = new LanguageTextView(context);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        messageView.setTextColor(ThemeTokens.color25252F);
        messageView.setGravity(Gravity.CENTER_VERTICAL);
        // Six lines fit the 120dp box at 16dip text; longer wishes end with an ellipsis instead of
        // spilling past the letter.
        messageView.setMaxLines(6);
        messageView.setEllipsize(TextUtils.TruncateAt.END);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ScreenUtils.dpToPx(220),
                ScreenUtils.dpToPx(120)
        );
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams.topMargin = ThemeTokens.dimen34dp;
        container.addView(messageView, layoutParams);
        // Starts fully transparent; the delayed fade in initEnvelopes brings it to 1 once the
        // letter is in place.
        messageView.setAlpha(0);
    }

    /**
     * Builds the envelope from four stacked images and starts the opening animation. FrameLayout
     * draws children in the order they are added: back, flap, letter, front. The front therefore
     * covers the lower part of the letter, so the letter seems to rise out of the pocket.
     */
    private void initEnvelopes() {
        Context context = getContext();
        FrameLayout envelopeContainer = new FrameLayout(context);
        FrameLayout.LayoutParams envelopeParams = new FrameLayout.LayoutParams(
                ThemeTokens.dimen244dp,
                ThemeTokens.dimen300dp
        );
        envelopeParams.gravity = Gravity.CENTER_HORIZONTAL;
        envelopeParams.leftMargin = envelopeParams.rightMargin = ThemeTokens.dimen20dp;
        container.addView(envelopeContainer, envelopeParams);

        Context envelopeBackContext = getContext();
        ImageView envelopeBack = new ImageView(envelopeBackContext);
        envelopeBack.setImageResource(R.drawable.wish_envelope_2);
        FrameLayout.LayoutParams envelopeBackParams = new FrameLayout.LayoutParams(
                ThemeTokens.dimen244dp,
                (int) (ThemeTokens.dimen244dp * 0.57)
        );
        envelopeBackParams.gravity = Gravity.BOTTOM;
        envelopeContainer.addView(envelopeBack, envelopeBackParams);

        Context envelopeFlapContext = getContext();
        envelopeFlap = new ImageView(envelopeFlapContext);
        envelopeFlap.setImageResource(R.drawable.wish_envelope_3);
        FrameLayout.LayoutParams envelopeFlapParams = new FrameLayout.LayoutParams(ScreenUtils.dpToPx(234), (int) (ScreenUtils.dpToPx(234) * 0.527));
        envelopeFlapParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        envelopeFlapParams.bottomMargin = ThemeTokens.dimen14dp;
        envelopeContainer.addView(envelopeFlap, envelopeFlapParams);
        // Sets the horizontal pivot near the flap's centre so the ROTATION_X flip stays centred
        // over the envelope.
        envelopeFlap.setPivotX(ScreenUtils.dpToPx(236) / 2);

        Context letterContext = getContext();
        letter = new ImageView(letterContext);
        letter.setImageResource(R.drawable.wish_envelope_4);
        FrameLayout.LayoutParams letterParams = new FrameLayout.LayoutParams(
                ScreenUtils.dpToPx(236),
                ThemeTokens.dimen244dp
        );
        letterParams.gravity = Gravity.CENTER_HORIZONTAL;
        envelopeContainer.addView(letter, letterParams);
        // Pushes the letter 200dp down into the pocket; the translate animator reads this value as
        // its start.
        letter.setTranslationY(ScreenUtils.dpToPx(200));
        // Stays hidden during the first second while the flap turns, then the first delayed post
        // shows it as the slide begins.
        letter.setVisibility(View.GONE);

        Context envelopeFrontContext = getContext();
        ImageView envelopeFront = new ImageView(envelopeFrontContext);
        envelopeFront.setImageResource(R.drawable.wish_envelope_1);
        FrameLayout.LayoutParams envelopeFrontParams = new FrameLayout.LayoutParams(
                ThemeTokens.dimen244dp,
                (int) (ThemeTokens.dimen244dp * 0.57)
        );
        envelopeFrontParams.gravity = Gravity.BOTTOM;
        envelopeContainer.addView(envelopeFront, envelopeFrontParams);

        ObjectAnimator flapAnimator = ObjectAnimator.ofFloat(envelopeFlap, View.ROTATION_X, 0, -180);
        flapAnimator.setDuration(1000);

        ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(letter, View.TRANSLATION_Y, letter.getTranslationY(), 0);
        translateAnimator.setDuration(1000);

        AnimatorSet animatorSet = new AnimatorSet();
        // The flap turns from 0 to -180 degrees in 1000ms, and only then does the letter slide up
        // for another 1000ms.
        animatorSet.playSequentially(flapAnimator, translateAnimator);
        animatorSet.start();
        // The 1000ms delay matches the flap duration, so the letter appears just as its slide
        // starts.
        envelopeContainer.postDelayed(
                () -> letter.setVisibility(View.VISIBLE),
                1000
        );
        // Runs at 1000 + 1000 = 2000ms, when the letter has finished rising. It refers to
        // messageView and both buttons, which initViews creates after this method returns, so they
        // exist by the time the callback fires.
        envelopeContainer.postDelayed(() -> {
            ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(messageView, View.ALPHA, 0, 1);
            fadeAnimator.setDuration(500);
            fadeAnimator.setInterpolator(new LinearInterpolator());
            fadeAnimator.start();
            replyButton.setVisibility(View.VISIBLE);
            replaceButton.setVisibility(View.VISIBLE);
            // Queued on the container after the buttons become visible, so it runs once they have
            // been laid out.
            container.post(new TaskRunnable(this));
        }, flapAnimator.getDuration() + translateAnimator.getDuration());
    }

    private void initReplaceButton() {
        replaceButton = new LanguageTextView(context);
        replaceButton.setGravity(Gravity.CENTER);
        replaceButton.setTextColor(ThemeTokens.color71C2FF);
        replaceButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        replaceButton.setBackground(TagStyles.pressableStrokeBackground(ThemeTokens.dimen16dp, ThemeTokens.dimen2dp, ThemeTokens.color71C2FF));
        replaceButton.setText(context.getResources().getString(R.string.replace));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ThemeTokens.dimen120dp,
                ThemeTokens.dimen32dp
        );
        layoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
        layoutParams.bottomMargin = ThemeTokens.dimen40dp;
        layoutParams.leftMargin = ThemeTokens.dimen8dp;
        container.addView(replaceButton, layoutParams);
        // Replace reports onConfirm and leaves the dialog open; closing is then up to the caller,
        // for example through playExitAnimation.
        replaceButton.setOnClickListener(click -> {
            if (ViewUtils.isFastClick()) {
                return;
            }
            listener.onConfirm();
        });
        replaceButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Adds a one-time hint tip anchored to the bottom-end corner of the container.
     */
    final void showGuideTip() {
        // The reply guide is shown only once; the flag is cleared before the tip is added.
        if (!WishTreeGuide.isNeedShowReplyGuide()) {
            return;
        }
        WishTreeGuide.setNeedShowReplyGuide(false);
        Context context = container.getContext();
        TipView tipView = new TipView(context, TagStyles.getString(R.string.user_guide_wishtree_reply));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                tipView.getMeasuredWidth(),
                tipView.getMeasuredHeight()
        );
        layoutParams.topMargin = ThemeTokens.dimen10dp;
        // Centres the tip horizontally over the reply button. For example, a 360px button, a 200px
        // tip and a 24px button margin give (360 - 200) / 2 + 24 = 104px.
        layoutParams.rightMargin = (replyButton.getMeasuredWidth() - tipView.getMeasuredWidth()) / 2 + ((FrameLayout.LayoutParams) replyButton.getLayoutParams()).rightMargin;
        layoutParams.gravity = Gravity.END | Gravity.BOTTOM;
        container.addView(tipView, layoutParams);
        // A tap removes the tip at once; otherwise scheduleDismiss handles its removal.
        tipView.setOnClickListener(v -> container.removeView(tipView));
        tipView.scheduleDismiss();
    }

    private void initReplyButton() {
        replyButton = new LanguageTextView(context);
        replyButton.setGravity(Gravity.CENTER);
        replyButton.setTextColor(Color.WHITE);
        replyButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        replyButton.setBackground(DrawableUtils.createRoundRectDrawable(ThemeTokens.dimen16dp, ThemeTokens.color71C2FF));
        replyButton.setText(context.getResources().getString(R.string.chat_menu_reply));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ThemeTokens.dimen120dp,
                ThemeTokens.dimen32dp
        );
        layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        layoutParams.bottomMargin = ThemeTokens.dimen40dp;
        layoutParams.rightMargin = ThemeTokens.dimen8dp;
        container.addView(replyButton, layoutParams);
        // Unlike replace, reply calls onDismiss first and then closes the dialog itself.
        replyButton.setOnClickListener(click -> {
            if (ViewUtils.isFastClick()) {
                return;
            }
            listener.onDismiss();
            dismiss();
        });
        replyButton.setVisibility(View.INVISIBLE);
    }

    private void initContainer() {
        container = new FrameLayout(context);
    }

    /**
     * Order matters: the container must exist before anything is added to it, and later additions
     * draw above earlier ones.
     */
    private void initViews() {
        initContainer();
        initEnvelopes();
        initMessageView();
        initReplyButton();
        initReplaceButton();
    }

    /**
     * Hides the text and buttons at once, then moves the letter 135dp back down over 1000ms and
     * dismisses when that ends. The listener is not called on this path.
     */
    public void playExitAnimation() {
        messageView.setVisibility(View.GONE);
        replaceButton.setVisibility(View.INVISIBLE);
        replyButton.setVisibility(View.INVISIBLE);
        ObjectAnimator translateUpAnimator = ObjectAnimator.ofFloat(
                letter,
                View.TRANSLATION_Y,
                0,
                ScreenUtils.dpToPx(135)
        );
        translateUpAnimator.setDuration(1000);
        translateUpAnimator.start();
        envelopeFlap.postDelayed(() -> dismiss(), 1000);
    }

    /**
     * Can be called any time after construction; the text stays invisible until the fade at
     * 2000ms.
     */
    public void setMessage(String message) {
        messageView.setText(message);
    }

    public interface WishEnvelopeListener {
        void onDismiss();

        void onConfirm();
    }
}
