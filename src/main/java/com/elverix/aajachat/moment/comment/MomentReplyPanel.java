/*
 * A chat panel for writing moment comments. It uses the moment reply input view and an emoji panel
 * that has only the emoji tab, and it records the moment id that replies go to. Opening for a
 * moment or for a comment shows the reply panel. Back, pause, an outside touch or the container
 * returning to rest hide it unless keepVisible is set. Sending builds a moment reply message and
 * reports it as a replacement when a reply target exists, otherwise as a new reply.
 */
package com.elverix.aajachat.moment.comment;

import android.content.Context;
import android.view.View;

import com.elverix.aajachat.base.contract.ContentViewProvider;
import com.elverix.aajachat.business.main.moment.bean.MomentBean;
import com.elverix.aajachat.common.dao.ChatMessage;
import com.elverix.aajachat.common.dao.ChatUser;
import com.elverix.aajachat.a.a.c.ChatMessageFactory;
import com.elverix.aajachat.gif.list.GifItem;
import com.elverix.aajachat.emoji.pager.EmojiPanel;
import com.elverix.aajachat.emoji.pager.EmojiTabConfig;
import com.elverix.aajachat.chat.input.ChatPanel;
import com.elverix.aajachat.chat.input.ReplyPanel;
import com.elverix.aajachat.data.Toggleable;

public class MomentReplyPanel extends ChatPanel
    implements MomentReplyInputView.CommentInputListener, Toggleable {

  private String momentId;

  /**
   * When true, the reply panel stays visible through back, pause, outside touches and keyboard
   * changes; the two-argument constructor leaves it false.
   */
  private boolean keepVisible;

  public MomentReplyPanel(Context context, ChatPanel.ChatPanelListener listener) {
    super(context, listener);
  }

  public MomentReplyPanel(Context context, boolean keepVisible, ChatPanel.ChatPanelListener listener) {
    super(context, listener);
    this.keepVisible = keepVisible;
  }

  /**
   * With the emoji-only tab set no GIF list page is created, so there is nothing to handle here.
   */
  @Override public void onGifClick(GifItem gif) {
  }

  @Override protected ReplyPanel createReplyPanel(Context context, ContentViewProvider provider,
      ReplyPanel.ReplyPanelListener listener) {
    // Passes this panel rather than the given listener, so outside touches reach onOutsideTouch
    // below.
    return new MomentReplyInputView(context, provider, this);
  }

  @Override protected EmojiPanel createInputBar(
      Context context, EmojiPanel.PanelListener listener) {
    return new EmojiPanel(context, EmojiTabConfig.defaultTabIcons, listener);
  }

  @Override public boolean isToggled() {
    // Querying the toggle state runs handleBack, so it also hides the reply panel when keepVisible
    // is false.
    return handleBack();
  }

  public void openForMoment(String sendTo) {
    momentId = sendTo;
    replyPanel.setVisibility(View.VISIBLE);
    replyPanel.showInput();
  }

  public void openReplyTo(String sendTo, ChatUser author, MomentBean.MomentComment replyTo) {
    this.momentId = sendTo;
    replyPanel.setVisibility(View.VISIBLE);
    // Uses showReply, which also runs the parent keyboard call; openReplyInfo uses showReplyTo,
    // which only sets the hint.
    replyPanel.showReply(ChatMessageFactory.createMomentCommentMessage(author, replyTo));
  }

  public void openReplyInfo(String sendTo, ChatUser author, MomentBean.MomentComment replyTo) {
    this.momentId = sendTo;
    replyPanel.setVisibility(View.VISIBLE);
    ((MomentReplyInputView) replyPanel).showReplyTo(
        ChatMessageFactory.createMomentCommentMessage(author, replyTo));
  }

  @Override public void onKeyboardStateChanged(boolean visible, int height) {
    super.onKeyboardStateChanged(visible, height);
    // Once the container is back at zero offset after a keyboard change, the panel is hidden
    // unless keepVisible is set.
    if (((MomentReplyInputView) replyPanel).isContainerAtRest()) {
      if (!keepVisible) {
        replyPanel.setVisibility(View.GONE);
      }
    }
  }

  @Override public void onViewPaused() {
    super.onViewPaused();
    handleBack();
  }

  @Override public boolean handleBack() {
    if (!keepVisible) {
      replyPanel.hideReply();
      replyPanel.setVisibility(View.GONE);
    }
    return super.handleBack();
  }

  @Override public boolean onOutsideTouch() {
    return handleBack();
  }

  @Override public void onSend(String content) {
    // A non-null reply target makes the new message a replacement for it through onReplaceReply;
    // null means a plain reply to the moment.
    ChatMessage replyMessage = replyPanel.getReplyMessage();
    ChatMessage message =
        ChatMessageFactory.createMomentReplyMessage(momentId, content, replyMessage);
    if (replyMessage != null) {
      listener.onReplaceReply(message, replyMessage);
    } else {
      listener.onReply(message);
    }
    replyPanel.hideReply();
  }

  public String getMomentId() {
    return momentId;
  }
}
