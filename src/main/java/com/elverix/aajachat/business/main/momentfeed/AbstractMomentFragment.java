/*
 * Base list screen for a moment feed. It owns a MomentFeedLoader that holds the rows, a
 * MomentFeedAdapter that draws them, a MomentFeedView that hosts the list and a MomentReplyPanel
 * for writing comments. Actions from the feed view (like, comment, delete, open the composer,
 * cancel or retry an upload) first change the loader. The adapter is then notified at the index
 * the loader returns, and a negative index means nothing matched, so nothing redraws. Upload
 * progress arrives through MomentPostListener and is mirrored on the content view. feedType is set
 * by onChatAttached and is the key later passed to the post manager for posting, cancelling and
 * retrying.
 */
package com.elverix.aajachat.business.main.momentfeed;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.aajachat.R;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.business.chat.bean.message.ChatMediaBean;
import com.elverix.aajachat.business.main.moment.bean.MomentBean;
import com.elverix.aajachat.business.main.moment.bean.MomentBeanItem;
import com.elverix.aajachat.business.main.moment.bean.MomentFooterItem;
import com.elverix.aajachat.business.main.moment.bean.MomentItem;
import com.elverix.aajachat.business.main.comment.MomentCommentManager;
import com.elverix.aajachat.business.main.momentfeed.like.LikeParams;
import com.elverix.aajachat.business.main.momentfeed.like.LikeState;
import com.elverix.aajachat.business.main.momentfeed.like.LikeTask;
import com.elverix.aajachat.business.main.momentfeed.post.MomentPostListener;
import com.elverix.aajachat.business.main.momentfeed.post.MomentPostManager;
import com.elverix.aajachat.business.main.moment.ui.MomentFeedView;
import com.elverix.aajachat.common.dao.ChatMessage;
import com.elverix.aajachat.common.dao.ChatUser;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.util.BroadcastUtils;
import com.elverix.aajachat.chat.user.ChatUserManager;
import com.elverix.aajachat.data.Toggleable;
import com.elverix.aajachat.dialog3.CommonDialogBinder;
import com.elverix.aajachat.dialog3.DialogPresets;
import com.elverix.aajachat.chat.input.ChatPanel;
import com.elverix.aajachat.moment.comment.MomentReplyPanel;
import com.elverix.aajachat.list.BaseListView;
import com.elverix.aajachat.list.loader.BaseListLoader;
import com.elverix.aajachat.list.view.ListStateView;
import com.elverix.aajachat.navigation.ActivityNavigator;
import com.elverix.aajachat.analytics.EventTracker;

import app.network.manager.NetworkHelper;
import lib.shared.base.util.thread.scheduler.TaskScheduler;
import lib.base.ui.toast.ToastUtils;

import java.util.Collections;
import java.util.List;

public abstract class AbstractMomentFragment extends BaseListView<MomentItem>
        implements Toggleable, MomentFeedView.FeedViewListener, ChatPanel.ChatPanelListener, MomentPostListener {
    /**
     * Row store for the feed; most handlers change it first and use the index it returns to redraw
     * a single row.
     */
    protected MomentFeedLoader filterView;
    protected MomentFeedAdapter listAdapter;
    protected MomentFeedView contentView;
    private MomentReplyPanel pageController;
    /**
     * Set only by onChatAttached; it is the key used to open the composer and to cancel or retry a
     * post.
     */
    private int feedType;
    private LikeTask uploadTracker;
    private MomentCommentManager trackHelper;
    /**
     * Receives views that must be attached outside this screen; the (Context, int) constructor
     * leaves it null.
     */
    private ViewAttachListener listener;

    /**
     * Passes id 0, which the main constructor counts as the viewer's own feed.
     */
    public AbstractMomentFragment(Context context, ViewAttachListener listener) {
        this(context, 0, listener);
    }

    public AbstractMomentFragment(Context context, int id) {
        this(context, id, null);
    }

    public AbstractMomentFragment(Context context, int id, ViewAttachListener listener) {
        super(context);
        this.listener = listener;
        filterView = new MomentFeedLoader(id, this);
        // The adapter gets isMine true for id 0, for the signed-in user's uid, or for any uid that
        // ChatUserManager already holds.
        boolean isMine = id == 0 || id == UserAccountManager.getInstance().getAppUid()
                || ChatUserManager.getInstance().hasUser(id);
        listAdapter = new MomentFeedAdapter(filterView, isMine, this);
        // Runs the subclass override before pageController, uploadTracker and trackHelper are
        // assigned, so an override may use only the context, filterView and listAdapter.
        contentView = createContentView(id);
        pageController = new MomentReplyPanel(context, this);
        uploadTracker = new LikeTask();
        trackHelper = new MomentCommentManager();
    }

    @Override
    public boolean isToggled() {
        return pageController.isToggled();
    }

    @Override
    public View getView() {
        return contentView;
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        pageController.onViewReady();
        // Upload events reach this screen while its view lives; onViewDestroyed removes the same
        // listener.
        MomentPostManager.getInstance().addListener(this);
    }

    @Override
    public void onViewDestroyed() {
        super.onViewDestroyed();
        pageController.onViewDestroyed();
        MomentPostManager.getInstance().removeListener(this);
    }

    @Override
    public void onViewResumed() {
        super.onViewResumed();
        pageController.onViewResumed();
    }

    @Override
    public void onViewPaused() {
        super.onViewPaused();
        pageController.onViewPaused();
    }

    @Override
    protected BaseListLoader getListView() {
        return filterView;
    }

    /**
     * Returns the feed's pull container, which MomentFragment wraps in its LoadActionController.
     */
    @Override
    protected ListStateView createAdapter() {
        return contentView.getFeedMultiPullContainer();
    }

    /**
     * Does nothing until a load controller has been stored in dataHelper.
     */
    protected void reloadIfNeeded() {
        if (dataHelper != null)
            refresh();
    }

    public abstract MomentFeedView createContentView(int id);

    /**
     * Handles a like or unlike tap. Offline it shows a toast and returns false with nothing
     * changed. Online it queues the request on uploadTracker, flips the local like state at once
     * and returns true.
     */
    @Override
    public boolean isExpanded(String postId, boolean isLike) {
        if (!NetworkHelper.getInstance().isConnected()) {
            ToastUtils.show(AajaChatApplication.getAppContext(), R.string.join_action_fail);
            return false;
        }
        LikeParams params = new LikeParams(postId,
                isLike ? LikeState.STATE_LIKE : LikeState.STATE_DISLIKE);
        uploadTracker.enqueue(params);
        // The loader returns the post's row index, or a negative value when the post is not in the
        // list.
        int pos = isLike ? filterView.likePost(postId) : filterView.unlikePost(postId);
        if (pos >= 0) {
            listAdapter.notifyItemChanged(pos);
        }
        EventTracker.momentLike();
        return true;
    }

    @Override
    public void onLoaded(List<MomentItem> list) {
        // Without ready account storage, the controller gets an empty result instead of the loaded
        // rows.
        if (!UserAccountManager.getInstance().isStorageReady()) {
            dataHelper.onSuccess(Collections.emptyList());
        } else {
            super.onLoaded(list);
        }
    }

    @Override
    public void onUploadFailed(int positon, int id) {
        contentView.setUploadState(-1);
    }

    @Override
    public void onCommentClick(String id) {
        // The reply panel is attached on first use. Opening is posted with a delay so that it runs
        // after the attach and not on a view with no parent.
        if (pageController.getView().getParent() == null) {
            attachView(pageController.getView());
            TaskScheduler.postDelayed(2, () -> pageController.openForMoment(id),
                    50);
        } else {
            pageController.openForMoment(id);
        }
    }

    /**
     * Opens the post composer for feedType after two checks. Without ready account storage it
     * opens the login flow instead, and while a post is still pending it only shows a toast.
     */
    @Override
    public void onLoginRequested(boolean isCamera) {
        if (!UserAccountManager.getInstance().isStorageReady()) {
            ActivityNavigator.openLoginDispatch(context, 10009, 109);
            return;
        }
        if (MomentPostManager.getInstance().hasPendingWork()) {
            ToastUtils.show(context, R.string.moment_posting_msg);
            return;
        }

        ActivityNavigator.openMomentPost(context, feedType, isCamera);
        if (isCamera) {
            EventTracker.momentPostCamera();
        } else {
            EventTracker.momentPostMoments();
        }
    }

    @Override
    public void onUploadCancel() {
        MomentPostManager.getInstance().cancelPost(feedType);
        contentView.setUploadState(4);
    }

    @Override
    public void onUploadProgress(int positon, int id) {
        contentView.setUploadProgress(id);
    }

    @Override
    public void onKeyboardVisibility(boolean focus) {
        // The translation is worked out after a delay, using the row index of the post the reply
        // panel is open for.
        TaskScheduler.postDelayed(2, () -> contentView.updateContentTranslation(focus,
                filterView.findPostIndex(pageController.getMomentId())), 50);
    }

    /**
     * Someone else's comment opens the reply panel with the same attach-then-delay step as
     * onCommentClick.
     */
    @Override
    public void onReplyClick(String postId, ChatUser user, MomentBean.MomentComment comment) {
        // own comments can only be deleted, not replied to
        if (user.getUserId() == UserAccountManager.getInstance().getAccountRaw().mAppUid) {
            Dialog dialog = CommonDialogBinder.create(context);
            CommonDialogBinder.bind(dialog,
                    DialogPresets.deleteCommentDialog(dialog, (v) -> {
                        // On confirm, trackHelper deletes the comment and the loader drops it from
                        // its post; the row redraws only if the post is still found.
                        trackHelper.deleteComment(comment.mCommentId);
                        int pos = filterView.removeComment(postId, comment);
                        if (pos >= 0)
                            listAdapter.notifyItemChanged(pos);
                    }));
            dialog.show();
        } else {
            if (pageController.getView().getParent() == null) {
                attachView(pageController.getView());
                TaskScheduler.postDelayed(2, () -> pageController.openReplyTo(postId, user, comment),
                        50);
            } else {
                pageController.openReplyTo(postId, user, comment);
            }
        }
    }

    /**
     * Removes the post with postId from this feed and broadcasts the deletion; offline it only
     * shows a toast. A postId that is not in the list does nothing.
     */
    @Override
    public void onTextExpand(String postId) {
        if (!NetworkHelper.getInstance().isConnected()) {
            ToastUtils.show(AajaChatApplication.getAppContext(), R.string.join_action_fail);
            return;
        }
        int pos = filterView.removePost(postId);
        if (pos >= 0) {
            // A removal at index 0 redraws the whole list; any other index animates a single
            // removal and saves the cache.
            if (pos == 0) {
                listAdapter.notifyDataSetChanged();
            } else {
                listAdapter.notifyItemRemoved(pos);
                filterView.saveCache();
            }
            // Two rows left is the same threshold onPostPublished uses, meaning no real post
            // remains, so the rows are cleared and the empty view is shown.
            if (filterView.getCount() == 2) {
                filterView.getItems().clear();
                contentView.showEmptyView();
            }
            // Tells other feeds that the post is gone. MomentFragment listens for this action and
            // calls onTextExpand again, which finds no match on a second pass.
            Intent intent = new Intent("com.elverix.aajachat.moment.delete");
            intent.putExtra("moment_post_id", postId);
            BroadcastUtils.sendBroadcast(intent);
        }
    }

    @Override
    public void onPostPublished(int positon, MomentBean bean) {
        // The upload state is set before the dataHelper check, so the content view updates even
        // when no list has been loaded yet.
        contentView.setUploadState(3);
        if (dataHelper == null)
            return;

        // More than two items means real posts exist, so the new post is only prepended. Otherwise
        // the footer row is added first, then the post goes above it, and the list is reset with
        // refresh as the next action.
        if (listAdapter.getItemCount() > 2) {
            filterView.prependItem(new MomentBeanItem(bean));
            listAdapter.notifyDataSetChanged();
        } else {
            filterView.prependItem(new MomentFooterItem());
            filterView.prependItem(new MomentBeanItem(bean));
            contentView.getFeedMultiPullContainer().showContent(filterView.getItems(), true);
            dataHelper.setCurrentAction(dataHelper.getRefreshAction());
        }
        // Both branches end with the new post at the top in view and the cache saved.
        contentView.scrollToTop();
        filterView.saveCache();
    }

    /**
     * Reloads the feed through the pull-to-refresh of the list.
     */
    @Override
    public void refreshFeed() {
        contentView.refreshContent();
    }

    /**
     * The feed rows report no separate reply or content taps; nothing to do here.
     */
    @Override
    public void onReplyClick() {
    }

    @Override
    public void onContentClick() {
    }

    @Override
    public void onUserClick(ChatUser user) {
        ActivityNavigator.openProfile(context, (int) user.getUserId(), user.getUserName(), "",
                user.getHeadUrl());
    }

    @Override
    public void onReply(ChatMessage message) {
        // addComment returns the row of the post the message belongs to; the cast expects that row
        // to be a MomentBeanItem.
        int pos = filterView.addComment(message);
        if (pos >= 0) {
            listAdapter.notifyItemChanged(pos);
            trackHelper.addComment(message, ((MomentBeanItem) filterView.getItem(pos)).mMoment);
        }
        // The panel closes whether or not the post was found.
        pageController.handleBack();
        EventTracker.momentCommentSuccess();
    }

    @Override
    public void onUploadRetry() {
        MomentPostManager.getInstance().retryPost(feedType);
        contentView.setUploadState(1);
    }

    @Override
    public void onReplaceReply(ChatMessage parent, ChatMessage reply) {
        if (!NetworkHelper.getInstance().isConnected()) {
            ToastUtils.show(AajaChatApplication.getAppContext(), R.string.join_action_fail);
        }
        // The toast above does not return, so the reply is still stored under its parent comment
        // and recorded through trackHelper with the post at the returned row.
        int pos = filterView.addReply(parent, reply);
        if (pos >= 0) {
            listAdapter.notifyItemChanged(pos);
            trackHelper.addReplyComment(parent, reply, ((MomentBeanItem) filterView.getItem(pos)).mMoment);
        }
        pageController.handleBack();
        EventTracker.momentCommentReply();
    }

    @Override
    public void onChatAttached(int postId, ChatMediaBean media) {
        // feedType comes from this postId and keys the later cancel, retry and composer calls.
        feedType = postId;
        contentView.setUploadState(1);
        // A preview is shown only when the media has a non-empty local path.
        if (media != null && !TextUtils.isEmpty(media.localPath)) {
            contentView.showUploadPath(media.localPath);
        }
    }

    /**
     * Hands the view to the listener, so this needs a non-null ViewAttachListener.
     */
    protected void attachView(View view) {
        listener.onAttach(view);
    }

    public interface ViewAttachListener {
        void onAttach(View root);
    }
}
