package com.elverix.aajachat.business.main.guide;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.elverix.aajachat.business.main.entrance.GuestEntryView;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;

public abstract class GuideBase {

    private GuestEntryView overlayView;

    public void show(FrameLayout container) {
        if (overlayView == null) {
            overlayView = new GuestEntryView(container.getContext());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ThemeTokens.guideBarHeight);
            container.addView(overlayView, params);
        }
        overlayView.setMsgText(getMsgText());
        overlayView.setIcon(getIconRes());
        overlayView.setContainerBgColor(getContainerBgColor());
        overlayView.setMsgTextColor(getMsgTextColor());
        overlayView.setVisibility(View.VISIBLE);
        overlayView.setOnClickListener(clickView->{
            onGuideClick();
        });
    }

    Context getContext(){
        return overlayView.getContext();
    }

    public void remove() {
        if (overlayView.getParent() != null) {
            ((ViewGroup) overlayView.getParent()).removeView(overlayView);
        }
    }

    abstract String getMsgText();

    abstract void onGuideClick();

    abstract int getIconRes();

    abstract int getContainerBgColor();

    abstract int getMsgTextColor();
}
