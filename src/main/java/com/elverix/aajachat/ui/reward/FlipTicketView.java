/*
 * Draws a ticket illustration: a back image, two overlapping front pieces, the user's current
 * value as large white text, and a caption below them. It also animates a change to that value.
 * The constructor builds every child and then sets the caption from a string resource id.
 * playAnimation runs three steps in order after a half-second delay. First one front piece slides
 * away or into place. Next the count text fades and slides out while the stored value in
 * UserManager is changed and the text refreshed. Last the new count fades and slides back in,
 * after which the caller's callback fires.
 */
package com.elverix.aajachat.ui.reward;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.aajachat.R;
import com.elverix.aajachat.common.user.UserManager;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.i18n.LanguageTextView;

/**
 * 翻转票展示
 */
public class FlipTicketView extends FrameLayout {

    /**
     * Only the first front piece is kept, because it is the one that moves; the second copy is
     * added without a reference and stays still.
     */
    private ImageView front;
    private LanguageTextView tip;
    private LanguageTextView textCount;

    /**
     * initViews must run before setLabelById, because tip is created inside initViews and would
     * still be null otherwise.
     */
    public FlipTicketView(Context context, int tips) {
        super(context);
        initViews();
        setLabelById(tips);
    }

    /**
     * Both front pieces take fresh params from here, so they occupy the same 244x136dp box,
     * centred horizontally and 60dp from the top.
     */
    private FrameLayout.LayoutParams createFrontParams() {
        FrameLayout.LayoutParams frontParams = new FrameLayout.LayoutParams(
                ThemeTokens.dimen244dp,
                ThemeTokens.dimen136dp
        );
        frontParams.gravity = Gravity.CENTER_HORIZONTAL;
        frontParams.topMargin = ThemeTokens.dimen60dp;
        return frontParams;
    }


    /**
     * 票的背面
     */
    private void addBackImage() {
        ImageView back = new ImageView(getContext());
        back.setImageResource(R.drawable.behind_ticket);
        back.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LayoutParams backParams = new LayoutParams(
                ThemeTokens.dimen214dp,
                ThemeTokens.dimen72dp
        );
        backParams.topMargin = ThemeTokens.dimen44dpAlt;
        backParams.gravity = Gravity.CENTER_HORIZONTAL;
        addView(back, backParams);
    }

    /**
     * Added after addFrontImage, so this still copy is drawn above the moving piece, because a
     * FrameLayout draws later children on top.
     */
    private void addFrontImageWithParams() {
        addView(createFrontView(), createFrontParams());
    }


    private void addLabelView() {
        tip = new LanguageTextView(getContext());
        tip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        tip.setTextColor(ThemeTokens.colorBlueAlias);
        FrameLayout.LayoutParams paramsFT = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        paramsFT.gravity = Gravity.CENTER_HORIZONTAL;
        // 206dp puts the caption below the front pieces, which end at 60 + 136 = 196dp, leaving a
        // 10dp gap.
        paramsFT.topMargin = ThemeTokens.dimen206dp;
        paramsFT.leftMargin = paramsFT.rightMargin = ThemeTokens.dimen16dp;
        paramsFT.bottomMargin = ThemeTokens.dimen24dp;
        addView(tip, paramsFT);
    }

    private void addFrontImage() {
        front = createFrontView();
        addView(front, createFrontParams());
    }

    private void addNumberView() {
        textCount = new LanguageTextView(getContext());
        textCount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 32);
        textCount.setTextColor(Color.WHITE);
        textCount.setTypeface(Typeface.DEFAULT_BOLD);
        // Shows the value as it stands when the view is built; the middle animation step rereads
        // it after changing it.
        textCount.setTextWithString(String.valueOf(UserManager.getInstance().getAajaValue()));
        FrameLayout.LayoutParams numberParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        numberParams.gravity = Gravity.END;
        numberParams.rightMargin = ThemeTokens.numberRightMargin;
        numberParams.topMargin = ThemeTokens.dimen136dp;
        addView(textCount, numberParams);
    }

    /**
     * 初始化View
     */
    private void initViews() {
        // Insertion order sets the drawing order: the back image is lowest, then the two front
        // pieces, with the count and caption on top.
        addBackImage();

        // 第一小块票
        addFrontImage();

        // 第二小块票
        addFrontImageWithParams();

        // 数字
        addNumberView();

        // 标签
        addLabelView();
    }


    /**
     * callback is called without a null check, so it must be non-null. Timing is a 500ms delay,
     * then 600 + 500 + 500 ms, so the callback fires about 2.1s after the call. deductOrAdd is
     * applied to UserManager only in the middle step.
     */
    public void playAnimation(
            boolean isDeduct,
            int deductOrAdd,
            AnimationEndCallback callback
    ) {
        AnimatorSet animatorSet = new AnimatorSet();
        Animator frontVAnimator = createFrontAnimator(isDeduct);
        Animator labelAnimator = createLabelAnimator(isDeduct, deductOrAdd);
        Animator numberAnimator = createNumberAnimator(isDeduct);
        animatorSet.playSequentially(frontVAnimator, labelAnimator, numberAnimator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                callback.onAnimationEnd();
            }
        });
        animatorSet.setStartDelay(500);
        animatorSet.start();
    }

    /**
     * 数字变化
     */
    private Animator createNumberAnimator(boolean isDeduct) {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator textAlphaAnimator1 = ObjectAnimator.ofFloat(textCount, View.ALPHA, 0f, 1f); // 都是从0~1
        // The new text enters from the side opposite to where the old text left. When deducting,
        // the old value moved 50dp down, so the new one comes from 50dp above; when adding, it
        // comes from 50dp below.
        ObjectAnimator textYAnimator = ObjectAnimator.ofFloat(
                textCount,
                View.TRANSLATION_Y,
                isDeduct ? -ThemeTokens.dimen50dp : ThemeTokens.dimen50dp,
                0f
        );
        animatorSet.playTogether(textAlphaAnimator1, textYAnimator);
        animatorSet.setDuration(500);
        return animatorSet;
    }

    private void setLabelById(int labelId) {
        tip.setTextById(labelId);
    }

    private ImageView createFrontView() {
        ImageView front = new ImageView(getContext());
        front.setImageResource(R.drawable.front_ticket);
        front.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return front;
    }

    /**
     * Deducting lifts the piece from 0 to -200dp, out from behind the still copy. Adding plays the
     * same path in reverse, from 200dp above down to rest.
     */
    private Animator createFrontAnimator(boolean isDeduct) {
        ObjectAnimator frontVAnimator = ObjectAnimator.ofFloat(
                front,
                View.TRANSLATION_Y,
                isDeduct ? 0f : -ThemeTokens.dimen200dp,
                isDeduct ? -ThemeTokens.dimen200dp : 0f
        );
        frontVAnimator.setDuration(600);
        return frontVAnimator;
    }

    /**
     * 上面字的动画
     */
    private Animator createLabelAnimator(boolean deduct, int num) {
        // Animates textCount, not the caption. It fades the old count from 1 to 0 while moving it
        // 50dp down when deducting, or 50dp up when adding.
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator goneTextAnimator = ObjectAnimator.ofFloat(textCount, View.ALPHA, 1f, 0f);
        float translationY = 0f;
        if (deduct) {
            translationY = ThemeTokens.dimen50dp;
        } else {
            translationY = -ThemeTokens.dimen50dp;
        }
        ObjectAnimator textYAnimator = ObjectAnimator.ofFloat(
                textCount,
                View.TRANSLATION_Y,
                0f,
                translationY
        );
        animatorSet.playTogether(goneTextAnimator, textYAnimator);
        animatorSet.setDuration(500);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The stored value changes only after the old text has faded, so the number never
                // visibly jumps. For example, a value of 120 with 20 deducted reads 100 when the
                // text slides back in. onAnimationEnd also runs when the set is cancelled, so the
                // value changes in that case too.
                if (deduct)
                    UserManager.getInstance().deductAaja(num);
                else UserManager.getInstance().addAaja(num);
                textCount.setTextWithString(String.valueOf(UserManager.getInstance().getAajaValue()));
            }
        });
        return animatorSet;
    }

    public interface AnimationEndCallback {
        void onAnimationEnd();
    }
}
