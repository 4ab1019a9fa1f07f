/*
 * Collects Facebook authorization and login events and a set of WhatsApp events. Each method
 * forwards one fixed, parameterless event id to EventTracker.sendEvent, and so uses the same
 * single path into MobclickAgent.
 */
package com.elverix.aajachat.analytics;

/*
* 3方授权相关事件
* */
public class ThirdPartyLoginEvents {


    //facebook 授权成功
    public static void facebookApproveSuccess() {
        EventTracker.sendEvent("facebook_approve_success");
    }

    //facebook 授权失败
    public static void facebookApproveFailed() {
        EventTracker.sendEvent("facebook_approve_failed");
    }

    //facebook 授权取消
    public static void facebookApproveCancel() {
        EventTracker.sendEvent("facebook_approve_cancel");
    }

    //facebook 登录成功
    public static void facebookLoginSuccess() {
        EventTracker.sendEvent("facebook_login_success");
    }

    //facebook 登录失败
    public static void facebookLoginFail() {
        EventTracker.sendEvent("facebook_login_fail");
    }

    /**
     * These ids start with the mixed-case prefix "whatsApp_", which differs from the lowercase
     * "3login_whatsapp" id in EventTracker.
     */
    public static void whatsAppTest() {
        EventTracker.sendEvent("whatsApp_test");
    }

    public static void whatsAppPhone() {
        EventTracker.sendEvent("whatsApp_phone");
    }

    public static void whatsAppProfileDone() {
        EventTracker.sendEvent("whatsApp_profile_done");
    }

    public static void whatsAppProfileShow() {
        EventTracker.sendEvent("whatsApp_profile_show");
    }

    public static void whatsAppWelcome() {
        EventTracker.sendEvent("whatsApp_welcome");
    }
}
