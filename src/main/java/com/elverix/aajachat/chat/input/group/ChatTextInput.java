package com.elverix.aajachat.chat.input.group;

import android.content.Context;

import com.elverix.aajachat.base.contract.ContentViewProvider;
import com.elverix.aajachat.chat.input.InputBarView;
import com.elverix.aajachat.chat.input.ReplyPanel;

/**
 * Reply panel of a group chat that uses {@link CameraGalleryInputBar} as its input bar.
 */
public class ChatTextInput extends ReplyPanel {

    /**
     * Constructor.
     *
     * @param context      The context.
     * @param viewProvider The content view provider.
     * @param listener     The listener for sending text, camera and gallery events.
     */
    public ChatTextInput(Context context, ContentViewProvider viewProvider,
                         ChatTextInputListener listener) {
        super(context, viewProvider, listener);
    }

    /**
     * Creates the camera/gallery input bar.
     *
     * @param context       The context.
     * @param inputlistener The input bar listener.
     * @return The created InputBarView instance.
     */
    @Override
    protected InputBarView createInputBar(Context context, InputBarView.InputBarListener inputlistener) {
        // The cast holds because the listener given to the superclass is a ChatTextInputListener,
        // which extends CameraGalleryListener.
        return new CameraGalleryInputBar(context, (CameraGalleryInputBar.CameraGalleryListener) inputlistener);
    }

    /**
     * Sets the text of the input; used to restore a draft.
     *
     * @param text The text to set.
     */
    void setText(String text) {
        // Package-private; GroupChatView uses it to put a restored draft into the input.
        inputBar.setText(text);
    }

    /**
     * Listener combining the reply panel and the camera/gallery input bar callbacks.
     */
    interface ChatTextInputListener extends ReplyPanelListener, CameraGalleryInputBar.CameraGalleryListener {
    }

}
