/*
 * Loads the members of one chat in a single request and removes the current user from the result.
 * It keeps a static selection map of checked members shared by every instance, and it sends
 * kick-out and owner-transfer requests. A successful kick-out notifies the caller and then every
 * registered listener. The outcome of an owner transfer goes out as a broadcast intent.
 */
package com.elverix.aajachat.business.chat.group.member.choose;

import android.content.Intent;
import android.util.SparseArray;

import app.http.RequestMonitor;
import app.netrequest.BaseRequest;
import app.network.upload.RequestParams;

import com.elverix.aajachat.business.chat.group.member.GroupMemberBean;
import com.elverix.aajachat.business.chat.group.selfbuild.choosefriend.ChooseFriendItemBean;
import com.elverix.aajachat.common.dao.ChatMessage;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.util.BroadcastUtils;
import com.elverix.aajachat.chat.cache.ChatMessageManager;
import com.elverix.aajachat.data.ListCallback;
import com.elverix.aajachat.list.loader.PagedListLoader;
import com.elverix.aajachat.chat.network.UrlProvider;
import com.elverix.aajachat.config.StoragePaths;
import com.elverix.aajachat.a.a.c.ChatMessageFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupMemberChooseModel extends PagedListLoader<GroupMemberBean> {

    private String chatId;
    private boolean isFirstPage = true;

    // Listeners notified after a successful kick-out.
    private static List<KickOutCallback> listeners = new ArrayList<>();

    @Override
    public String getName() {
        // The endpoint that the paged loader requests member pages from.
        return UrlProvider.apiUrl("/v1/officialchat/getchatmembers");
    }

    @Override
    public RequestParams getType() {
        RequestParams params = new RequestParams();
        params.put("chat_id", chatId);
        // Asks for up to 2000 members in one response; hasPage allows only that one request.
        params.put("page_size", String.valueOf(2000));
        return params;
    }

    @Override
    public String getDescription() {
        // A storage path for this chat's member list, built from the group-member directory and
        // the chat id.
        return StoragePaths.getGroupMemberDir() + "all_member_" + chatId;
    }

    @Override
    public boolean hasPage() {
        // Only one page is ever requested: queryItems clears this flag on the first response.
        return isFirstPage;
    }

    public GroupMemberChooseModel(String chatId, ListCallback callback) {
        super(callback);
        this.chatId = chatId;
    }

    @Override
    public void loadFromCache() {

    }

    /**
     * Keyed by user id and static, so it outlives any one model. Putting an id that is already
     * there replaces its bean.
     */
    private static SparseArray<ChooseFriendItemBean> selectedItems=new SparseArray<>();
    public SparseArray<ChooseFriendItemBean> getSelectedItems() {
        return selectedItems;
    }

    public void clearSelected(){
        selectedItems.clear();
    }

    public static boolean isSelected(int userId){
        if(selectedItems.get(userId)!= null)
            return true;
        return false;
    }

    @Override
    public List<GroupMemberBean> queryItems(String items) {
        // Cleared before parsing, so even a failed or empty response ends paging.
        isFirstPage = false;
        try {
            JSONObject json = new JSONObject(items);
            JSONArray array = json.optJSONArray("users");
            if (array != null) {
                // Entries in the users array are mapped onto GroupMemberBean with fastjson.
                List<GroupMemberBean> list = com.alibaba.fastjson.JSON.parseArray(array.toString(),GroupMemberBean.class);
                int userId = UserAccountManager.getInstance().getAccountRaw().mAppUid;
                // Leave the current user out of the list.
                for (int i=0;i<list.size();i++) {
                    GroupMemberBean member = list.get(i);
                    if(userId == member.userId){
                        // The loop stops after the first match, so only one entry with the current
                        // user's id is removed.
                        list.remove(i);
                        break;
                    }
                }
                return list;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // A response that can't be parsed or has no users array yields an empty list, not an
        // error.
        return Collections.emptyList();
    }

    private static RequestParams buildKickOutParams(String chatId,
                                          int appUid,
                                          String memberUid,
                                          boolean banned) {
        RequestParams param = new RequestParams();
        param.put("chat_id", chatId);
        param.put("app_uid", String.valueOf(appUid));
        param.put("member_app_uid", memberUid);
        // The banned flag is sent as "1" or "0".
        param.put("is_banned", String.valueOf(banned ? 1 : 0));
        return param;
    }

    private static RequestParams buildTransferMasterParams(String chatId,
                                                 int otherAppUid) {
        RequestParams param = new RequestParams();
        param.put("chat_id", chatId);

        // The current account is always sent as the one giving up ownership.
        int userId = UserAccountManager.getInstance().getAccountRaw().mAppUid;
        param.put("app_uid", String.valueOf(userId));

        param.put("other_appuid", String.valueOf(otherAppUid));
        return param;
    }

    public static void addListener(KickOutCallback listener) {
        // Null listeners and listeners already registered are ignored, so each one is notified at
        // most once per kick-out.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeListener(KickOutCallback listener) {
        listeners.remove(listener);
    }

    public void addSelected(ChooseFriendItemBean member){
        // The member's user id is the key, so isSelected(userId) finds this bean.
        selectedItems.put(member.userId,member);
    }

    public void removeSelected(int uid){
        selectedItems.remove(uid);
    }

    public interface KickOutCallback {
        void onKickOutResult(boolean ok, ArrayList<Integer> members);
    }

    public void kickOutMembers(String chatId,
                               int appUid,
                               ArrayList<Integer> members,
                               boolean banned,
                               KickOutCallback callback) {
        final StringBuffer memberUids = new StringBuffer();
        for (int i = 0; i < members.size(); i++) {
            memberUids.append(String.valueOf(members.get(i)) + ",");
        }
        // Drops the trailing comma: members [12, 34] build "12,34," and are sent as "12,34".
        memberUids.deleteCharAt(memberUids.length() - 1);
        BaseRequest.Builder builder = new BaseRequest.Builder();
        builder.setMethod(1);
        builder.setUrl(UrlProvider.apiUrl("/v1/chat/kickoutfromgroup"));
        builder.setParams(
                buildKickOutParams(chatId, appUid, memberUids.toString(), banned));
        builder.setCallback(new RequestMonitor() {
            @Override
            public void onSuccess(String response,
                          int status,
                          Map<String, Object> headers) {
                if (callback != null) {
                    // The caller is told first and the static listeners after, all with the same
                    // list that was passed in.
                    callback.onKickOutResult(true, members);
                }
                Iterator<KickOutCallback> it = listeners.iterator();
                while (it.hasNext()) {
                    final KickOutCallback privilegeCallBack = it.next();
                    privilegeCallBack.onKickOutResult(true,members);
                }
            }

            @Override
            public void onError(int status,
                          Exception e,
                          Map<String, Object> headers) {
                // On failure only the caller is told; registered listeners hear only about
                // successes.
                if (callback != null) {
                    callback.onKickOutResult(false, members);
                }
            }
        });
        builder.build().execute();
    }

    public void saveChatMessage(String title, String content) {
        // Builds a notice message from the title and content and stores it through
        // ChatMessageManager.
        final ChatMessage localMsg = ChatMessageFactory.createNoticeMessage(title,content);
        ChatMessageManager.getInstance().insertMessage(localMsg);
    }

    public void transferMaster(final String chatId, final int newMasterId) {
        BaseRequest.Builder builder = new BaseRequest.Builder();
        builder.setMethod(1);
        builder.setUrl(UrlProvider.apiUrl("/v1/chat/modgroupmaster"));
        builder.setParams(buildTransferMasterParams(chatId, newMasterId));
        builder.setCallback(new RequestMonitor() {
            @Override
            public void onSuccess(String response,
                          int status,
                          Map<String, Object> headers) {
                // Success sends the chat id and new owner id, so receivers can update the right
                // group.
                Intent intent = new Intent("com.aajachat.group.transfer");
                intent.putExtra("is_success", true);
                intent.putExtra("chat_id", chatId);
                intent.putExtra("master_id", newMasterId);
                BroadcastUtils.sendBroadcast(intent);
            }

            @Override
            public void onError(int status,
                          Exception e,
                          Map<String, Object> headers) {
                // The failure broadcast carries only is_success=false, with no chat or member id.
                Intent intent = new Intent("com.aajachat.group.transfer");
                intent.putExtra("is_success", false);
                BroadcastUtils.sendBroadcast(intent);
            }
        });
        builder.build().execute();
    }
}
