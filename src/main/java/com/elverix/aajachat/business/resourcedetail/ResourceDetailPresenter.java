/*
 * Coordinates the media detail screen. It creates the media pager, like card, action bar, group
 * and video cards, publish view and comment panel, places them in a ResourceDetailContainer and
 * passes each lifecycle call on to them. Detail data comes back through the loader's ListCallback
 * methods, is kept as currentDetail and is pushed to the children by bindDetail. Moving to another
 * item in the pager, or picking a video from the card, retargets the loader and reloads. Likes and
 * dislikes change the local detail, are written to the cache and are queued as interaction
 * requests. New replies are added to the detail and shown in the comment panel.
 */
package com.elverix.aajachat.business.resourcedetail;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.aajachat.R;
import com.elverix.aajachat.base.BasePresenter;
import com.elverix.aajachat.business.chat.core.net.bean.ChatMsgBean;
import com.elverix.aajachat.business.preview.model.PreviewItem;
import com.elverix.aajachat.business.resourcedetail.actionbar.DetailActionBar;
import com.elverix.aajachat.business.resourcedetail.bean.InteractionParams;
import com.elverix.aajachat.business.resourcedetail.bean.ResourceDetailBean;
import com.elverix.aajachat.business.resourcedetail.panel.CommentPanel;
import com.elverix.aajachat.business.resourcedetail.panel.LikeStore;
import com.elverix.aajachat.business.resourcedetail.helper.ChatReplyHelper;
import com.elverix.aajachat.business.resourcedetail.helper.MediaItemConverter;
import com.elverix.aajachat.business.resourcedetail.like.ZanUserCard;
import com.elverix.aajachat.business.resourcedetail.group.GroupCardView;
import com.elverix.aajachat.business.resourcedetail.video.VideoListCardView;
import com.elverix.aajachat.business.resourcedetail.viewer.ResourceDetailFragment;
import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.common.dao.ChatMessage;
import com.elverix.aajachat.common.dao.ChatUser;
import com.elverix.aajachat.common.user.account.UserAccountBean;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.chat.cache.ChatMessageManager;
import com.elverix.aajachat.common.ui.loading.DialogManager;
import com.elverix.aajachat.chat.input.ChatPanel;
import com.elverix.aajachat.chat.inputbar.resource.ResourcePublishPresenter;
import com.elverix.aajachat.data.ListCallback;
import com.elverix.aajachat.navigation.ActivityNavigator;
import com.elverix.aajachat.chat.user.ChatUserFactory;

import java.util.ArrayList;
import java.util.List;

import lib.shared.base.util.thread.scheduler.TaskScheduler;
import lib.base.ui.toast.ToastUtils;

class ResourceDetailPresenter extends BasePresenter implements ListCallback<ResourceDetailBean>,
        ResourceDetailCallback, ChatPanel.ChatPanelListener, DetailActionBar.ActionBarListener,
        ResourceDetailFragment.ResourceDetailCallback,
        CommentPanel.CommentPanelListener {

    private String chatId;
    private PreviewItem currentItem;
    /**
     * Null until a valid detail is loaded and reset by switchItem. Comment, publish, reply, like
     * and dislike actions do nothing while it is null.
     */
    private ResourceDetailBean currentDetail;
    private ResourceDetailLoader detailLoader;
    private ResourceDetailContainer container;
    private DetailActionBar actionBar;
    private ResourceDetailFragment mediaPager;
    private ZanUserCard infoView;
    private GroupCardView groupView;
    private VideoListCardView userView;
    private ResourcePublishPresenter stateView;
    private CommentPanel commentPanel;
    private InteractionRequest mInteractionRequest;

    ResourceDetailPresenter(Context context, ArrayList<PreviewItem> arrayList, int position) {
        super(context);
        // position must be a valid index into the list. The message id is passed to the loader
        // only when the item has a user; otherwise only the media path identifies it.
        currentItem = (PreviewItem) arrayList.get(position);
        chatId = currentItem.message.getChatId();
        detailLoader = new ResourceDetailLoader(chatId,
                currentItem.user != null ? currentItem.message.getMsgId() : null,
                currentItem.path, this);
        container = new ResourceDetailContainer(context);
        mediaPager = new ResourceDetailFragment(context, this, arrayList, position);
        infoView = new ZanUserCard(context, this, currentItem.user);
        actionBar = new DetailActionBar(context, chatId, this);
        commentPanel = new CommentPanel(context, currentItem, this);
        groupView = new GroupCardView(context);
        userView = new VideoListCardView(context, this);
        mInteractionRequest = new InteractionRequest();
        stateView = new ResourcePublishPresenter(context, currentItem, this);
    }

    /**
     * Follows the order the container needs: header, then createScrollLayout, then body and
     * content views. The publish view and comment panel are added to the frame last, with the
     * comment panel on top.
     */
    private void bindViews() {
        container.setHeaderView(mediaPager.getView());
        container.createScrollLayout();
        container.addFixedBodyView(infoView.getView());
        container.addBodyView(actionBar.getView());
        container.addContentView(groupView.getView());
        // The group and video cards stay hidden until bindDetail finds data
        // for them.
        groupView.getView().setVisibility(View.GONE);
        container.addContentViewNoAnim(userView.getView());
        userView.getView().setVisibility(View.GONE);
        container.addDivider();
        container.addChildView(stateView.getView());
        container.addRootView(commentPanel.getView());
    }

    private void switchItem(PreviewItem previewItem) {
        currentItem = previewItem;
        // Clearing the loader's items keeps the previous item's detail from mixing with the new
        // result.
        detailLoader.getItems().clear();
        detailLoader.updateIds(currentItem.user != null ? currentItem.message.getMsgId() : null,
                currentItem.path);
        detailLoader.loadFromCache();
        detailLoader.loadNextPage();
        commentPanel.bindPreview(previewItem);
        commentPanel.setLoaded(false);
        stateView.registerReceiver();
        container.resetScroll();
        stateView.setResourceInfo(previewItem);
        // The reset comes last, so the null checks in the action handlers ignore input until the
        // new item's detail arrives.
        currentDetail = null;
    }

    private void refreshMessage(ChatMessage chatMessage) {
        commentPanel.addMessage(chatMessage);
        commentPanel.show();
    }

    private void addMessageToDetail(ChatMessage chatMessage) {
        ResourceDetailBean resourceDetailBean = currentDetail;
        if (resourceDetailBean != null) {
            // The comment list is created on first use. Each reply also raises commentNum, for
            // example from 4 to 5, and both the action bar and the panel receive the new count.
            if (resourceDetailBean.comments == null) {
                resourceDetailBean.comments = new ArrayList<>();
            }
            ResourceDetailBean.CommentBean fromMessage = LikeStore.fromMessage(chatMessage);
            currentDetail.comments.add(fromMessage);
            ResourceDetailBean resourceDetailBean2 = currentDetail;
            resourceDetailBean2.commentNum++;
            actionBar.updateComments(resourceDetailBean2.commentNum, resourceDetailBean2.comments);
            commentPanel.setCommentCount(currentDetail.commentNum);
        }
    }

    @Override
    public View getView() {
        return container;
    }

    @Override
    public void onPublishClick() {
        // Needs a loaded detail. If the publish view was detached from the frame, it is added back
        // before unregisterReceiver is called on it.
        if (currentDetail != null) {
            if (stateView.getView().getParent() == null) {
                container.addChildView(stateView.getView());
                // give the freshly attached view time to lay out
                TaskScheduler.schedule(2, new Runnable() {
                    public void run() {
                        stateView.unregisterReceiver();
                    }
                }, 50L);
            } else {
                stateView.unregisterReceiver();
            }
        }
    }

    @Override
    public void onPlaybackEnded() {
        // When playback ends, the one-time like guide is anchored at the like button.
        container.showLoading(infoView.getZanView());
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        mediaPager.onViewReady();
        infoView.onViewReady();
        actionBar.onViewReady();
        groupView.onViewReady();
        userView.onViewReady();
        commentPanel.onViewReady();
        stateView.onViewReady();
        bindViews();
        LikeStore.loadLikes();
        detailLoader.loadFromCache();
        detailLoader.loadNextPage();
    }

    @Override
    public void onCommentClick() {
        if (currentDetail != null) {
            commentPanel.show();
        }
    }

    @Override
    public void onViewDestroyed() {
        super.onViewDestroyed();
        mediaPager.onViewDestroyed();
        infoView.onViewDestroyed();
        actionBar.onViewDestroyed();
        groupView.onViewDestroyed();
        userView.onViewDestroyed();
        stateView.onViewDestroyed();
        commentPanel.onViewDestroyed();
        // Clears the like store that bindDetail reads.
        LikeStore.clear();
    }

    @Override
    public void onViewResumed() {
        super.onViewResumed();
        mediaPager.onViewResumed();
        infoView.onViewResumed();
        actionBar.onViewResumed();
        groupView.onViewResumed();
        userView.onViewResumed();
        stateView.onViewResumed();
    }

    @Override
    public void onViewPaused() {
        super.onViewPaused();
        mediaPager.onViewPaused();
        infoView.onViewPaused();
        actionBar.onViewPaused();
        groupView.onViewPaused();
        userView.onViewPaused();
        stateView.onViewPaused();
    }

    /**
     * Read by the activity when saving state, together with getItems.
     */
    public int getCurrentPosition() {
        return mediaPager.getCurrentIndex();
    }

    public ArrayList<PreviewItem> getItems() {
        return mediaPager.getItems();
    }

    /**
     * True when the comment panel was open and is now hidden, which keeps the activity open.
     */
    public boolean handleBackPressed() {
        return commentPanel.hideIfShown();
    }

    @Override
    public void onOrangeZanClick() {
        // Without ready account storage, the login screen is opened instead of recording the vote.
        if (!UserAccountManager.getInstance().isStorageReady()) {
            ActivityNavigator.openLoginDispatch(context, 10010, 110);
            return;
        }
        ResourceDetailBean resourceDetailBean = this.currentDetail;
        // Only one vote per item: a detail that is already liked or disliked is left unchanged.
        // The count is raised and shown at once, for example likeNum 7 to 8, before the request is
        // sent.
        if (resourceDetailBean != null && resourceDetailBean.isLike != 1 && resourceDetailBean.isDislike != 1) {
            resourceDetailBean.isLike = 1;
            resourceDetailBean.likeNum++;
            infoView.updateZan(resourceDetailBean.likeNum, resourceDetailBean.dislikeNum, true);
            detailLoader.saveDetail(this.currentDetail);
            InteractionRequest interactionRequest = this.mInteractionRequest;
            // isLike was just set to 1, so the request carries 1.
            InteractionParams interactionParams = new InteractionParams(currentItem.message.getChatId(),
                    currentItem.message.getMsgId(), this.currentDetail.isLike != 1 ? -1 : 1);
            interactionRequest.enqueue(interactionParams);
        }
    }

    @Override
    public void onLoaded(List<ResourceDetailBean> list) {
        // When a detail is already shown, its like flags replace the loaded ones so a vote cast
        // here is not undone by the server response. The item then takes its user and message id
        // from the detail, so later interaction requests use the server's message id.
        if (hasValidDetail(list)) {
            ResourceDetailBean resourceDetailBean = this.currentDetail;
            if (resourceDetailBean != null) {
                // keep the like state already set on this page
                list.get(0).isLike = resourceDetailBean.isLike;
                list.get(0).isDislike = resourceDetailBean.isDislike;
            }
            currentDetail = list.get(0);
            currentItem.user = ChatUserFactory.fromAccount(currentDetail.user);
            currentItem.message.setMsgId(currentDetail.messageId);
            bindDetail(currentDetail);
        }
    }

    @Override
    public void onLoadedMore(List<ResourceDetailBean> list) {
        // Unlike onLoaded, the loaded like flags replace the current ones as they are.
        if (hasValidDetail(list)) {
            currentDetail = list.get(0);
            currentItem.user = ChatUserFactory.fromAccount(currentDetail.user);
            currentItem.message.setMsgId(currentDetail.messageId);
            bindDetail(currentDetail);
        }
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onBlueZanClick() {
        if (!UserAccountManager.getInstance().isStorageReady()) {
            ActivityNavigator.openLoginDispatch(context, 10010, 110);
            return;
        }
        ResourceDetailBean resourceDetailBean = this.currentDetail;
        // Same single-vote rule as onOrangeZanClick, but it sets the dislike flag and count. Since
        // isDislike is now 1, the request carries 2.
        if (resourceDetailBean != null && resourceDetailBean.isLike != 1 && resourceDetailBean.isDislike != 1) {
            resourceDetailBean.isDislike = 1;
            resourceDetailBean.dislikeNum++;
            infoView.updateZan(resourceDetailBean.likeNum, resourceDetailBean.dislikeNum, false);
            detailLoader.saveDetail(this.currentDetail);
            InteractionRequest interactionRequest = this.mInteractionRequest;
            InteractionParams interactionParams = new InteractionParams(currentItem.message.getChatId(),
                    currentItem.message.getMsgId(), this.currentDetail.isDislike == 1 ? 2 : -2);
            interactionRequest.enqueue(interactionParams);
        }
    }

    /**
     * A detail without a user is treated as no result.
     */
    boolean hasValidDetail(List<ResourceDetailBean> list) {
        return list != null && !list.isEmpty() && list.get(0) != null && list.get(0).user != null;
    }

    @Override
    public void onKeyboardVisibility(boolean visible) {
    }

    @Override
    public void onUserClick() {
        ChatUser chatUser = this.currentItem.user;
        if (chatUser != null) {
            ActivityNavigator.openProfile(context, (int) chatUser.getUserId(),
                    chatUser.getUserName(), chatUser.getHeadUrl());
        }
    }

    @Override
    public void onUserClick(UserAccountBean userAccountBean) {
        if (userAccountBean != null) {
            ActivityNavigator.openProfile(context, userAccountBean.mAppUid,
                    userAccountBean.mNickName, userAccountBean.mAvatar);
        }
    }

    private void bindDetail(ResourceDetailBean resourceDetailBean) {
        // Each comment's isLiked is set from LikeStore. The group card is shown only when
        // recommendChat is present, and the video card only when groupMedia is non-empty.
        if (resourceDetailBean != null && resourceDetailBean.user != null) {
            infoView.bindBean(resourceDetailBean);
            if (resourceDetailBean.comments != null) {
                for (int i = 0; i < resourceDetailBean.comments.size(); i++) {
                    resourceDetailBean.comments.get(i).isLiked = LikeStore.isLiked(resourceDetailBean.comments.get(i).commentId) ? 1 : 0;
                }
            }
            actionBar.updateComments(resourceDetailBean.commentNum, resourceDetailBean.comments);
            ChatUser fromSender = ChatUserFactory.fromAccount(resourceDetailBean.user);
            PreviewItem previewItem = MediaItemConverter.toPreviewItem(chatId, resourceDetailBean);
            stateView.setResourceInfo(previewItem);
            stateView.setChatUser(fromSender);
            commentPanel.setCommentCount(resourceDetailBean.commentNum);
            commentPanel.updateUser(fromSender);
            GroupBean groupBean = resourceDetailBean.recommendChat;
            if (groupBean != null) {
                groupView.bindGroup(groupBean);
                groupView.getView().setVisibility(View.VISIBLE);
            } else {
                groupView.getView().setVisibility(View.GONE);
            }
            List<ResourceDetailBean> list = resourceDetailBean.groupMedia;
            if (list != null && !list.isEmpty()) {
                userView.bindVideos(resourceDetailBean.groupMedia);
                userView.getView().setVisibility(View.VISIBLE);
            } else {
                userView.getView().setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onError(String message) {
        // The context is cast to Activity, so the presenter must be built with an activity
        // context, as ResourceDetailActivity does. The action bar is reset to zero comments.
        DialogManager.dismissLoading((Activity) this.context);
        ToastUtils.show(context, R.string.join_action_fail);
        actionBar.updateComments(0, null);
    }

    @Override
    public void onSenderClick(ChatMsgBean.Sender sender) {
        if (sender != null) {
            ActivityNavigator.openProfile(context, sender.mSenderId,
                    sender.mSenderName, sender.mSenderAvatar);
        }
    }

    @Override
    public void onReply(ChatMessage chatMessage) {
    }

    @Override
    public void onReplaceReply(ChatMessage replaceMsg, ChatMessage replyMsg) {
        // Needs ready account storage, a loaded detail and a known author. If the comment panel is
        // closed, stateView.handleBack runs first. The reply is then queued for storage, added to
        // the detail and shown in the opened panel.
        if (!UserAccountManager.getInstance().isStorageReady()) {
            ActivityNavigator.openLoginDispatch(context, 10010, 110);
        } else if (currentDetail != null && currentItem.user != null) {
            if (!commentPanel.isShown()) {
                stateView.handleBack();
            }
            ChatReplyHelper.copyReplyInfo(replaceMsg, replyMsg);
            ChatMessageManager.getInstance().queueInsert(replaceMsg);
            addMessageToDetail(replaceMsg);
            refreshMessage(replaceMsg);
        }
    }

    @Override
    public void onPreviousItem(PreviewItem previewItem) {
        switchItem(previewItem);
    }

    @Override
    public void onPreviousItem(ResourceDetailBean nextDetail) {
        // Called with a video picked from the card. replaceDetail reads the current detail's
        // groupMedia before currentDetail is replaced, and the loader is then retargeted to the
        // new message id and file URL.
        if (currentDetail == null) {
            return;
        }
        replaceDetail(nextDetail, currentDetail.groupMedia);
        currentDetail = nextDetail;
        detailLoader.getItems().clear();
        detailLoader.updateIds(currentDetail.messageId, currentDetail.media.mFileUrl);
        detailLoader.loadFromCache();
        detailLoader.loadNextPage();
        container.resetScroll();
    }

    @Override
    public void onNextItem(PreviewItem previewItem) {
        switchItem(previewItem);
    }

    /**
     * Same handling as onReplaceReply.
     */
    public void onReplyChanged(ChatMessage replaceMsg, ChatMessage replyMsg) {
        onReplaceReply(replaceMsg, replyMsg);
    }

    /**
     * Rebuilds the pager from the video list and opens it on the selected media. For example, with
     * paths [a, b, c] and b selected, the index is 1. If d is selected, it is appended and the
     * index is 3.
     */
    void replaceDetail(ResourceDetailBean resourceDetailBean, List<ResourceDetailBean> list) {
        PreviewItem previewItem = MediaItemConverter.toPreviewItem(chatId, resourceDetailBean);
        List<PreviewItem> previewItems = MediaItemConverter.toPreviewItems(chatId, list);
        // find the selected media in the list, append it when missing
        int i = 0;
        while (true) {
            if (i >= previewItems.size()) {
                i = -1;
                break;
            } else if (TextUtils.equals(previewItems.get(i).path, previewItem.path)) {
                break;
            } else {
                i++;
            }
        }
        if (i == -1) {
            previewItems.add(previewItem);
            i = previewItems.size() - 1;
        }
        mediaPager.init(i, previewItems);
        commentPanel.setLoaded(false);
        commentPanel.bindPreview(previewItem);
        stateView.setResourceInfo(previewItem);
    }

}
