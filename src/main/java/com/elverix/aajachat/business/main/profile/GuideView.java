/*
 * Builds a floating tappable image that positions itself above a given anchor view. The
 * constructor sets its own bottom-left FrameLayout parameters from the anchor's screen position
 * and measured size. Tapping hides the view and opens the files screen. startBounceAnimation adds
 * an endless up-and-down loop, and setVisibility(GONE) cancels every loop started so far.
 */
package com.elverix.aajachat.business.main.profile;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import com.aajachat.R;
import com.elverix.aajachat.navigation.ActivityNavigator;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.widget.ClickImageView;

/**
 * 下载指引视图
 * 
 */
public class GuideView extends FrameLayout {
	private ImageView guideImg;
	private final List<ObjectAnimator> bounceAnimators = new ArrayList<ObjectAnimator>();

    public GuideView(Context context, View clickFileView) {
        super(context);
        init(context, clickFileView);
    }

    private void init(Context context, View clickFileView) {
        guideImg = new ClickImageView(context);
        guideImg.setImageDrawable(context.getResources().getDrawable(R.drawable.download_finish_guide)); 
        guideImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				GuideView.this.setVisibility(GONE);
				ActivityNavigator.openMyFiles(getContext(), "guide", -1);
			}
        }); 
        LayoutParams params = new LayoutParams(ThemeTokens.iconSizeLarge, ThemeTokens.iconSizeLarge);
        params.bottomMargin = ThemeTokens.spacingSmall;
        params.gravity = Gravity.BOTTOM;
        addView(guideImg, params);
        int[] point = new int[2];
        clickFileView.getLocationOnScreen(point);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, ThemeTokens.iconSizeLarge * 2); 
        // When the anchor has not been measured yet its height is 0, so one row height is used as
        // the fallback bottom margin.
        lp.bottomMargin = clickFileView.getMeasuredHeight() == 0 ? ThemeTokens.itemHeight : clickFileView.getMeasuredHeight();
        // Centres the image over the anchor plus a small offset. Example: anchor x 100, width 200,
        // icon 48, tiny spacing 4 gives 100 + 100 - 24 + 4 = 180.
        lp.leftMargin = point[0] + clickFileView.getWidth() / 2 - ThemeTokens.iconSizeLarge / 2 + ThemeTokens.spacingTiny;
        lp.gravity = Gravity.BOTTOM | Gravity.LEFT;
        setLayoutParams(lp);
    }
    
    /**
     * Only GONE stops and forgets the animators. INVISIBLE leaves them running.
     */
    @Override
    public void setVisibility(int visibility) {
    	super.setVisibility(visibility);
    	if (visibility == View.GONE) {
    		guideImg.clearAnimation();
    		for (ObjectAnimator animator : bounceAnimators) {
    			animator.cancel();
    		}
    		bounceAnimators.clear();
    	}
    }

    /**
     * Each call adds another animator, so calling it twice runs two loops together. The base
     * offset is read at call time, so a call made mid-bounce starts from a raised position.
     */
    public void startBounceAnimation() {
        // 上下跳动动画
        float y = guideImg.getTranslationY();
        // Keyframes go from y up by the small spacing and back to y over 2000 ms, then restart
        // with no pause.
        ObjectAnimator guideAni = ObjectAnimator.ofFloat(guideImg, "translationY", y, y - ThemeTokens.spacingSmall, y);
        guideAni.setDuration(2000);
        guideAni.setRepeatCount(ValueAnimator.INFINITE);
        guideAni.setRepeatMode(ObjectAnimator.RESTART);
        guideAni.start();
        bounceAnimators.add(guideAni);
    }
}
