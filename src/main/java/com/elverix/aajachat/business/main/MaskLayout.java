/*
 * Layers a full-size content view, an optional blurred mask and a one-time guide view in one
 * FrameLayout, where children added later draw on top.
 */
package com.elverix.aajachat.business.main;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;

import com.elverix.aajachat.common.ui.BlurUtil;
import com.elverix.aajachat.business.main.profile.GuideView;

public class MaskLayout extends FrameLayout {
    private View maskView;
    private GuideView guideView;

    public MaskLayout(Context context) {
        super(context);
    }

    private void createMask() {
        maskView = new View(getContext());
        addView(maskView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * maskView is only created in showMask, so this expects showMask to have run first.
     */
    void hideMask() {
        maskView.setVisibility(View.GONE);
    }

    void showGuide(View anchor) {
        if (guideView != null) {
            return;
        }
        // guideView is never cleared, so once it exists, later calls neither add nor redisplay a
        // guide after hideGuide.
        guideView = new GuideView(getContext(), anchor);
        addView(guideView);
        guideView.startBounceAnimation();
    }

    void showMask() {
        if (maskView == null) {
            createMask();
        }
        maskView.setVisibility(View.VISIBLE);
        // The context must be an Activity for the screen blur; if blurring returns null, a plain
        // gray background is used.
        Bitmap bitmap = BlurUtil.blurScreen((Activity) getContext());
        if (bitmap != null) {
            maskView.setBackground(new BitmapDrawable(getResources(), bitmap));
        } else {
            maskView.setBackground(new ColorDrawable(Color.GRAY));
        }
    }

    void addContentView(View view) {
        addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    void hideGuide() {
        if (guideView != null) {
            guideView.setVisibility(GONE);
        }
    }
}
