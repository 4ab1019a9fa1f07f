package com.elverix.aajachat.business.chat.wishchat;

import android.content.Context;

import com.elverix.aajachat.base.contract.ContentViewProvider;
import com.elverix.aajachat.business.chat.basechat.BaseChatPresenter;
import com.elverix.aajachat.business.chat.basechat.ChatContainerView;
import com.elverix.aajachat.business.chat.basechat.ChatNavigateBean;
import com.elverix.aajachat.business.chat.basechat.presenter.GroupChatPresenter;
import com.elverix.aajachat.business.chat.wishchat.member.WishChatMemberView;
import com.elverix.aajachat.business.chat.wishchat.title.WishChatTitleView;
import com.elverix.aajachat.common.bean.GroupBean;

/**
 * Wish chat screen: swaps in the wish title bar and member view, and uses a plain
 * ChatContainerView for layout.
 */
public class WishChatPresenter extends BaseChatPresenter {

    public WishChatPresenter(Context context, ChatNavigateBean chatNavigateBean) {
        super(context, chatNavigateBean);
    }

    @Override
    protected WishChatTitleView createTopBar(Context context, GroupBean groupBean) {
        return new WishChatTitleView(context, groupBean);
    }

    @Override
    protected WishChatMemberView createMessagePresenter(Context context, ChatNavigateBean chatNavigateBean, GroupChatPresenter.ChatCallback callback) {
        return new WishChatMemberView(context, chatNavigateBean, callback);
    }

    @Override
    protected ChatContainerView createContainer(ContentViewProvider topProv, ContentViewProvider contentProv, ContentViewProvider bottomProv) {
        // Uses the inherited context field, not a parameter; the three providers are passed on
        // unchanged.
        return new ChatContainerView(context, topProv, contentProv, bottomProv);
    }
}
