/*
 * Static helpers that turn user actions and network failures into named analytics events. Most
 * methods pass a fixed event id to sendEvent, or put a few string values into a new map and hand
 * it to sendEventWithParams. Both of those forward to Umeng's MobclickAgent.onEvent with the
 * application context. A second group (user login, user profile, identifying code and the
 * join-group dialog) reports through PageEventReporter, passing page, subject and action strings.
 * Some join-popup methods send both kinds for the same click. Nothing is stored between calls, and
 * every parameter map is built fresh inside the call that sends it.
 */
package com.elverix.aajachat.analytics;

import com.umeng.analytics.MobclickAgent;
import com.elverix.aajachat.analytics2.PageEventReporter;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.common.bean.GroupBean;

import java.util.HashMap;
import java.util.Map;

public class EventTracker {

    //未登录返回
    public static void guestLoginBack(){
        // Sends no Umeng event of its own; it goes through userLogin with the fixed values guest,
        // login and back.
        userLogin("guest","login","back");
    }

    /**
     * Login outcomes skip MobclickAgent and go to PageEventReporter under the page and subject
     * user_login with the action click. The three arguments become the login_type, from and status
     * parameters, in that order.
     */
    public static void userLogin(String type, String from, String status) {
        Map<String, String> params = new HashMap<>();
        params.put("login_type", type);
        params.put("from", from);
        params.put("status", status);
        PageEventReporter.reportPageEvent("user_login", "user_login", "click", params);
    }

    /**
     * 网络失败
     *
     * @param url url
     */
    public static void netFail(String url,int rspcode) {
        String streamId = url;
        if (url.length() > 10) {
            int index = url.lastIndexOf("/");
            if (index >= 0) {
                streamId = url.substring(index);
            } else {
                streamId = "";
            }
        }
        Map<String, String> params = new HashMap<>();
        // The numeric response code is sent as decimal text, because every Umeng parameter value
        // here is a String.
        params.put("code", String.valueOf(rspcode));
        params.put("url", streamId);
        sendEventWithParams("net_fail", params);
    }

    /**
     * Each of these parameterless methods sends one constant id, and the id string is what reaches
     * MobclickAgent, not the method name. For example, threeLoginTest sends "3login_test".
     */
    public static void threeLoginWhatsapp() {
        sendEvent("3login_whatsapp");
    }
    public static void threeLoginFacebook() {
        sendEvent("3login_facebook");
    }
    public static void threeLoginIphone() {
        sendEvent("3login_iphone");
    }
    public static void threeLoginTest() {
        sendEvent("3login_test");
    }
    public static void threeLoginShow() {
        sendEvent("3login_show");
    }
    public static void threeLoginFast() {
        sendEvent("3login_fast");
    }

    public static void threeLoginProfileDown() {
        sendEvent("3login_profile_down");
    }

    public static void threeLoginProfileShow() {
        sendEvent("3login_profile_show");
    }

    public static void threeLoginOnetapLogin() {
        sendEvent("3login_onetap_login");
    }

    public static void threeLoginOnetapShow() {
        sendEvent("3login_onetap_show");
    }

    public static void loginError() {
        sendEvent("login_error");
    }

    public static void login2ProfileBack(){
        sendEvent("login2_profile_back");

    }

    public static void login2ProfileDone(){
        sendEvent("login2_profile_done");

    }

    public static void login2TextNext(){
        sendEvent("login2_text_next");
    }


    /**
     * Same id every time; only the caller's origin varies, and it is carried in the from
     * parameter.
     */
    public static void login2ProfileShow(String from) {
        Map<String, String> params = new HashMap<>();
        params.put("from", from);
        sendEventWithParams("login2_profile_show", params);
    }

    /**
     * Registration actions are reported under the id login2_profile_action, with the caller's from
     * and action strings as parameters.
     */
    public static void logRegisterAction(String from, String action) {
        Map<String, String> params = new HashMap<>();
        params.put("from", from);
        params.put("action", action);
        sendEventWithParams("login2_profile_action", params);
    }


    public static void chatProfileRequest() {
        sendEvent("chatprofile_request");
    }

    public static void chatProfileSendShow() {
        sendEvent("chatprofile_send_show");
    }

    public static void chatProfileSend() {
        sendEvent("chatprofile_send");
    }

    public static void chatProfileAddShow() {
        sendEvent("chatprofile_add_show");
    }

    public static void chatProfileAdd() {
        sendEvent("chatprofile_add");
    }

    public static void chatProfileIgnore() {
        sendEvent("chatprofile_ignore");
    }

    public static void chatProfileAccept() {
        sendEvent("chatprofile_accept");
    }

    public static void requestSend() {
        sendEvent("request_send");
    }

    public static void requestShow() {
        sendEvent("request_show");
    }


    public static void localShareOpen(){
        sendEvent("local_share_open");
    }

    /**
     * The share type is passed through unchanged, so the set of values seen in reports is whatever
     * callers pass.
     */
    public static void localShareType(String type){
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        sendEventWithParams("local_share_type", params);
    }



    public static void localShareSend() {
        sendEvent("local_share_send");
    }


    /**
     * One id covers all received messages, and the message kind is split out by the type
     * parameter.
     */
    public static void chatReceive(String type) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        sendEventWithParams("chat_receive", params);
    }


    public static void connectOk() {
        sendEvent("connect_ok");
    }

    public static void chatConnect() {
        sendEvent("chat_connect");
    }

    public static void chatTouxiang() {
        sendEvent("chat_touxiang");
    }

    public static void chatRoomJoin() {
        sendEvent("chatroom_join");
    }

    public static void chatRoomMore() {
        sendEvent("chatroom_more");
    }

    public static void chatListClick() {
        sendEvent("chatlist_click");
    }


    public static void offlineShow() {
        sendEvent("offline_show");
    }

    public static void offlineCenterShow() {
        sendEvent("offlinecenter_show");
    }

    /**
     * The int argument is reported under the key item, not type, as its decimal text.
     */
    public static void offlineCenterItemClick(int type) {
        Map<String, String> params = new HashMap<>();
        params.put("item", String.valueOf(type));
        sendEventWithParams("offlinecenter_item_click", params);
    }

    public static void offlineBannerShow() {
        sendEvent("offline_banner_show");
    }


    public static void chatPopShow() {
        sendEvent("chatpop_show");
    }

    public static void chatPopShare() {
        sendEvent("chatpop_share");
    }

    /**
     * Sends two events for one click. First it sends the Umeng chatpop_join event, then a
     * PageEventReporter join event with the group type fixed to chat. groupInfo must be non-null,
     * because joinGroupDialogJoin reads its mGroupSourceType field.
     */
    public static void chatPopJoin(String from, GroupBean groupInfo) {
        sendEvent("chatpop_join");
        joinGroupDialogJoin(from, "chat", groupInfo);
    }

    public static void chatPopJoinSuccess() {
        sendEvent("chatpop_joinsuccess");
    }


    /**
     * The elapsed value is sent as plain decimal text; no unit is added or converted here.
     */
    public static void chatListLoadTime(long time) {
        Map<String, String> params = new HashMap<>();
        params.put("time", String.valueOf(time));
        sendEventWithParams("chat_list_load_time", params);
    }

    /**
     * The number of photos is sent as text under count, for example 3 becomes "3".
     */
    public static void selectPhotoSendSuccess(int count) {
        Map<String, String> params = new HashMap<>();
        params.put("count", String.valueOf(count));
        sendEventWithParams("selectphoto_sendsuccess", params);
    }

    /**
     * The int origin is stringified, so callers distinguish entry points by number, not by name.
     */
    public static void groupPageShow(int from) {
        Map<String, String> params = new HashMap<>();
        params.put("from", String.valueOf(from));
        sendEventWithParams("group_page_show", params);
    }


    public static void groupClickAll() {
        sendEvent("group_click_all");
    }

    /**
     * A general passthrough for event ids that have no dedicated method. The overload below adds a
     * single from parameter under the given id.
     */
    public static void reportEvent(String eventId) {
        sendEvent(eventId);
    }

    public static void reportEvent(String eventId, String from) {
        Map<String, String> params = new HashMap<>();
        params.put("from", from);
        sendEventWithParams(eventId, params);
    }

    public static void chatTab() {
        sendEvent("chat_tab");
    }

    public static void age18Show() {
        // These ids begin with a digit, like the 3login ones, and are sent exactly as written.
        sendEvent("18_show");
    }

    public static void age18Yes() {
        sendEvent("18_yes");
    }

    public static void age18No() {
        sendEvent("18_no");
    }

    public static void gameCenterShow() {
        sendEvent("gamecenter_show");
    }

    /**
     * The game id travels under the key game as decimal text.
     */
    public static void gameCenterGameClick(int gid) {
        Map<String, String> params = new HashMap<>();
        params.put("game", String.valueOf(gid));
        sendEventWithParams("gamecenter_game_click", params);
    }


    public static void fastJoinEditDataChatNow(String status) {
        Map<String, String> params = new HashMap<>();
        params.put("status", status);
        sendEventWithParams("fastjoin_editdata_chatnow", params);
    }

    public static void missionShow() {
        sendEvent("mission_show");
    }

    public static void missionHiStatus() {
        sendEvent("mission_histatus");
    }

    public static void forwardSelect() {
        sendEvent("forward_select");
    }

    /**
     * The number of forward targets is reported under for_num.
     */
    public static void forwardSend(int num) {
        Map<String, String> params = new HashMap<>();
        params.put("for_num", String.valueOf(num));
        sendEventWithParams("forward_send", params);
    }

    /**
     * The forward type string is passed as given under for_type.
     */
    public static void forwardShow(String forType) {
        Map<String, String> params = new HashMap<>();
        params.put("for_type", forType);
        sendEventWithParams("forward_show", params);
    }

    public static void forwardSuccess() {
        sendEvent("forward_success");
    }

    public static void groupDetailMemberShow() {
        sendEvent("groupdetail_member_show");
    }

    public static void groupDetailNoticeDone() {
        sendEvent("groupdetail_notice_done");
    }

    public static void groupDetailNoticeEdit() {
        sendEvent("groupdetail_notice_edit");
    }

    public static void groupDetailNoticeShow() {
        sendEvent("groupdetail_notice_show");
    }

    public static void groupDetailResourceShow() {
        sendEvent("groupdetail_resource_show");
    }

    /**
     * 上传错误
     *
     * @param err
     */
    public static void momentUploadFail(int err) {
        // The error code is wrapped into a one-entry map under the key error before sending.
        Map<String, String> momentUploadFail = new HashMap<>();
        momentUploadFail.put("error", String.valueOf(err));
        sendEventWithParams("moment_upload_fail", momentUploadFail);
    }

    public static void missionPay() {
        sendEvent("mission_pay");
    }

    public static void missionShare() {
        sendEvent("mission_share");
    }

    public static void missionShareGet() {
        sendEvent("mission_share_get");
    }

    public static void missionShareRemind() {
        sendEvent("mission_share_remind");
    }

    public static void missionActive() {
        sendEvent("mission_active");
    }

    public static void missionActiveGet() {
        sendEvent("mission_active_get");
    }

    public static void missionActiveRemind() {
        sendEvent("mission_active_remind");
    }

    public static void missionGetHiStatus() {
        sendEvent("mission_gethistatus");
    }

    public static void momentShow() {
        sendEvent("moment_show");
    }
	public static void momentNotifyClick() {
        sendEvent("moment_notify_click");
    }

    public static void momentNotifyItemClick() {
        sendEvent("moment_notify_item_click");
    }

    public static void momentNotifyAvatarClick() {
        sendEvent("moment_notify_avatar_click");
    }

    public static void momentLike() {
        sendEvent("moment_like");
    }

    public static void momentComment() {
        sendEvent("moment_comment");
    }

    public static void momentCommentReply() {
        sendEvent("moment_comment_reply");
    }

    public static void momentCommentSuccess() {
        sendEvent("moment_commentsuccess");
    }

    public static void momentPostCamera() {
        sendEvent("moment_postcamera");
    }

    public static void momentPostMoments() {
        sendEvent("moment_postmoments");
    }

    public static void momentPostSuccess() {
        sendEvent("moment_postsuccess");
    }

    public static void momentBottom() {
        sendEvent("moment_bottom");
    }

    public static void momentCommentEntry() {
        // Uses the id moment_comment2, which is separate from the moment_comment id sent by
        // momentComment, so the two are counted as different events.
        sendEvent("moment_comment2");
    }

    public static void momentNull() {
        sendEvent("moment_null");
    }

    public static void momentNotNullLogin() {
        sendEvent("moment_notnull_login");
    }

    public static void centerProfile() {
        sendEvent("center_profile");
    }

    public static void centerSetting() {
        sendEvent("center_setting");
    }

    public static void centerLanguage() {
        sendEvent("center_language");
    }

    public static void centerShow() {
        sendEvent("center_show");
    }

    public static void contactFriend() {
        sendEvent("contact_friend");
    }

    public static void contactGroup() {
        sendEvent("contact_group");
    }

    public static void contactShare() {
        sendEvent("contact_share");
    }

    public static void contactShow() {
        sendEvent("contact_show");
    }


    public static void contactNewFriend() {
        sendEvent("contact_new_friend");
    }

    public static void contentShare() {
        sendEvent("content_share");
    }

    public static void contentDownload() {
        sendEvent("content_download");
    }

    public static void contentLike() {
        sendEvent("content_like");
    }

    public static void contentJoinGroup() {
        sendEvent("content_joingroup");
    }

    public static void contentVideo() {
        sendEvent("content_video");
    }

    //发现
    public static void exploreWhatsappClick(String category) {
        // Every explore method that takes a category goes through sendEventCategory, which wraps
        // the category in a one-entry map under the key category.
        sendEventCategory("explore_whatsapp_click",category);
    }

    public static void exploreRecChatClick(String category) {
        sendEventCategory("explore_recchat_click",category);
    }

    public static void exploreNormalChatClick(String category) {
        sendEventCategory("explore_normalchat_click",category);
    }

    public static void exploreUpdate(String category) {
        sendEventCategory("explore_update",category);
    }

    public static void exploreShow(String category) {
        sendEventCategory("explore_show",category);
    }

    public static void exploreMoreCategory() {
        sendEvent("explore_morefenlei");
    }

    public static void feedbackShow() {
        sendEvent("feedback_show");
    }

    public static void feedbackSuccess() {
        sendEvent("feedback_success");
    }

    public static void feedbackFailed() {
        sendEvent("feedback_failed");
    }

    /**
     * Uses the same id as trackGroupClick but sends no parameters. Both methods add to the
     * grouplist_click count, and only trackGroupClick's events carry a category.
     */
    public static void groupListClick() {
        sendEvent("grouplist_click");
    }

    /**
     * Shares the grouplist_click id with groupListClick and adds the clicked category as its one
     * parameter.
     */
    public static void trackGroupClick(String category) {
        Map<String, String> params = new HashMap<>();
        params.put("category", category);
        sendEventWithParams("grouplist_click", params);
    }

    public static void groupListMore() {
        sendEvent("grouplist_more");
    }

    public static void homeMission() {
        sendEvent("home_mission");
    }

    public static void newGroupInviteShow(){
        sendEvent("newgroup_invite_show");
    }

    public static void newGroupGroupTypeShow(){
        sendEvent("newgroup_grouptpye_show");
    }

    public static void newGroupSuccess(){
        sendEvent("newgroup_success");
    }

    public static void newGroup2GroupTypeShow(){
        sendEvent("newgroup2_grouptype_show");
    }

    public static void groupTypePublicGroup(){
        sendEvent("grouptype_publicgroup");
    }

    public static void groupTypeSecretGroup(){
        sendEvent("grouptype_secretgroup");
    }

    public static void groupSourceAllShow(){
        sendEvent("groupsource_all_show");
    }

    public static void groupSourceVideoShow(){
        sendEvent("groupsource_video_show");
    }

    public static void groupSourceVideoClick(){
        sendEvent("groupsource_video_click");
    }

    public static void groupSourcePhotoShow(){
        sendEvent("groupsource_photo_show");
    }

    public static void groupSourcePhotoClick(){
        sendEvent("groupsource_photo_click");
    }

    public static void publicGroupGroupInfo(){
        sendEvent("publicgroup_groupinfo");
    }

    public static void publicGroupGroupInfoDone(){
        sendEvent("publicgroup_groupinfo_done");
    }

    public static void secretGroupGroupInfo(){
        sendEvent("secretgroup_groupinfo");
    }

    public static void fastJoinGroupFailed(String from, String code, String msg) {
        // Messages longer than 10 characters are cut to their first 10. For example, "group is
        // full now" becomes "group is f". A null msg skips the cut and is stored in the map as a
        // null value.
        if (null != msg && msg.length() > 10) {
            msg = msg.substring(0, 10);
        }
        Map<String, String> params = new HashMap<>();
        params.put("from", from);
        params.put("code", code);
        params.put("msg", msg);
        sendEventWithParams("fastjoingroup_failed", params);
    }

    public static void secretGroupGroupInfoDone(boolean isAvatarCheck, boolean isNameCheck) {
        // The two flags are folded into one number: 0 means neither, 1 means avatar only, 2 means
        // name only and 3 means both. For example, an avatar and name both checked gives 3.
        int checkStatus = 0;
        if (isAvatarCheck && !isNameCheck) {
            checkStatus = 1;
        } else if (!isAvatarCheck && isNameCheck) {
            checkStatus = 2;
        } else if (isAvatarCheck && isNameCheck) {
            checkStatus = 3;
        }
        Map<String, String> params = new HashMap<>();
        params.put("status", String.valueOf(checkStatus));
        sendEventWithParams("secretgroup_groupinfo_done", params);
    }

    public static void secretGroupInvite(){
        sendEvent("secretgroup_invite");
    }

    public static void searchShow(){
        sendEvent("search_show");
    }

    public static void searchResult(){
        sendEvent("search_result");
    }

    /**
     * Goes to PageEventReporter.reportDetailedEvent with the page user_profile and the literal
     * subject "subject". The caller's action is used as the action, and sourceFrom is stored under
     * source_from.
     */
    public static void userProfile(String sourceFrom, String action) {
        HashMap<String, String> map = new HashMap<>();
        map.put("source_from", sourceFrom);
        PageEventReporter.reportDetailedEvent("user_profile", "subject", action, map);
    }

    /**
     * All identifying-code methods share the page and subject identifying_code and differ only in
     * the action string. That action is dialog_show here, and fail, success, ensure, back or
     * input_code in the methods below.
     */
    public static void identifyingCodeDialogShow(String from) {
        HashMap<String, String> map = new HashMap<>();
        map.put("from", from);
        PageEventReporter.reportDetailedEvent("identifying_code", "identifying_code", "dialog_show", map);
    }

    public static void identifyingCodeFail(String from) {
        // An untyped HashMap is used here, but it holds the same single from entry as the typed
        // maps in the neighbouring methods.
        HashMap hashmap = new HashMap();
        hashmap.put("from", from);
        PageEventReporter.reportDetailedEvent("identifying_code", "identifying_code", "fail", hashmap);
    }

    public static void identifyingCodeSuccess(String from) {
        HashMap hashmap = new HashMap();
        hashmap.put("from", from);
        PageEventReporter.reportDetailedEvent("identifying_code", "identifying_code", "success", hashmap);
    }

    public static void identifyingCodeEnsure(String from) {
        HashMap hashmap = new HashMap();
        hashmap.put("from", from);
        PageEventReporter.reportDetailedEvent("identifying_code", "identifying_code", "ensure", hashmap);
    }

    public static void identifyingCodeBack(String from) {
        HashMap hashmap = new HashMap();
        hashmap.put("from", from);
        PageEventReporter.reportDetailedEvent("identifying_code", "identifying_code", "back", hashmap);
    }

    /**
     * The only identifying-code event with a second parameter: input_info is forwarded unchanged
     * next to from.
     */
    public static void identifyingCodeInputCode(String from, String input_info) {
        HashMap<String, String> m = new HashMap<>();
        m.put("from", from);
        m.put("input_info", input_info);
        PageEventReporter.reportDetailedEvent("identifying_code", "identifying_code", "input_code", m);
    }

    public static void joinGroupStart(){
        sendEvent("join_group_start");
    }

    public static void joinGroupOk(){
        sendEvent("join_group_ok");
    }

    /**
     * Sends the Umeng joinpop_show event, then a PageEventReporter.reportEvent call, not
     * reportDetailedEvent, with the action dialog_show. source_from comes from the group's
     * mGroupSourceType, so a null groupInfo throws after the Umeng event has already been sent.
     */
    public static void joinPopShow(GroupBean groupInfo) {
        sendEvent("joinpop_show");
        Map<String, String> m = new HashMap<>();
        m.put("source_from", groupInfo.mGroupSourceType);
        PageEventReporter.reportEvent("join_group_dialog", "join_group_dialog", "dialog_show", m);
    }

    /**
     * Like chatPopJoin, but the group type given to joinGroupDialogJoin is whatsapp instead of
     * chat.
     */
    public static void joinPopJoin(String from, GroupBean groupInfo) {
        sendEvent("joinpop_join");
        joinGroupDialogJoin(from, "whatsapp", groupInfo);
    }

    /**
     * Shared by chatPopJoin and joinPopJoin. The map records two different origins:
     * click_source_from is the caller's from string, and source_from is the group's own source
     * type. groupInfo must be non-null.
     */
    public static void joinGroupDialogJoin(String from, String groupType, GroupBean groupInfo) {
        Map<String, String> m = new HashMap<>();
        m.put("click_source_from", from);
        m.put("group_type", groupType);
        m.put("source_from", groupInfo.mGroupSourceType);
        PageEventReporter.reportDetailedEvent("join_group_dialog", "join_group_dialog", "join", m);
    }

    public static void joinPopHave(){
        sendEvent("joinpop_have");
    }

    public static void joinPopNoTicket(){
        sendEvent("joinpop_noticket");
    }

    /**
     * Unlike the join path, no GroupBean is needed here. The source and group type strings go
     * straight to joinGroupDialogShare after the Umeng joinpop_share event.
     */
    public static void joinPopShare(String sourceFrom, String groupType){
        sendEvent("joinpop_share");
        joinGroupDialogShare(sourceFrom, groupType);
    }

    public static void joinPopShareHave() {
        sendEvent("joinpop_share_have");
    }

    public static void joinPopNoShare() {
        sendEvent("joinpop_noshare");
    }

    public static void joinPopNo(){
        sendEvent("joinpop_no");
    }

    public static void joinGroupDialogShare(String sourceFrom, String groupType) {
        Map<String, String> m = new HashMap<>();
        m.put("source_from", sourceFrom);
        m.put("group_type", groupType);
        PageEventReporter.reportDetailedEvent("join_group_dialog", "join_group_dialog", "share", m);
    }

    public static void joinGroupDialogMoreTicket() {
        // Uses the three-argument reportDetailedEvent overload, so no parameter map is sent.
        PageEventReporter.reportDetailedEvent("join_group_dialog", "join_group_dialog", "more_ticket");
    }

    public static void joinGroupDialogClose() {
        PageEventReporter.reportDetailedEvent("join_group_dialog", "join_group_dialog", "close");
    }

    /**
     * Every parameterless event in this file, and in ThirdPartyLoginEvents, ends here. The context
     * is fetched from AajaChatApplication on each call, not cached.
     */
    public static void sendEvent(String id) {
        MobclickAgent.onEvent(AajaChatApplication.getAppContext(), id);
    }

    /**
     * The caller's map is handed straight to MobclickAgent. Entries are put in it just before this
     * call and not touched afterwards.
     */
    public static void sendEventWithParams(String id, Map<String, String> params) {
        MobclickAgent.onEvent(AajaChatApplication.getAppContext(), id, params);
    }

    /**
     * The private helper behind the explore methods. It builds a one-entry map keyed by category.
     */
    private static void sendEventCategory(String id, String category) {
        Map<String, String> params = new HashMap<>();
        params.put("category", category);
        sendEventWithParams(id, params);
    }

    /**
     * Unlike fastJoinGroupFailed, the message is not shortened, so errMsg is sent at its full
     * length next to the numeric err_code.
     */
    public static void momentPostFailed(int errCode, String errMsg) {
        Map<String, String> params = new HashMap<>();
        params.put("err_code", String.valueOf(errCode));
        params.put("err_msg", errMsg);
        sendEventWithParams("moment_postfailed", params);
    }


}
