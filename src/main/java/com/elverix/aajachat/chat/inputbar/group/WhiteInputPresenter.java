/*
 * Reply panel whose one change from ReplyPanel is its input bar: a WhiteInputBar, which has white
 * emoji, keyboard and send icons on a transparent background.
 */
package com.elverix.aajachat.chat.inputbar.group;

import android.content.Context;

import com.elverix.aajachat.base.contract.ContentViewProvider;
import com.elverix.aajachat.chat.input.InputBarView;
import com.elverix.aajachat.chat.input.ReplyPanel;

public class WhiteInputPresenter extends ReplyPanel {
    public WhiteInputPresenter(Context context, ContentViewProvider provider, ReplyPanelListener listener) {
        super(context,provider,listener);
    }

    @Override
    protected InputBarView createInputBar(Context context, InputBarView.InputBarListener listener) {
        return new WhiteInputBar(context, listener);
    }
}
