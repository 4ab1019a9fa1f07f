/*
 * Builds the vote row: an orange button at the left, a blue button at the right, and a
 * VoteRatioView between them. Each button is a 32dp background with an 18dp icon on top. A click
 * on either the background or the icon is forwarded to the shared ZanActionListener. setRatio
 * turns two counts into a clamped left share and hands it to the bar. setZanTint colours the icons
 * and playOrangeAnimation / playBlueAnimation pulse one button.
 */
package com.elverix.aajachat.business.resourcedetail.like;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.aajachat.R;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;

public class ZanButtonsLayout extends FrameLayout {

    private ImageView orangeBackground;
    private ImageView orangeIcon;
    private ImageView blueBackground;
    private ImageView blueIcon;
    private VoteRatioView ratioBar;

    /**
     * The listener is called directly from the click lambdas, so it must not be null.
     */
    public ZanButtonsLayout(Context context, final ZanActionListener actionListener) {
        super(context);
        initButtons(actionListener);
    }

    private void initBlueZan(final ZanActionListener actionListener) {
        // 蓝色点赞底色
        blueBackground = new ImageView(getContext());
        blueBackground.setBackgroundResource(R.drawable.video_zan_blue);
        LayoutParams blueZanBackgroundParams = new LayoutParams(ThemeTokens.dimen32dp, ThemeTokens.dimen32dp);
        blueZanBackgroundParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        blueZanBackgroundParams.rightMargin = ThemeTokens.dimen16dp;
        addView(blueBackground, blueZanBackgroundParams);
        // 蓝色点赞图标
        blueIcon = new ImageView(getContext());
        blueIcon.setImageResource(R.drawable.video_zan);
        // The blue icon rests at 180°. playBlueAnimation passes the same angle as its start so the
        // wobble ends back at this pose.
        blueIcon.setRotation(180F);
        LayoutParams blueZanParams = new LayoutParams(ThemeTokens.dimen18dp, ThemeTokens.dimen18dp);
        blueZanParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        blueZanParams.rightMargin = ThemeTokens.dimen22dp;
        addView(blueIcon, blueZanParams);
        // 点赞事件
        blueBackground.setOnClickListener((it) -> actionListener.onBlueZanClick());
        blueIcon.setOnClickListener((it) -> actionListener.onBlueZanClick());
    }

    private void initOrangeZan(final ZanActionListener actionListener) {
        // 橙色点赞底色
        orangeBackground = new ImageView(getContext());
        orangeBackground.setBackgroundResource(R.drawable.video_zan_orange);
        LayoutParams orangeBackgroundParams = new LayoutParams(ThemeTokens.dimen32dp, ThemeTokens.dimen32dp);
        orangeBackgroundParams.gravity = Gravity.CENTER_VERTICAL;
        orangeBackgroundParams.leftMargin = ThemeTokens.dimen16dp;
        addView(orangeBackground, orangeBackgroundParams);
        // 橙色点赞图标
        orangeIcon = new ImageView(getContext());
        orangeIcon.setImageResource(R.drawable.video_zan);
        LayoutParams orangeIconParams = new LayoutParams(ThemeTokens.dimen18dp, ThemeTokens.dimen18dp);
        orangeIconParams.gravity = Gravity.CENTER_VERTICAL;
        orangeIconParams.leftMargin = ThemeTokens.dimen22dp;
        addView(orangeIcon, orangeIconParams);
        // 点赞事件
        orangeBackground.setOnClickListener((it) -> actionListener.onOrangeZanClick());
        orangeIcon.setOnClickListener((it) -> actionListener.onOrangeZanClick());
    }

    /**
     * The ratio bar is added first so it lies beneath the buttons. The buttons reach 48dp in from
     * each edge, past the bar's 32dp margins, so they cover the bar's ends.
     */
    private void initButtons(final ZanActionListener actionListener) {
        // 中间比率
        initRatioBar();
        // 橙色点赞
        initOrangeZan(actionListener);
        // 蓝色点赞
        initBlueZan(actionListener);
    }

    /**
     * Returns the orange icon. ZanUserInfoLayout.getZanView exposes it to callers.
     */
    ImageView getIvZanView() {
        return orangeIcon;
    }

    private void initRatioBar() {
        ratioBar = new VoteRatioView(getContext());
        LayoutParams ratioBarParams = new LayoutParams(LayoutParams.MATCH_PARENT, ThemeTokens.dimen22dp);
        ratioBarParams.gravity = Gravity.CENTER;
        ratioBarParams.leftMargin = ratioBarParams.rightMargin = ThemeTokens.dimen32dp;
        addView(ratioBar, ratioBarParams);
    }

    void playOrangeAnimation() {
        playZanAnimation(orangeBackground, orangeIcon, 0F);
    }

    /**
     * Each flag is applied independently: a true flag gives that icon the highlight colour, and a
     * false flag resets it to white.
     */
    void setZanTint(boolean isOrange, boolean isBlue) {
        orangeIcon.setColorFilter(isOrange ? ThemeTokens.colorFFE19D : Color.WHITE);
        blueIcon.setColorFilter(isBlue ? ThemeTokens.colorFFE19D : Color.WHITE);
    }

    void setRatio(int left, int right) {
        // setData builds its gradients from the bar's measured size, so the computation is
        // deferred with post instead of running at once.
        ratioBar.post(() -> {
            // Zero total votes gives an even 0.5 split, which avoids 0/0. For example, 3 likes and
            // 1 dislike give 0.75.
            float ratio = left == 0 && right == 0 ? 0.5F : (float) (left * 1.0 / (left + right));
            // Clamping keeps each part at least about 15% of the width. For example, 20 and 0 give
            // 1.0, which becomes 0.85, and 0 and 5 give 0, which becomes 0.14999998.
            if (ratio > 0.85F) {
                ratio = 0.85F;
            } else if (ratio < 0.14999998F) {
                ratio = 0.14999998F;
            }
            ratioBar.setData(left, right, ratio);
        });
    }

    void playBlueAnimation() {
        playZanAnimation(blueBackground, blueIcon, 180F);
    }

    /**
     * Over 1000 ms and all at once, the background pulses to 1.2x, while the icon pulses to 2x and
     * wobbles ±15° around startAngle. startAngle must equal the icon's resting rotation (0 for
     * orange, 180 for blue), or the icon ends at the wrong angle.
     */
    private void playZanAnimation(View background, View icon, float startAngle) {
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(background, View.SCALE_X, 1.0F, 1.2F, 1.0F);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(background, View.SCALE_Y, 1.0F, 1.2F, 1.0F);
        ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(icon, View.ROTATION, startAngle, startAngle + 15F, startAngle, startAngle - 15F, startAngle);
        ObjectAnimator scaleX2Animator = ObjectAnimator.ofFloat(icon, View.SCALE_X, 1.0F, 2.0F, 1.0F);
        ObjectAnimator scaleY2Animator = ObjectAnimator.ofFloat(icon, View.SCALE_Y, 1.0F, 2.0F, 1.0F);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(1000);
        animatorSet.playTogether(scaleXAnimator, scaleYAnimator, rotationAnimator, scaleX2Animator, scaleY2Animator);
        animatorSet.start();
    }

    /**
     * The orange and blue callbacks come from this layout. onUserClick is fired by the avatar and
     * the name in ZanUserInfoLayout.
     */
    public interface ZanActionListener {

        void onOrangeZanClick();

        void onBlueZanClick();

        void onUserClick();
    }
}
