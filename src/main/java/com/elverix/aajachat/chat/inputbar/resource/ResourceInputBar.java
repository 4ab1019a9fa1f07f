/*
 * Reply panel for resource screens that uses GrayInputBar and lets its listener claim presses
 * above the input container. A press whose y lies above the container's top is answered by the
 * TouchInterceptor. Every other touch goes to ReplyPanel.
 */
package com.elverix.aajachat.chat.inputbar.resource;

import android.content.Context;
import android.view.MotionEvent;

import com.elverix.aajachat.base.contract.ContentViewProvider;
import com.elverix.aajachat.chat.input.InputBarView;
import com.elverix.aajachat.chat.input.ReplyPanel;

public class ResourceInputBar extends ReplyPanel {

    public ResourceInputBar(Context context, ContentViewProvider provider, TouchInterceptor listener) {
        super(context,provider,listener);
    }

    @Override
    protected InputBarView createInputBar(Context context, InputBarView.InputBarListener listener) {
        return new GrayInputBar(context, listener);
    }

    public void initContainer() {
        inputBar.setText("");
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int y = (int) event.getY();
            // y > 0 leaves out a press exactly on the view's top edge.
            if (y > 0 && y < container.getTop()) {
                // The constructor only accepts a TouchInterceptor, which is what this cast relies
                // on.
                return ((TouchInterceptor) listener).shouldInterceptTouch();
            }
        }

        return super.onTouchEvent(event);
    }

    public interface TouchInterceptor extends ReplyPanelListener {
        boolean shouldInterceptTouch();
    }
}
