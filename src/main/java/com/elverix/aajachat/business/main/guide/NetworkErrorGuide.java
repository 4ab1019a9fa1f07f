package com.elverix.aajachat.business.main.guide;

import com.aajachat.R;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.navigation.ActivityNavigator;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;

public class NetworkErrorGuide extends GuideBase {

    @Override
    String getMsgText() {
        return AajaChatApplication.getAppContext()
                .getString(R.string.network_unavailable);
    }

    @Override
    int getMsgTextColor(){
        return ThemeTokens.colorFF6262;
    }

    @Override
    void onGuideClick() {
        ActivityNavigator.openNetworkSettings(getContext());
    }

    @Override
    int getIconRes() {
        return R.drawable.not_network_red;
    }

    @Override
    int getContainerBgColor() {
        return ThemeTokens.colorFFDFDE;
    }
}
