/*
 * Drives a ForwardView for choosing contacts to forward one message to. The view and a
 * ContactSearcher, with this presenter as its filter, are built in the constructor. onViewReady
 * runs an empty search to show every contact, and each change of search text replaces the view's
 * data with fresh results. A confirmed selection goes to ForwardHelper with the message and
 * success text.
 */
package com.elverix.aajachat.business.share.contact;

import android.content.Context;
import android.text.TextUtils;

import com.aajachat.R;
import com.elverix.aajachat.base.BasePresenter;
import com.elverix.aajachat.business.chat.session.ui.forward.ForwardHelper;
import com.elverix.aajachat.business.chat.session.ui.forward.ForwardItem;
import com.elverix.aajachat.business.chat.session.ui.forward.ForwardView;
import com.elverix.aajachat.common.bean.Pair2;
import com.elverix.aajachat.common.dao.ChatMessage;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.cache.sort.SortableItem;

import java.util.List;

class SelectContactPresenter extends BasePresenter implements ForwardView.Listener, ContactSearcher.Filter {

    protected ChatMessage message;

    protected ForwardView contactView;

    private ContactSearcher searcher;

    private String successContent;

    public SelectContactPresenter(Context context, ChatMessage message, String successContent) {

        super(context);

        this.message = message;

        this.successContent = successContent;

        searcher = new ContactSearcher(this);

        // Built here rather than in createView, so setTitle can run at once and createView hands
        // back this same instance.
        contactView = new ForwardView(context, this);

        contactView.setTitle(TagStyles.getString(R.string.select_contact));
    }

    @Override
    public void onViewReady() {

        onSearchTextChanged("");
    }

    @Override
    public void onViewPaused() {

        super.onViewPaused();

        contactView.showKeyboard();
    }

    @Override
    public void onInvalidType(int actionId) {

    }

    @Override
    public void onSelectionConfirmed(List<ForwardItem> list) {

        ForwardHelper.forwardMessages(context, message, list, successContent);
    }

    // Keeps the chat a type-7 message belongs to out of the contact list
    @Override
    public boolean isExcluded(String chatId) {

        return null != message &&
                message.getType() == 7 &&
                TextUtils.equals(message.getChatId(), chatId);
    }

    @Override
    public ForwardView createView() {
        return contactView;
    }

    @Override
    public void onSearchTextChanged(String text) {

        // Runs a full scan of all users on each text change, on the calling thread.
        Pair2<List<String>, List<SortableItem>> tops = searcher.search(text);

        contactView.setDataList(tops);
    }
}
