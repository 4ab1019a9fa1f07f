package com.elverix.aajachat.business.chat.singlechat;

import android.content.Context;

import com.elverix.aajachat.base.component.BaseComponent;
import com.elverix.aajachat.business.chat.basechat.ChatContainerView;

public class SingleChatPanel extends ChatContainerView {
    public SingleChatPanel(Context context, BaseComponent overlay, BaseComponent input, BaseComponent dispatcher) {
        super(context, overlay, input, dispatcher);
    }
}
