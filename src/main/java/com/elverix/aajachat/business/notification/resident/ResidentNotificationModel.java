/*
 * Collects recommended groups one category at a time. loadData reads the category list from cache
 * and, if it comes back empty, retries up to five more times three seconds apart. requestCategory
 * then posts one homepage request per category, skipping "Adult", and appends each reply's
 * official_chat_list to results. The callback gets results once they reach 100 entries or after
 * the last category, and never if nothing was found. The loading flag keeps at most one request in
 * flight.
 */
package com.elverix.aajachat.business.notification.resident;

import com.elverix.aajachat.business.language.LanguageUtils;
import com.elverix.aajachat.business.main.explore2.CategoryLoader;
import com.elverix.aajachat.config.AppSettings;
import com.elverix.aajachat.data.ListCallback;
import com.elverix.aajachat.chat.network.UrlProvider;
import com.elverix.aajachat.common.bean.CategoryBean;
import com.elverix.aajachat.common.bean.GroupBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.log2.LogFacade;
import app.http.RequestMonitor;
import app.network.upload.RequestParams;
import app.netrequest.BaseRequest;
import lib.shared.base.util.thread.scheduler.TaskScheduler;
import lib.json.core.JsonUtils;

class ResidentNotificationModel {
    /**
     * Handed to the callback as is, not copied, and reset later clears this same list.
     */
    private List<GroupBean> results;
    private List<CategoryBean> categories;
    private ResidentDataCallback callback;
    private boolean loading;
    /**
     * Index of the next category to request. It advances after each skipped category, each error
     * and each success that leaves fewer than 100 results.
     */
    private int categoryIndex = 0;

    interface ResidentDataCallback {
        void onDataLoaded(List<GroupBean> list);
    }

    ResidentNotificationModel(ResidentDataCallback callback) {
        results = new ArrayList<>();
        this.callback = callback;
        // The check comes after the fields are assigned, but a null callback still fails
        // construction.
        if (this.callback == null) {
            throw new NullPointerException("callback is null");
        }
    }

    private void requestCategory() {
        // Past the last category the collected groups are delivered, unless none were found. With
        // 3 categories, this branch is taken when categoryIndex is 3.
        if (categoryIndex >= categories.size()) {
            if (!results.isEmpty()) {
                callback.onDataLoaded(results);
            }
            return;
        }
        // A request already in flight makes this call do nothing; the callbacks below clear the
        // flag before moving on.
        if(loading) {
            return;
        }
        String category = categories.get(categoryIndex).categoryName;
        // This category is matched case-insensitively and skipped without a request by recursing
        // with the next index.
        if ("Adult".equalsIgnoreCase(category)) {
            categoryIndex++;
            requestCategory();
            return;
        }
        loading = true;

        BaseRequest.Builder builder = new BaseRequest.Builder();
        builder.setUrl(UrlProvider.apiUrl("/v1/chat/homepage"));
        builder.setMethod(1);
        builder.setType(2);
        builder.setParams(buildParams(category));
        builder.setCallback(new RequestMonitor() {
            @Override
            public void onSuccess(String response, int code, Map<String, Object> callerContext) {
                loading = false;
                try {
                    List<GroupBean> list = new ArrayList<>();
                    JSONObject resultObj = new JSONObject(response);
                    JSONArray array = resultObj.optJSONArray("official_chat_list");
                    if (array != null) {
                        // A reply without the array adds nothing but still moves on to the next
                        // category.
                        list = JsonUtils.parseList(array.toString(), GroupBean.class);
                        results.addAll(list);
                    }

                    // The walk stops at 100 or more even if categories remain. For example, 60 +
                    // 45 = 105 ends it after the second category.
                    if (results.size() >= 100) {
                        callback.onDataLoaded(results);
                    } else {
                        categoryIndex = categoryIndex + 1;
                        requestCategory();
                    }
                } catch (JSONException e) {
                    // A parse error is logged and the walk stops here: no further category is
                    // requested and no callback is made.
                    LogFacade.logError("ResidentNotificationModel", "tryRequest JSONException e = " + e.getMessage());
                    e.printStackTrace();
                }
            }

            // A failed request moves on to the next category rather than retrying the same one.
            @Override
            public void onError(int errorCode, Exception e, Map<String, Object> callerContext) {
                LogFacade.logError("ResidentNotificationModel", "tryRequest errorCode = " + errorCode + ", e = " + e.getMessage());
                loading = false;
                categoryIndex = categoryIndex + 1;
                requestCategory();
            }
        });

        builder.build().execute();
    }

    /**
     * Counts rescheduled cache reads after an empty or null category list; reset sets it back to
     * 0.
     */
    private int retryCount = 0;
    private Runnable loadTask = new Runnable() {
        @Override
        public void run() {
            CategoryLoader load = new CategoryLoader(new ListCallback<CategoryBean>() {
                @Override
                public void onLoadedMore(List<CategoryBean> list) {
                    categories = list;
                    if (categories != null && !categories.isEmpty()) {
                        categoryIndex = 0;
                        requestCategory();
                    } else {
                        LogFacade.logError("ResidentNotificationModel", "requestShowData cacheDataList is null, mRetryTime = " + retryCount);
                        if(retryCount < 5) {
                            retryCount ++;
                            // The delay is 3 * 1000L = 3 seconds. Because retryCount is capped at
                            // 5, one load makes at most 6 cache reads.
                            TaskScheduler.scheduleDelayed(2, loadTask, 3 * 1000L);
                        }
                    }
                }

                @Override
                public void onError(String error) {

                }

                @Override
                public void onLoaded(List<CategoryBean> list) {

                }

                @Override
                public void onComplete() {

                }
            });
            load.loadFromCache();
        }
    };

    private RequestParams buildParams(String category) {
        RequestParams params = new RequestParams();
        params.put("category", category);
        params.put("viewed_chat", "");
        params.put("lang", LanguageUtils.getLanguageName(AppSettings.getLanguage()));
        return params;
    }

    /**
     * The first cache read runs on the calling thread; only the retries go through TaskScheduler.
     */
    void loadData() {
        loadTask.run();
    }

    /**
     * Resets progress so the next loadData starts from the first category with empty results and
     * with requestCategory free to send at once.
     */
    void reset() {
        results.clear();
        categoryIndex = 0;
        retryCount  = 0;
        loading = false;
    }

}
