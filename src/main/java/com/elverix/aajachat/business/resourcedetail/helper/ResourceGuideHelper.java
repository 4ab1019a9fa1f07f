/*
 * Keeps one-time guide flags in shared preferences through SpUtil and builds the like-guide
 * tooltip. Each check method reads its key with a default of false, so a guide counts as unshown
 * until its mark method stores true. Nothing here clears a flag.
 */
package com.elverix.aajachat.business.resourcedetail.helper;

import android.view.View;
import android.widget.FrameLayout;

import app.prefs.SpUtil;
import com.aajachat.R;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.common.widget.tooltip.TooltipConfig;
import com.elverix.aajachat.common.widget.tooltip.TooltipManager;

/**
 * 资源详情引导提示辅助类
 * 负责管理新手引导的展示逻辑
 */
public class ResourceGuideHelper {
    /**
     * These keys are what persists between launches. Renaming one loses the stored flag, and that
     * guide shows again.
     */
    private static final String KEY_DOWNLOAD_GUIDE = "guide_resource_download";
    private static final String KEY_FULLSCREEN_GUIDE = "guide_resource_fullscreen";
    private static final String KEY_GIVE_LIKE_GUIDE = "guide_resource_give_like";

    public static boolean isFullscreenGuideShown() {
        return SpUtil.getBoolean(AajaChatApplication.getAppContext(), KEY_FULLSCREEN_GUIDE, false);
    }

    public static void markFullscreenGuideShown() {
        SpUtil.putBoolean(AajaChatApplication.getAppContext(), KEY_FULLSCREEN_GUIDE, true);
    }

    public static boolean isDownloadGuideShown() {
        return SpUtil.getBoolean(AajaChatApplication.getAppContext(), KEY_DOWNLOAD_GUIDE, false);
    }

    public static void markDownloadGuideShown() {
        SpUtil.putBoolean(AajaChatApplication.getAppContext(), KEY_DOWNLOAD_GUIDE, true);
    }

    public static boolean isGiveLikeGuideShown() {
        return SpUtil.getBoolean(AajaChatApplication.getAppContext(), KEY_GIVE_LIKE_GUIDE, false);
    }

    public static void markGiveLikeGuideShown() {
        SpUtil.putBoolean(AajaChatApplication.getAppContext(), KEY_GIVE_LIKE_GUIDE, true);
    }

    /**
     * Shows a tooltip at position 3 for 10000 ms (10 s), anchored to view inside frameLayout, and
     * returns the view that TooltipManager.show gives back. It does not mark the guide as shown,
     * so the caller must call markGiveLikeGuideShown.
     */
    public static View createGiveLikeGuide(FrameLayout frameLayout, View view) {
        TooltipConfig.Builder builder = new TooltipConfig.Builder();
        builder.setPosition(3);
        builder.setDuration(10000L);
        builder.setText(TagStyles.getString(R.string.user_guide_resource_like));
        return new TooltipManager().show(builder.build(), frameLayout, view);
    }
}
