package com.elverix.aajachat.floating.window;

import com.elverix.aajachat.common.bean.GroupBean;

/**
 * 群聊悬浮窗控制契约。
 *
 * <p>统一 FloatingWindow(系统悬浮窗)和 FloatingPanel 两种实现。
 */
public interface FloatingController {
    /** 显示悬浮窗/面板并绑定群聊数据 */
    void show(GroupBean groupBean);

    /** 关闭悬浮窗/面板并清理资源 */
    void hide();

    /** 当前是否已展示 */
    boolean isShowing();

    /** 获取当前群聊数据 */
    GroupBean getGroupBean();
}
