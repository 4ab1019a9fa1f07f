/*
 * Drives the group picker. It builds a ForwardView titled for group selection and a
 * GroupSessionLoader that uses this presenter as its exclusion checker. Every search-text change
 * reloads the list through the loader and pushes it into the view, starting with an empty keyword
 * once the view is ready. A confirmed selection forwards the stored message to the chosen items
 * through ForwardHelper, and the message and success text stay fixed after construction.
 */
package com.elverix.aajachat.business.share.group;

import android.content.Context;
import android.text.TextUtils;

import com.aajachat.R;
import com.elverix.aajachat.base.BasePresenter;
import com.elverix.aajachat.business.chat.session.ui.forward.ForwardHelper;
import com.elverix.aajachat.business.chat.session.ui.forward.ForwardItem;
import com.elverix.aajachat.business.chat.session.ui.forward.ForwardView;
import com.elverix.aajachat.cache.sort.SortableItem;
import com.elverix.aajachat.common.dao.ChatMessage;
import com.elverix.aajachat.common.ui.TagStyles;

import java.util.List;

/**
 * 选择群的逻辑层，核心分为两部分，一部分是群的加载，一部分关键字的匹配过滤
 *
 */
class SelectGroupPresenter extends BasePresenter implements ForwardView.Listener, GroupSessionLoader.ExcludeChecker {

    protected ChatMessage chatMessage;
    private String successContent;
    protected ForwardView groupSelector;
    private GroupSessionLoader sessionLoader;


    public SelectGroupPresenter(Context context, ChatMessage message, String successContent) {
        super(context);
        this.chatMessage = message;
        this.successContent = successContent;

        // The loader keeps this presenter and calls isExcluded during every load, so it sees
        // chatMessage as it is at that moment.
        sessionLoader = new GroupSessionLoader(this);
        groupSelector = new ForwardView(context, this);
        groupSelector.setTitle(TagStyles.getString(R.string.select_group));
        groupSelector.setSelectedCountName(TagStyles.getString(R.string.chat_send_select_group));
    }

    @Override
    public ForwardView getContentView() {
        return groupSelector;
    }

    @Override
    public void onViewReady() {
        // An empty keyword disables name matching in the loader, so the first list shows every
        // eligible session.
        onSearchTextChanged("");
    }

    @Override
    public void onViewPaused() {
        super.onViewPaused();

        groupSelector.showKeyboard();
    }

    @Override
    public void onSearchTextChanged(String text) {
        // Each change rebuilds the list from the session manager rather than narrowing the
        // previous result.
        List<SortableItem> groups = sessionLoader.loadGroups(text);
        groupSelector.setDataList(groups);
    }

    @Override
    public void onSelectionConfirmed(List<ForwardItem> selectedItem) {
        ForwardHelper.forwardMessages(context, chatMessage, selectedItem, successContent);
    }

    @Override
    public void onInvalidType(int type) {

    }

    // 类型为 7 的消息不列出其所在的会话
    @Override
    public boolean isExcluded(String chatId) {
        // A null message excludes nothing; TextUtils.equals also counts two null chat ids as
        // equal.
        return chatMessage != null
                && chatMessage.getType() == 7
                && TextUtils.equals(chatMessage.getChatId(), chatId);
    }
}
