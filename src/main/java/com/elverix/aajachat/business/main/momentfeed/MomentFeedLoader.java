/*
 * Pages through one user's moment feed, caches the loaded posts as JSON, and applies local likes,
 * comments and removals to the loaded items in place. getName gives the endpoint, getType the
 * request parameters, and queryItems turns each response string into items. queryItems also moves
 * the checkTime cursor to the create time of the last post it parsed, and refresh clears it so the
 * next request starts again from the top. The edit methods return the post's position or -1, and
 * removePost also hands the post id to PostModRequest.
 */
package com.elverix.aajachat.business.main.momentfeed;

import android.text.TextUtils;

import lib.json.core.JsonUtils;
import app.network.upload.RequestParams;
import elverix.file.FileUtils;
import lib.shared.base.util.thread.scheduler.TaskScheduler;
import app.thread.task.ThreadTask;

import com.elverix.aajachat.business.chat.core.net.bean.ChatMsgBean;
import com.elverix.aajachat.business.main.moment.bean.MomentBean;
import com.elverix.aajachat.business.main.moment.bean.MomentBeanItem;
import com.elverix.aajachat.business.main.moment.bean.MomentFooterItem;
import com.elverix.aajachat.business.main.moment.bean.MomentItem;
import com.elverix.aajachat.business.main.moment.bean.MomentStatusItem;
import com.elverix.aajachat.common.dao.ChatMessage;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.analytics.EventTracker;
import com.elverix.aajachat.data.ListCallback;
import com.elverix.aajachat.list.loader.PagedListLoader;
import com.elverix.aajachat.chat.network.UrlProvider;
import com.elverix.aajachat.config.StoragePaths;
import com.elverix.aajachat.chat.user.ChatUserManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MomentFeedLoader extends PagedListLoader<MomentItem> {
    /**
     * Empty after construction and after each refresh, otherwise the create time of the last post
     * queryItems parsed; it is sent as check_time.
     */
    private String checkTime = "";
    private boolean feedLoaded;
    private PostModRequest modRequest;
    /**
     * Whose feed this is; 0 sends no other_appuid and is never treated as a stranger.
     */
    private int ownerAppUid;

    @Override
    public String getDescription() {
        // Cache path built from the current uid and ownerAppUid run together, e.g. uids 12 and 345
        // give the folder 12345; MomentUtils.deleteUserCache builds the same path, so the two must
        // change together.
        return StoragePaths.getMomentFeedDir() + UserAccountManager.getInstance().getAppUid() + this.ownerAppUid + File.separator + "cache.json";
    }

    @Override
    public boolean isCacheFresh() {
        return false;
    }

    private int pageSize = 2;

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    protected int getPageSize() {
        return pageSize;
    }

    @Override
    public boolean isPastFirstPage() {
        return true;
    }

    public MomentFeedLoader(int i, ListCallback<MomentItem> listCallback) {
        super(listCallback);
        this.ownerAppUid = i;
        this.modRequest = new PostModRequest();
    }

    /**
     * Appends the current user to the post's like list, creating the list if absent; a repeated
     * call adds another entry, since no existing like is checked.
     */
    int likePost(String str) {
        int findPostIndex = findPostIndex(str);
        if (findPostIndex >= 0) {
            MomentBeanItem momentBeanItem = (MomentBeanItem) getItem(findPostIndex);
            if (momentBeanItem.mMoment.mPostLike == null) {
                momentBeanItem.mMoment.mPostLike = new ArrayList<>();
            }
            momentBeanItem.mMoment.mPostLike.add(MomentUtils.buildSelfSender());
        }
        return findPostIndex;
    }

    int unlikePost(String str) {
        int findPostIndex = findPostIndex(str);
        if (findPostIndex >= 0) {
            MomentBeanItem momentBeanItem = (MomentBeanItem) getItem(findPostIndex);
            // Only the first like by the current user is removed, and the return straight after
            // removing through the list means iteration never continues over the changed list;
            // with no match the index is still returned.
            Iterator<ChatMsgBean.Sender> it = momentBeanItem.mMoment.mPostLike.iterator();
            while (it.hasNext()) {
                ChatMsgBean.Sender sender = it.next();
                if (sender.mSenderId == UserAccountManager.getInstance().getAppUid()) {
                    momentBeanItem.mMoment.mPostLike.remove(sender);
                    return findPostIndex;
                }
            }
        }
        return findPostIndex;
    }

    int addComment(ChatMessage chatMessage) {
        return addReply(chatMessage, null);
    }

    int addReply(ChatMessage chatMessage, ChatMessage chatMessage2) {
        int findPostIndex = findPostIndex(chatMessage.getMomentPostId());
        if (findPostIndex >= 0) {
            MomentBeanItem momentBeanItem = (MomentBeanItem) getItem(findPostIndex);
            if (momentBeanItem.mMoment.mPostComment == null) {
                momentBeanItem.mMoment.mPostComment = new ArrayList<>();
            }
            momentBeanItem.mMoment.mPostComment.add(MomentUtils.buildComment(chatMessage, chatMessage2));
        }
        return findPostIndex;
    }

    int removeComment(String str, MomentBean.MomentComment momentComment) {
        int findPostIndex = findPostIndex(str);
        if (findPostIndex >= 0) {
            MomentBeanItem momentBeanItem = (MomentBeanItem) getItem(findPostIndex);
            int i = 0;
            while (i < momentBeanItem.mMoment.mPostComment.size()) {
                MomentBean.MomentComment momentComment2 = momentBeanItem.mMoment.mPostComment.get(i);
                // Matching is by comment id only; an argument with an empty id matches nothing,
                // leaving the list unchanged while still returning the post's index.
                if (TextUtils.isEmpty(momentComment.mCommentId) || !momentComment.mCommentId.equals(momentComment2.mCommentId)) {
                    i++;
                } else {
                    momentBeanItem.mMoment.mPostComment.remove(i);
                    return findPostIndex;
                }
            }
        }
        return findPostIndex;
    }

    /**
     * Same scan as findPostIndex, stopping before the last item; only a found post is removed and
     * enqueued on modRequest, otherwise -1 returns and nothing is enqueued.
     */
    int removePost(String str) {
        int findPostIndex;
        int i = 0;
        while (true) {
            findPostIndex = getCount() - 1;
            if (i >= findPostIndex) {
                return -1;
            }
            MomentItem momentItem = getItem(i);
            if ((momentItem instanceof MomentBeanItem) && ((MomentBeanItem) momentItem).mMoment.mPostFeed.mPostId.equals(str)) {
                break;
            }
            i++;
        }
        findPostIndex = i;
        this.items.remove(i);
        this.modRequest.enqueue(str);
        return findPostIndex;
    }

    void prependItem(MomentItem momentItem) {
        this.items.add(0, momentItem);
    }

    // The last item is the loading footer and is skipped
    int findPostIndex(String str) {
        // With 4 items, positions 0 to 2 are checked; a list of 0 or 1 items returns -1 at once.
        for (int i = 0; i < getCount() - 1; i++) {
            MomentItem momentItem = getItem(i);
            if ((momentItem instanceof MomentBeanItem) && ((MomentBeanItem) momentItem).mMoment.mPostFeed.mPostId.equals(str)) {
                return i;
            }
        }
        return -1;
    }

    // Feed of a user who is neither the current user nor a known contact
    private boolean isStrangerProfile() {
        int i = this.ownerAppUid;
        return (i == 0 || i == UserAccountManager.getInstance().getAppUid() || ChatUserManager.getInstance().hasUser(this.ownerAppUid)) ? false : true;
    }

    public void setCheckTime(String str) {
        this.checkTime = str;
    }

    @Override
    public void loadNextPage() {
        // A stranger's feed is requested only until the first page arrives; after that,
        // loadAfterDelay gets "no page" with 500 ms instead of another request.
        if (!isStrangerProfile() || !this.feedLoaded) {
            super.loadNextPage();
        } else {
            loadAfterDelay("no page", 500L);
        }
    }

    @Override
    public void refresh() {
        // Refreshes are spaced at least 1000 ms after MomentUtils.markRefreshed: 300 ms since then
        // posts the refresh 700 ms later, while 1000 ms or more, or a time never marked, refreshes
        // at once.
        long elapsedSinceRefresh = MomentUtils.elapsedSinceRefresh();
        if (elapsedSinceRefresh >= 1000L) {
            this.checkTime = "";
            super.refresh();
            return;
        }
        TaskScheduler.postDelayed(2, () -> {
            this.checkTime = "";
            super.refresh();
        }, 1000L - elapsedSinceRefresh);
    }

    void saveCache() {
        if (this.items.isEmpty()) {
            ThreadTask.fromRunnable(() -> FileUtils.deleteFile(getDescription())).execute();
            return;
        }
        // Only posts are collected, skipping footer and status items, and the list is built here
        // so the background task does not walk items itself; with no posts nothing is written and
        // the old file stays.
        List arrayList = new ArrayList<>();
        Iterator<MomentItem> it = this.items.iterator();
        while (it.hasNext()) {
            MomentItem momentItem = it.next();
            if (momentItem instanceof MomentBeanItem) {
                arrayList.add(((MomentBeanItem) momentItem).mMoment);
            }
        }
        if (!arrayList.isEmpty()) {
            ThreadTask.fromRunnable(() -> {
                String cachePath = getDescription();
                if (!TextUtils.isEmpty(cachePath)) {
                    FileUtils.writeString(cachePath, JsonUtils.toJson(arrayList));
                }
            }).execute();
        }
    }

    @Override
    public String getName() {
        return UrlProvider.apiUrl("/v1/moment/feed");
    }

    @Override
    public RequestParams getType() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("app_uid", String.valueOf(UserAccountManager.getInstance().getAppUid()));
        int i = this.ownerAppUid;
        // other_appuid is sent only for a positive owner uid, while app_uid always carries the
        // current user.
        if (i > 0) {
            requestParams.put("other_appuid", String.valueOf(i));
            // Strangers get a limited page
            if (!(this.ownerAppUid == UserAccountManager.getInstance().getAppUid() || ChatUserManager.getInstance().hasUser(this.ownerAppUid))) {
                requestParams.put("page_size", String.valueOf(3));
            }
        }
        requestParams.put("check_time", this.checkTime);
        return requestParams;
    }

    @Override
    public List<MomentItem> queryItems(String str) {
        List list;
        List<MomentItem> arrayList = new ArrayList<>();
        if (!TextUtils.isEmpty(str)) {
            try {
                list = JsonUtils.parseList(str, MomentBean.class);
            } catch (Exception unused) {
                FileUtils.deleteFile(getDescription());
                list = null;
            }
            if (list != null && !list.isEmpty()) {
                // E.g. a page whose last post has mCreateTime 500 sets checkTime to "500".
                this.checkTime = String.valueOf(((MomentBean) list.get(list.size() - 1)).mPostFeed.mCreateTime);
                for (int i = 0; i < list.size(); i++) {
                    arrayList.add(new MomentBeanItem((MomentBean) list.get(i)));
                }
            }
        }
        int i2 = this.ownerAppUid;
        // For no owner, the current user or a contact, a MomentFooterItem is added when hasPage()
        // is false and items already holds entries; a stranger's non-empty page gets a
        // MomentStatusItem instead.
        if (i2 <= 0 || ChatUserManager.getInstance().hasUser(i2) || this.ownerAppUid == UserAccountManager.getInstance().getAppUid()) {
            if (!(hasPage() || this.items.isEmpty())) {
                arrayList.add(new MomentFooterItem());
                EventTracker.momentBottom();
            }
        } else if (!arrayList.isEmpty()) {
            // Half the post count plus one in integer division, so 3 posts give 2 and 4 posts give
            // 3.
            arrayList.add(new MomentStatusItem(arrayList.size() / 2 + 1));
        }
        return arrayList;
    }

    @Override
    public void onPageLoaded(String str, List<MomentItem> list) {
        this.feedLoaded = true;
    }
}
