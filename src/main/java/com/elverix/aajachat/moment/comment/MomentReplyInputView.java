/*
 * A reply panel for moment comments that builds the moment comment input bar. showReplyTo only
 * sets the @name hint, while showReply also runs the parent keyboard call through resetAndSetHint.
 * A down touch above the input container goes to the listener as an outside touch.
 */
package com.elverix.aajachat.moment.comment;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import app.util.ViewUtils;

import com.elverix.aajachat.base.contract.ContentViewProvider;
import com.elverix.aajachat.common.dao.ChatMessage;
import com.elverix.aajachat.chat.input.InputBarView;
import com.elverix.aajachat.chat.input.ReplyPanel;

public class MomentReplyInputView extends ReplyPanel {

  public MomentReplyInputView(Context context, ContentViewProvider contentHolder,
                              CommentInputListener listener) {
    super(context, contentHolder, listener);
  }

  @Override protected InputBarView createInputBar(Context context,
      InputBarView.InputBarListener listener) {
    return new MomentCommentInput(context, listener);
  }

  /**
   * The input bar cast holds because createInputBar here returns a MomentCommentInput.
   */
  public void showReplyTo(ChatMessage message) {
    setVisibility(View.VISIBLE);
    replyView.setReplyInfo(message);
    ((MomentCommentInput) inputBar).setHint(message.getUser());
  }

  /**
   * Whether the input container sits at its resting position (no vertical offset).
   */
  public boolean isContainerAtRest() {
    return ViewUtils.isFloatEqual(container.getTranslationY(), 0f);
  }

  @Override public void showReply(ChatMessage message) {
    setVisibility(View.VISIBLE);
    replyView.setReplyInfo(message);
    ((MomentCommentInput) inputBar).resetAndSetHint(message.getUser());

  }

  @Override public boolean onTouchEvent(MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      // Only a touch strictly between the top of this view and the container's top counts as
      // outside; a y of 0 or a touch inside the container does not.
      int touchY = ((int) event.getY());
      if (touchY > 0 && touchY < container.getTop()) {
        // The listener's result decides whether the event is consumed; all other touches go to the
        // parent handler.
        return ((CommentInputListener) listener).onOutsideTouch();
      }
    }
    return super.onTouchEvent(event);
  }

  public interface CommentInputListener extends ReplyPanel.ReplyPanelListener {

    boolean onOutsideTouch();

  }
}
