/*
 * Drives the moment detail screen. It shows a cached moment and the server copy as each one
 * arrives. Likes, comments, replies, deletion and friend actions are applied to the in-memory
 * moment before the view is rebound. MomentDetailModel supplies data through LoadCallback, while
 * LikeTask, MomentCommentManager and PostModRequest receive the changes. MomentReplyPanel is added
 * to the content only when it is first needed. The moment field stays null until a load succeeds,
 * and several handlers do nothing while it is null.
 */
package com.elverix.aajachat.business.main.moment.detail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import app.network.manager.NetworkHelper;
import lib.shared.base.util.thread.scheduler.TaskScheduler;
import lib.base.ui.toast.ToastUtils;

import com.aajachat.R;
import com.elverix.aajachat.analytics.EventTracker;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.base.BasePresenter;
import com.elverix.aajachat.business.chat.core.net.bean.ChatMsgBean;
import com.elverix.aajachat.business.friendrequest.FriendRequest;
import com.elverix.aajachat.business.main.comment.MomentCommentManager;
import com.elverix.aajachat.business.main.moment.bean.MomentBean;
import com.elverix.aajachat.business.main.momentfeed.MomentPreviewHelper;
import com.elverix.aajachat.business.main.momentfeed.MomentUtils;
import com.elverix.aajachat.business.main.momentfeed.PostModRequest;
import com.elverix.aajachat.business.main.momentfeed.like.LikeParams;
import com.elverix.aajachat.business.main.momentfeed.like.LikeState;
import com.elverix.aajachat.business.main.momentfeed.like.LikeTask;
import com.elverix.aajachat.chat.input.ChatPanel;
import com.elverix.aajachat.chat.user.ChatUserManager;
import com.elverix.aajachat.common.dao.ChatMessage;
import com.elverix.aajachat.common.dao.ChatUser;
import com.elverix.aajachat.common.router.ShareMediaHelper;
import com.elverix.aajachat.common.user.UserManager;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.dialog3.CommonDialogBinder;
import com.elverix.aajachat.dialog3.DialogPresets;
import com.elverix.aajachat.moment.comment.MomentReplyPanel;
import com.elverix.aajachat.navigation.ActivityNavigator;
import com.elverix.aajachat.util.BroadcastUtils;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

class MomentDetailPresenter extends BasePresenter implements MomentDetailModel.LoadCallback, MomentDetailListener, ChatPanel.ChatPanelListener {
    /**
     * Shared by all handlers; replaced on each accepted onLoaded call and null while nothing has
     * loaded.
     */
    private MomentBean moment;
    private MomentReplyPanel commentBar;
    private MomentDetailModel model = new MomentDetailModel();
    private PostModRequest momentManager;
    private String postId;
    private LikeTask likeManager;
    private MomentDetailView view;
    private MomentCommentManager commentManager;

    MomentDetailPresenter(Context context, String postId2, ChatUser chatUser, MomentBean.MomentComment momentComment) {
        super(context);
        view = new MomentDetailView(context, this);
        postId = postId2;
        commentBar = new MomentReplyPanel(context, momentComment != null, (ChatPanel.ChatPanelListener) this);
        likeManager = new LikeTask();
        commentManager = new MomentCommentManager();
        momentManager = new PostModRequest();
        // When the screen is opened from a specific comment, the reply bar is attached at once and
        // aimed at that comment instead of waiting for a click.
        if (momentComment != null) {
            addContent(commentBar.getView());
            commentBar.openReplyInfo(postId2, chatUser, momentComment);
        }
    }

    private void addMessageComment(ChatMessage message) {
        addComment(message, null);
    }

    @Override
    public void onLoadFailed() {
        view.setVisibility(View.VISIBLE);
        // A retry button is offered only when no moment is on screen; if a cached copy is shown, a
        // network error is silent.
        if (moment == null) {
            view.showError(v -> model.requestDetail(postId, MomentDetailPresenter.this));
        }
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        commentBar.onViewReady();
        // Hidden until the first result arrives. The cache read and the network request start
        // together, and both report to onLoaded.
        view.setVisibility(View.GONE);
        model.loadCache(postId, this);
        model.requestDetail(postId, this);
    }

    @Override
    public void onViewDestroyed() {
        super.onViewDestroyed();
        model.cancelRequest();
        commentBar.onViewDestroyed();
    }

    @Override
    public void onViewResumed() {
        super.onViewResumed();
        commentBar.onViewResumed();
        if (moment != null) {
            // The relation for the post's author loads 3000 ms later when the account's aaja value
            // is 0 or below, and immediately otherwise.
            TaskScheduler.schedule(2, new Runnable() {
                @Override
                public void run() {
                    view.loadRelation(moment.mPostFeed.mAppUid);
                }
            }, UserManager.getInstance().getAajaValue() <= 0 ? TimeUnit.SECONDS.toMillis(3L) : 0L);
        }
    }

    @Override
    public void onViewPaused() {
        super.onViewPaused();
        commentBar.onViewPaused();
    }

    void addSelfLike() {
        MomentBean momentBean = moment;
        if (momentBean != null) {
            // The like list can be absent from the JSON, so it is created on first use.
            if (momentBean.mPostLike == null) {
                momentBean.mPostLike = new ArrayList<>();
            }
            moment.mPostLike.add(MomentUtils.buildSelfSender());
        }
    }

    void removeSelfLike() {
        MomentBean momentBean = moment;
        if (momentBean != null && momentBean.mPostLike != null) {
            // Only the first entry with the current user's id is removed. Returning right after
            // the removal keeps the for-each loop from iterating a modified list.
            for (ChatMsgBean.Sender next : moment.mPostLike) {
                if (next.mSenderId == UserAccountManager.getInstance().getAppUid()) {
                    moment.mPostLike.remove(next);
                    return;
                }
            }
        }
    }

    @Override
    public void onCommentClick(String str) {
        // A detached reply bar is attached first and opened 50 ms later; a bar that is already
        // attached opens at once.
        if (commentBar.getView().getParent() == null) {
            addContent(commentBar.getView());
            TaskScheduler.schedule(2, () -> commentBar.openForMoment(postId), 50);
        } else {
            commentBar.openForMoment(postId);
        }
    }

    @Override
    public void onTextExpand(String str) {
        // Deletes the post. When offline it only shows a toast. Otherwise it queues the removal,
        // deletes the cache file, sends a broadcast carrying the post id and finishes the screen,
        // which requires context to be an Activity.
        if (!NetworkHelper.getInstance().isConnected()) {
            ToastUtils.showToast(AajaChatApplication.getAppContext(), (int) R.string.join_action_fail);
            return;
        }
        momentManager.enqueue(str);
        model.deleteCache(str);
        Intent intent = new Intent("com.elverix.aajachat.moment.delete");
        intent.putExtra("moment_post_id", str);
        BroadcastUtils.sendBroadcast(intent);
        ((Activity) context).finish();
    }

    public void updateFriendRelation(int i) {
        MomentBean momentBean = moment;
        // Ignored until the moment has loaded, because the author's id comes from it.
        if (momentBean != null) {
            ChatUserManager.getInstance().hasRelation(moment.mPostFeed.mAppUid, i);
            view.setFriendStatus(i);
        }
    }

    private void addComment(ChatMessage message, ChatMessage message2) {
        MomentBean momentBean = moment;
        // Callers check moment for null first; only the comment list is created lazily here.
        if (momentBean.mPostComment == null) {
            momentBean.mPostComment = new ArrayList<>();
        }
        moment.mPostComment.add(MomentUtils.buildComment(message, message2));
    }

    @Override
    public void onLoaded(MomentBean momentBean, boolean z) {
        // A missing cache is ignored, so it cannot clear a shown moment or trigger the empty
        // state.
        if (momentBean == null && z) {
            return;
        }
        // Any other result replaces the current moment. This includes a null from the server,
        // which clears a cached copy already on screen.
        moment = momentBean;
        MomentBean momentBean2 = moment;
        if (momentBean2 != null) {
            view.bindMoment(momentBean2);
            view.setVisibility(View.VISIBLE);
        }
        // A null server result deletes the stale cache file and shows the loading view.
        if (moment == null && !z) {
            model.deleteCache(postId);
            view.showLoading();
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onKeyboardVisibility(boolean z) {
    }

    @Override
    public void bindText(String str, String str2) {
        // The helper returns a pair: the first value is the start index and the second is the item
        // list handed to the preview screen.
        Pair buildSingleMediaPreview = MomentPreviewHelper.buildSingleMediaPreview(moment, str2, "moment");
        ActivityNavigator.openPreview(context, (ArrayList) buildSingleMediaPreview.second, ((Integer) buildSingleMediaPreview.first).intValue());
    }

    @Override
    public void onReplyClick() {
    }

    @Override
    public void onContentClick() {
    }

    @Override
    public void onReplyClick(final String str, final ChatUser chatUser, final MomentBean.MomentComment momentComment) {
        // A comment by the current user offers deletion instead of a reply. Confirming removes it
        // locally, asks the comment manager to delete it by id, and rebinds the view.
        if (chatUser.getUserId() == UserAccountManager.getInstance().getAccountRaw().mAppUid) {
            Dialog createDialog = CommonDialogBinder.create(context);
            CommonDialogBinder.bind(createDialog, DialogPresets.deleteCommentDialog(createDialog, v -> {
                removeComment(momentComment);
                commentManager.deleteComment(momentComment.mCommentId);
                view.bindMoment(moment);
            }));
            createDialog.show();
        } else if (commentBar.getView().getParent() == null) {
            addContent(commentBar.getView());
            TaskScheduler.schedule(2, () -> commentBar.openReplyTo(str, chatUser, momentComment), 50);
        } else {
            commentBar.openReplyTo(str, chatUser, momentComment);
        }
    }

    @Override
    public boolean isExpanded(String str, boolean z) {
        // Toggles the like. It returns false with no change when offline or before the moment
        // loads. Otherwise it queues a like or dislike, updates the local liker list and the view,
        // and returns true.
        if (!NetworkHelper.getInstance().isConnected()) {
            ToastUtils.showToast(AajaChatApplication.getAppContext(), (int) R.string.join_action_fail);
            return false;
        } else if (moment == null) {
            return false;
        } else {
            likeManager.enqueue(new LikeParams(str, z ? LikeState.STATE_LIKE : LikeState.STATE_DISLIKE));
            view.setLiked(z);
            if (z) {
                addSelfLike();
            } else {
                removeSelfLike();
            }
            view.setLikers(moment.mPostLike);
            EventTracker.momentLike();
            return true;
        }
    }

    @Override
    public void onUserClick(ChatUser chatUser) {
        ActivityNavigator.openProfile(context, (int) chatUser.getUserId(), chatUser.getUserName(), "", chatUser.getHeadUrl());
    }

    @Override
    public void onReply(ChatMessage message) {
        if (moment == null) {
            return;
        }
        // The local list and the view are updated before the comment manager is called.
        addMessageComment(message);
        view.bindMoment(moment);
        commentManager.addComment(message, moment);
        commentBar.handleBack();
        EventTracker.momentCommentSuccess();
    }

    @Override
    public void onReplaceReply(ChatMessage message, ChatMessage message2) {
        // When offline, only the toast is shown here; unlike the like and delete handlers, the
        // reply is still added locally and passed on.
        if (!NetworkHelper.getInstance().isConnected()) {
            ToastUtils.showToast(AajaChatApplication.getAppContext(), (int) R.string.join_action_fail);
        }
        if (moment == null) {
            return;
        }
        addComment(message, message2);
        view.bindMoment(moment);
        commentManager.addReplyComment(message, message2, moment);
        commentBar.handleBack();
        EventTracker.momentCommentReply();
    }

    private void addContent(View view) {
        this.view.addContent(view);
    }

    private void removeComment(MomentBean.MomentComment momentComment) {
        int i = 0;
        // A linear scan that removes only the first comment with the same id; an empty id never
        // matches. For ids a, b, c and target b, index 0 is skipped and index 1 is removed,
        // leaving a, c. Expects mPostComment to be non-null.
        while (i < moment.mPostComment.size()) {
            MomentBean.MomentComment momentComment2 = moment.mPostComment.get(i);
            if (TextUtils.isEmpty(momentComment.mCommentId) || !momentComment.mCommentId.equals(momentComment2.mCommentId)) {
                i++;
            } else {
                moment.mPostComment.remove(i);
                return;
            }
        }
    }

    @Override
    public void onAddFriend(int i, String str, String str2) {
        // With an aaja value of at least 1, the add-friend screen opens with a hint naming the
        // current user; otherwise the share entry is shown.
        if (UserManager.getInstance().getAajaValue() >= 1) {
            String format = String.format(context.getResources().getString(R.string.add_friend_hint_from_moment), new Object[]{UserAccountManager.getInstance().getAccountRaw().mNickName});
            FriendRequest friendRequest = new FriendRequest();
            friendRequest.addText = format;
            friendRequest.otherAppUid = i;
            friendRequest.otherAppUidNickname = str;
            friendRequest.otherAppUidThumbnail = str2;
            ActivityNavigator.openAddFriend(context, friendRequest);
            return;
        }
        ShareMediaHelper.handleShareEntry(context);
    }
}
