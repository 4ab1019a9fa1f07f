/*
 * Container view for one-to-one chats that passes the context and three content view providers to
 * ChatContainerView in the order given and adds nothing of its own.
 */
package com.elverix.aajachat.business.chat.singlechat;

import android.content.Context;

import com.elverix.aajachat.base.contract.ContentViewProvider;
import com.elverix.aajachat.business.chat.basechat.ChatContainerView;

public class SingleChatPanel extends ChatContainerView {
    public SingleChatPanel(Context context, ContentViewProvider overlay, ContentViewProvider input, ContentViewProvider dispatcher) {
        super(context, overlay, input, dispatcher);
    }
}
