/*
 * Full-screen dialog content that builds its views in code, plays a fixed animation script and
 * then dismisses the dialog it was given. The constructor must run setupViews before
 * playAnimations, because the animators target the avatar, text and icon fields that setupViews
 * fills. Three randomly chosen avatars are stacked on one spot and shown one after another while a
 * status text blinks under them. The text is then removed, and a success icon pulses in its place
 * before the dialog closes.
 */
package com.elverix.aajachat.business.roomchat.chat.match;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.aajachat.R;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.roundimg.RoundedImageView;
import app.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MatchingView extends FrameLayout {

    /**
     * Pool the avatars are drawn from. getImgResList needs at least three distinct entries here,
     * or its loop never ends.
     */
    private static final int[] MATCH_IMAGE_RES = new int[]{
            R.drawable.room_match_1,
            R.drawable.room_match_2,
            R.drawable.room_match_3,
            R.drawable.room_match_4,
            R.drawable.room_match_5,
            R.drawable.room_match_6,
            R.drawable.room_match_7,
            R.drawable.room_match_8,
            R.drawable.room_match_9,
            R.drawable.room_match_10,
    };

    private FrameLayout container;
    private TextView matchingText;
    private RoundedImageView avatarView1;
    private RoundedImageView avatarView2;
    private RoundedImageView avatarView3;
    private ImageView successIcon;

    public MatchingView(Context context, Dialog dialog) {
        super(context);
        setupViews();
        playAnimations(dialog);
    }

    private void addSuccessIcon() {
        successIcon = new ImageView(getContext());
        // Starts invisible; only the pulse animator's fade-in reveals it.
        successIcon.setAlpha(0f);
        successIcon.setImageResource(R.drawable.ok_icon_green);

        LayoutParams lp1 = new LayoutParams(ThemeTokens.dimen20dp, ThemeTokens.dimen20dp);
        lp1.gravity = Gravity.CENTER_HORIZONTAL;
        // Same top margin as the matching text: the avatar top at 2/7 of the screen height, plus
        // the avatar height, plus a 12dp gap. For a 2100 px screen, 2100 * 2 / 7 = 600, so the
        // icon sits at 600 + dimen110dp + dimen12dp, just under the avatars.
        lp1.topMargin = ThemeTokens.dimen110dp + ScreenUtils.getScreenHeight() * 2 / 7 + ThemeTokens.dimen12dp;
        container.addView(successIcon, lp1);
    }

    private void addAvatars() {
        List<Integer> imgResList = getImgResList();
        avatarView1 = createAvatar(imgResList.get(0));
        avatarView2 = createAvatar(imgResList.get(1));
        avatarView3 = createAvatar(imgResList.get(2));
    }

    private void addMatchingText() {
        matchingText = new TextView(getContext());
        matchingText.setText(R.string.matching);
        matchingText.setSingleLine();
        matchingText.setTextSize(14);
        matchingText.setTextColor(0xffffffff);

        LayoutParams lp1 = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp1.topMargin = ThemeTokens.dimen110dp + ScreenUtils.getScreenHeight() * 2 / 7 + ThemeTokens.dimen12dp;
        lp1.gravity = Gravity.CENTER_HORIZONTAL;
        container.addView(matchingText, lp1);
    }

    private void setupViews() {
        // The container must exist first, since the other views add themselves to it.
        addContainer();
        addAvatars();
        addMatchingText();
        addSuccessIcon();
    }

    // Picks three distinct avatar images at random.
    private List<Integer> getImgResList() {
        // Draws at random and skips repeats until three distinct ids are collected.
        List<Integer> imgResList = new ArrayList<>();

        while (imgResList.size() < 3) {
            int i = new Random().nextInt(MATCH_IMAGE_RES.length);
            int imgRes = MATCH_IMAGE_RES[i];
            if (!imgResList.contains(imgRes)) {
                imgResList.add(imgRes);
            }
        }
        return imgResList;
    }

    private void addContainer() {
        container = new FrameLayout(getContext());
        LayoutParams lp1 = new LayoutParams(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
        addView(container, lp1);
    }

    private RoundedImageView createAvatar(int imgRes) {
        RoundedImageView imageView = new RoundedImageView(getContext());
        // All three avatars share size and position and start transparent, so only the one being
        // animated is seen.
        imageView.setAlpha(0f);
        imageView.setImageResource(imgRes);
        imageView.setOval(true);

        LayoutParams lp1 = new LayoutParams(ThemeTokens.dimen110dp, ThemeTokens.dimen110dp);
        lp1.gravity = Gravity.CENTER_HORIZONTAL;
        lp1.topMargin = ScreenUtils.getScreenHeight() * 2 / 7;
        container.addView(imageView, lp1);
        return imageView;
    }

    private void playAnimations(Dialog dialog) {
        AnimatorSet enterAnimator1 = MatchAnimator.buildEnterAnimator(avatarView1);
        AnimatorSet enterAnimator2 = MatchAnimator.buildEnterAnimator(avatarView2);
        AnimatorSet enterAnimator3 = MatchAnimator.buildSimpleEnterAnimator(avatarView3);
        AnimatorSet blinkAnimator = MatchAnimator.buildBlinkAnimator(matchingText);
        AnimatorSet pulseAnimator = MatchAnimator.buildPulseAnimator(successIcon);

        AnimatorSet set1 = new AnimatorSet();
        set1.playTogether(enterAnimator1, blinkAnimator);

        AnimatorSet set2 = new AnimatorSet();
        set2.playTogether(enterAnimator2, blinkAnimator);
        set2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Hides the text once the second stage ends, before the icon pulses in the same
                // spot. GONE also removes it from layout.
                post(() -> matchingText.setVisibility(GONE));
            }
        });

        AnimatorSet set3 = new AnimatorSet();
        set3.playTogether(enterAnimator3, pulseAnimator);
        // Dismissal hangs on the avatar's animator, which ends at 1440 ms together with the pulse,
        // so the dialog closes when the last stage finishes.
        enterAnimator3.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                dialog.dismiss();
            }
        });

        // Stages play in order: avatar 1 with blink, avatar 2 with blink, then avatar 3 with the
        // icon pulse. Each stage lasts about 1440 ms, about 4.3 s in all.
        AnimatorSet globSet = new AnimatorSet();
        globSet.playSequentially(set1, set2, set3);
        globSet.start();
    }


}
