package com.elverix.aajachat.business.main.guide;

import android.widget.FrameLayout;

import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.business.main.chatlist.WishingFloatView;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.analytics.EventTracker;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import app.util.TimeFormatUtils;
import app.prefs.SpUtil;
import app.network.manager.NetworkHelper;

public class GuideManager {

    private GuideBase currentGuide;

    private void showNameGuide(FrameLayout container) {
        if (currentGuide != null && currentGuide instanceof NameGuide) {
            return;
        }
        if (currentGuide != null) {
            currentGuide.remove();
        }
        currentGuide = new NameGuide();
        currentGuide.show(container);
    }

    private void showNetworkGuide(FrameLayout container) {
        if (currentGuide != null && currentGuide instanceof NetworkErrorGuide) {
            return;
        }
        if (currentGuide != null) {
            currentGuide.remove();
        }
        currentGuide = new NetworkErrorGuide();
        currentGuide.show(container);
    }


    public void updateGuide(WishingFloatView container) {
        if (NetworkHelper.getInstance().isConnected() && NetworkHelper.getInstance().isNetworkAvailable()) {
            if (!UserAccountManager.getInstance().isStorageReady()) {
                hideGuide();
                container.setRefreshViewTop(0);
                return;
            }
            String today = TimeFormatUtils.formatDate(System.currentTimeMillis());
            String lastShowTimeKey = "profile_edit_guide_show_date_" + UserAccountManager.getInstance().getAccountRaw().mAppUid;

            String lastShowTime = SpUtil.getString(AajaChatApplication.getAppContext(), lastShowTimeKey, "");
            if (!lastShowTime.equals(today)) {
                if (UserAccountManager.getInstance().isGuestNickName()) {
                    SpUtil.putString(AajaChatApplication.getAppContext(), lastShowTimeKey, today);
                    showNameGuide(container);
                    container.setRefreshViewTop(ThemeTokens.guideBarOffset);
                    return;
                } else if (UserAccountManager.getInstance().isDefaultAvatar()) {
                    showAvatarGuide((FrameLayout) container);
                    container.setRefreshViewTop(ThemeTokens.guideBarOffset);
                    SpUtil.putString(AajaChatApplication.getAppContext(), lastShowTimeKey, today);
                    return;
                }
            }
            container.setRefreshViewTop(0);
            hideGuide();
        } else {
            showNetworkGuide(container);
            container.setRefreshViewTop(ThemeTokens.guideBarOffset);
            EventTracker.offlineBannerShow();
        }
    }

    private void showAvatarGuide(FrameLayout container) {
        if (currentGuide != null && currentGuide instanceof AvatarGuide) {
            return;
        }
        if (currentGuide != null) {
            currentGuide.remove();
        }
        currentGuide = new AvatarGuide();
        currentGuide.show(container);
    }

    private void hideGuide() {
        if (currentGuide != null) {
            currentGuide.remove();
        }
        currentGuide = null;
    }
}
