/*
 * Reports wishing-tree user actions to Umeng analytics. Each static method sends one fixed event
 * id through MobclickAgent.onEvent with the application context, so callers need no Context of
 * their own. The methods keep no state and can be called in any order. WishingTreePresenter calls
 * them along the pick flow: click, step1 when the shake dialog shows, step2 on shake, step3 after
 * a finished round, then message or leaf. It also calls them along the wish flow: sent, then
 * sent-success.
 */
package com.elverix.aajachat.business.wishingtree;

import com.umeng.analytics.MobclickAgent;
import com.elverix.aajachat.base.AajaChatApplication;

public class WishTreeAnalytics {

    public static void onEntranceClick() {
        MobclickAgent.onEvent(AajaChatApplication.getAppContext(), "wishtree_entrance_click");
    }

    public static void onEntranceShow() {
        MobclickAgent.onEvent(AajaChatApplication.getAppContext(), "wishtree_entrance_show");
    }

    public static void onMakeWishClick() {
        MobclickAgent.onEvent(AajaChatApplication.getAppContext(), "wishtree_makewish_click");
    }

    public static void onWishSent() {
        MobclickAgent.onEvent(AajaChatApplication.getAppContext(), "wishtree_makewish_sent");
    }

    public static void onWishSentSuccess() {
        //许愿成功
        MobclickAgent.onEvent(AajaChatApplication.getAppContext(), "wishtree_makewish_sentsuccess");
    }

    public static void onInboxChatListClick() {
        //聊天列表点击
        MobclickAgent.onEvent(AajaChatApplication.getAppContext(), "wishtree_inbox_chatlistclick");
    }

    public static void onInboxClick() {
        //点击inbox 按钮上报
        MobclickAgent.onEvent(AajaChatApplication.getAppContext(), "wishtree_inbox_click");
    }

    public static void onPickReplace() {
        MobclickAgent.onEvent(AajaChatApplication.getAppContext(), "wishtree_pick_replace");
    }

    /**
     * Sent from WishingTreePresenter.openWish when a picked wish is opened as a stranger chat.
     */
    public static void onPickReply() {
        MobclickAgent.onEvent(AajaChatApplication.getAppContext(), "wishtree_pick_reply");
    }

    public static void onPickClick() {
        MobclickAgent.onEvent(AajaChatApplication.getAppContext(), "wishtree_pick_click");
    }

    public static void onPickStep1() {
        //显示摇一摇dialog
        MobclickAgent.onEvent(AajaChatApplication.getAppContext(), "wishtree_pick_step1");
    }

    public static void onPickStep2() {
        //摇一摇触发后上报
        MobclickAgent.onEvent(AajaChatApplication.getAppContext(), "wishtree_pick_step2");
    }

    /**
     * Sent when a pick round ends and a find-ring use has just been spent.
     */
    public static void onPickStep3() {
        MobclickAgent.onEvent(AajaChatApplication.getAppContext(), "wishtree_pick_step3");
    }

    /**
     * Sent when the round ends empty, that is with code 4 or with the no-reply value -2.
     */
    public static void onPickLeaf() {
        MobclickAgent.onEvent(AajaChatApplication.getAppContext(), "wishtree_pick_leaf");
    }

    public static void onPickMessage() {
        MobclickAgent.onEvent(AajaChatApplication.getAppContext(), "wishtree_pick_message");
    }

    /**
     * Sent each time the presenter's view becomes ready, not only on the first show.
     */
    public static void onTreeShow() {
        MobclickAgent.onEvent(AajaChatApplication.getAppContext(), "wishtree_show");
    }


}
