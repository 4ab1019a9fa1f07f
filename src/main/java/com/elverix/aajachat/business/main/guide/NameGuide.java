package com.elverix.aajachat.business.main.guide;

import android.graphics.Color;

import com.aajachat.R;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.navigation.ActivityNavigator;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;

public class NameGuide extends GuideBase {

    @Override
    String getMsgText() {
        return AajaChatApplication.getAppContext()
                .getString(R.string.edit_profile_guide_name);
    }

    @Override
    void onGuideClick() {
        ActivityNavigator.openProfileEdit(getContext());
    }

    @Override
    int getIconRes() {
        return R.drawable.edit_profile_guide_name;
    }

    @Override
    int getContainerBgColor() {
        return ThemeTokens.colorBlueAlias;
    }

    @Override
    int getMsgTextColor() {
        return Color.WHITE;
    }
}
