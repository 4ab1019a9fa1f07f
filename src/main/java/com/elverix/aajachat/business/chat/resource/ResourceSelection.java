/*
 * Static, process-wide selection state shared by the resource pages and the presenter. It keeps an
 * ordered list of chosen media, where each bean's mNumber is its 1-based position and -1 means
 * unselected, plus a list of delete listeners. It also sends the delete request. None of this is
 * synchronized, and the state lives until it is cleared.
 */
package com.elverix.aajachat.business.chat.resource;

import android.app.Activity;
import android.content.Context;

import com.aajachat.R;
import app.http.RequestMonitor;
import app.network.upload.RequestParams;
import app.netrequest.BaseRequest;
import com.elverix.aajachat.business.chat.resource.bean.ResourceMediaBean;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.common.ui.loading.DialogManager;
import com.elverix.aajachat.chat.network.UrlProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class ResourceSelection {

    private static List<ResourceMediaBean> selectedMedia = new ArrayList<>();
    private static List<DeleteCallback> deleteCallbacks = new ArrayList<>();

    /**
     * Builds the delete parameters: chat id, the joined md5 list of the current selection, and the
     * current account's uid as a string.
     */
    private static RequestParams buildDeleteParams(final String chatId) {
        RequestParams params = new RequestParams();
        params.put("chat_id", chatId);
        params.put("file_md5s", joinMd5s());
        params.put("app_uid", String.valueOf(UserAccountManager.getInstance().getAccountRaw().mAppUid));
        return params;
    }

    public static int getInitialTabIndex() {
        // Always 1, so the second tab, Videos, is the one resumed when it is first created.
        return 1;
    }

    /**
     * Example: selected md5s "a", "b", "c" join to "a,b,c"; an empty selection gives "".
     */
    private static String joinMd5s() {
        final StringBuilder md5s = new StringBuilder();
        for (final ResourceMediaBean resourceMediaBean : selectedMedia) {
            if (md5s.length() > 0) {
                md5s.append(",");
            }
            md5s.append(resourceMediaBean.mFileMd5);
        }
        return md5s.toString();
    }

    public static List<ResourceMediaBean> getSelectedMedia() {
        // Returns the live list, not a copy, so changes made by callers affect the shared state.
        return selectedMedia;
    }

    public static void clearSelected() {
        selectedMedia.clear();
    }

    /**
     * Replaces the contents but does not renumber mNumber on the beans.
     */
    public static void setSelectedMedia(final List<ResourceMediaBean> medias) {
        selectedMedia.clear();
        selectedMedia.addAll(medias);
    }

    /**
     * Example: with [A=1, B=2, C=3], removing B sets B to -1 and renumbers to A=1, C=2.
     */
    public static void removeMedia(final ResourceMediaBean bean) {
        bean.mNumber = -1;
        selectedMedia.remove(bean);
        for (int i = 0; i < selectedMedia.size(); i++) {
            final ResourceMediaBean mediaBean = selectedMedia.get(i);
            mediaBean.mNumber = i + 1;
        }
    }

    /**
     * A bean already in the list is ignored. A new bean's number is the new list size; for
     * example, the third pick gets 3.
     */
    public static void addMedia(final ResourceMediaBean newBean) {
        if (selectedMedia.contains(newBean)) {
            return;
        }
        selectedMedia.add(newBean);
        newBean.mNumber = selectedMedia.size();
    }

    /**
     * Null and duplicate callbacks are ignored.
     */
    public static void addDeleteCallback(final DeleteCallback callback) {
        if (callback != null && !deleteCallbacks.contains(callback)) {
            deleteCallbacks.add(callback);
        }
    }

    public static void removeDeleteCallback(final DeleteCallback callback) {
        deleteCallbacks.remove(callback);
    }

    /**
     * Shows a loading dialog and posts the delete. On success it shows a success message, then
     * notifies the direct callback followed by each registered callback with the md5 list. On
     * error only the direct callback hears about it. context must be an Activity.
     */
    public static Call deleteResources(final Context context, final String chatId, final DeleteCallback callback) {
        DialogManager.showLoading((Activity) context);
        final BaseRequest.Builder builder = new BaseRequest.Builder();
        builder.setMethod(1);
        builder.setUrl(UrlProvider.apiUrl("/v1/chat/deletechatresource"));
        builder.setParams(buildDeleteParams(chatId));
        builder.setCallback(new RequestMonitor() {
            @Override
            public void onSuccess(final String response, final int cacheCode, final Map<String, Object> extra) {
                DialogManager.dismissLoading((Activity) context);
                DialogManager.showSuccessText((Activity) context, R.string.delete_success);
                // The md5 list is rebuilt from the selection as it stands when the response
                // arrives.
                final String md5s = joinMd5s();
                if (callback != null) {
                    callback.onDeleteSuccess(md5s);
                }
                for (DeleteCallback deleteCallback : deleteCallbacks) {
                    deleteCallback.onDeleteSuccess(md5s);
                }
            }

            @Override
            public void onError(final int cacheCode, final Exception e, final Map<String, Object> extra) {
                DialogManager.dismissLoading((Activity) context);
                DialogManager.showFail((Activity) context);
                if (callback != null) {
                    callback.onDeleteFail();
                }
            }
        });
        // The returned Call lets the caller cancel the request.
        return builder.build().execute();
    }

    public interface DeleteCallback {
        void onDeleteFail();

        void onDeleteSuccess(String md5s);
    }

}
