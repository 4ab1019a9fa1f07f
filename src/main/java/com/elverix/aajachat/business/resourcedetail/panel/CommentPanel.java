/*
 * Coordinates the comment sheet for one previewed resource: it owns the loader, the in-memory
 * comment list, the adapter and the CommentView, and acts as both the adapter's ItemSource and the
 * loader's callback. show makes the sheet visible and triggers the first refresh only once, until
 * setLoaded(false) resets that. Loaded pages are prepended and locally sent messages are appended.
 * Reading items through getItem also drives paging from the adapter's last bound position. Liking
 * a comment updates the bean, queues a request and records the id in LikeStore.
 */
package com.elverix.aajachat.business.resourcedetail.panel;

import android.content.Context;
import android.view.View;

import com.aajachat.R;
import com.elverix.aajachat.base.BasePresenter;
import com.elverix.aajachat.business.chat.core.net.bean.ChatMsgBean;
import com.elverix.aajachat.business.preview.model.PreviewItem;
import com.elverix.aajachat.business.resourcedetail.InteractionRequest;
import com.elverix.aajachat.business.resourcedetail.bean.InteractionParams;
import com.elverix.aajachat.business.resourcedetail.bean.ResourceDetailBean.CommentBean;
import com.elverix.aajachat.chat.input.ChatPanel;
import com.elverix.aajachat.chat.inputbar.resource.ResourcePublishPresenter;
import com.elverix.aajachat.common.dao.ChatMessage;
import com.elverix.aajachat.common.dao.ChatUser;
import com.elverix.aajachat.data.ItemSource;
import com.elverix.aajachat.data.ListCallback;
import app.network.manager.NetworkHelper;
import lib.base.ui.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class CommentPanel extends BasePresenter implements ListCallback<CommentBean>, ItemSource<CommentBean>,
    CommentView.CommentViewHost, ChatPanel.ChatPanelListener {

    private ResourcePublishPresenter inputController;
    private CommentView commentLayout;
    private PreviewItem previewData;
    private InteractionRequest commentStore;
    private CommentListLoader commentLoader;
    /**
     * The comment at index k sits at adapter position k+1 because the footer row takes position 0.
     */
    private List<CommentBean> comments;
    private CommentAdapter commentAdapter;
    private CommentPanelListener listener;
    /**
     * Guards show so the remote list is fetched only on the first show after construction or after
     * setLoaded(false).
     */
    private boolean loaded = false;

    public CommentPanel(Context context, PreviewItem previewData, CommentPanelListener listener) {
        super(context);

        this.previewData = previewData;
        this.listener = listener;
        inputController = new ResourcePublishPresenter(context, previewData, this);
        commentStore = new InteractionRequest();
        commentLoader = new CommentListLoader(previewData, this);
        comments = new ArrayList<>();
        // This panel is passed twice: once as the ItemSource the adapter reads and once as the
        // click listener for comment rows.
        commentAdapter = new CommentAdapter(this, this);
        commentLayout = new CommentView(this.context, commentAdapter, inputController.getView(), this);
        commentLayout.setVisibility(View.GONE);
    }

    @Override
    public View getView() {
        return commentLayout;
    }

    public boolean hideIfShown() {
        if (commentLayout.getVisibility() == View.VISIBLE) {
            hide();
            return true;
        } else {
            return false;
        }
    }

    public void hide() {
        onViewPaused();
        commentLayout.setVisibility(View.GONE);
        inputController.handleBack();
    }

    public boolean isShown() {
        return commentLayout.getVisibility() == View.VISIBLE;
    }

    public void show() {
        onViewResumed();
        commentLayout.setVisibility(View.VISIBLE);
        if (!loaded) {
            commentLoader.refresh();
            loaded = true;
        }
    }

    @Override
    public void onReplaceReply(ChatMessage oldMsg, ChatMessage newMsg) {
        listener.onReplaceReply(oldMsg, newMsg);
    }

    @Override
    public void onReply(ChatMessage message) {
    }

    @Override
    public void onCommentClick(CommentBean comment) {
        // Without a connection, the like is refused with a toast and neither the bean nor
        // LikeStore changes.
        if (!NetworkHelper.getInstance().isConnected()) {
            ToastUtils.show(context, R.string.join_action_fail);
            return;
        }
        // An already liked comment is ignored, so repeated taps never raise likeCount twice.
        if (comment.isLiked == 1) {
            return;
        }
        comment.isLiked = 1;
        ++comment.likeCount;
        InteractionParams params = new InteractionParams(previewData.message.getChatId(),
            comment.commentId, 1);
        commentStore.enqueue(params);
        // Recording the id lets CommentListLoader mark this comment as liked on later loads.
        LikeStore.addLike(comment.commentId);
    }

    public void bindPreview(PreviewItem data) {
        this.previewData = data;
        inputController.setResourceInfo(data);
        inputController.registerReceiver();
        commentLoader.setPreviewData(data);
    }

    public void updateUser(ChatUser user) {
        inputController.setChatUser(user);
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
        // Clearing the list and rebinding empties the sheet, and the reset flag lets the next show
        // fetch again.
        if (!this.loaded) {
            comments.clear();
            commentAdapter.notifyDataSetChanged();
        }
    }

    public void setCommentCount(int count) {
        commentLayout.setTitleCount(count);
    }

    @Override
    public void refresh() {
        commentLoader.refresh();
    }

    public void addMessage(ChatMessage msg) {
        CommentBean comment = LikeStore.fromMessage(msg);
        comments.add(comment);
        // After the add, comments.size() equals the new row's adapter position because of the
        // footer; for example, with 3 existing comments the new one is at index 3 and position 4.
        commentAdapter.notifyItemInserted(comments.size());
        commentLayout.scrollToEnd();
    }

    @Override
    public CommentBean getItem(int position) {
        // Once the loader reports no more pages, the footer is flagged hidden and collapses on its
        // next bind.
        if (!commentLoader.hasPage()) {
            commentAdapter.hideFooter();
        }
        // load the next page once binding reaches the first rows
        if (commentAdapter.getLastPosition() < 5 && commentLoader.hasPage()) {
            // Pages are prepended, so the oldest comments sit near the top; binding any row above
            // position 5 while pages remain requests the next page. onBindViewHolder sets
            // lastPosition before calling this method.
            commentLoader.loadNextPage();
        }
        // Subtracts one to skip the footer; position 0 never reaches here because getItemViewType
        // handles it first.
        return comments.get(position - 1);
    }

    @Override
    public void close() {
        hide();
    }

    @Override
    public void onKeyboardVisibility(boolean shown) {
        commentLayout.setShown(shown);
    }

    @Override
    public void onSenderClick(ChatMsgBean.Sender sender) {
        listener.onSenderClick(sender);
    }

    public interface CommentPanelListener {

        void onSenderClick(ChatMsgBean.Sender sender);

        void onReplaceReply(ChatMessage oldMsg, ChatMessage newMsg);
    }

    @Override
    public void onLoaded(List<CommentBean> loadedList) {
        if (loadedList != null && !loadedList.isEmpty()) {
            // Each page goes in at the front, so later pages end up above earlier ones.
            comments.addAll(0, loadedList);
            // Inserts are reported starting at adapter position 1, just after the footer row.
            commentAdapter.notifyItemRangeInserted(1, loadedList.size());
        }
        if (!commentLoader.hasPage()) {
            commentAdapter.hideFooter();
            // A full rebind lets the footer row pick up its hidden state.
            commentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadedMore(List<CommentBean> loadedList) {
        // not implement
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(String error) {
        // Any load error swaps the list for the retry view, whose button calls refresh.
        commentLayout.showReplyButton();
    }
}
