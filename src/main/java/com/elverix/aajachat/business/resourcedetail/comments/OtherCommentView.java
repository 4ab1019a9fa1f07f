/*
 * Comment row for someone other than the current user. On top of the base avatar and bubble, it
 * adds a horizontal row with the sender's bold name and the formatted time. Taps on the avatar or
 * the name pass the comment's sender to the listener.
 */
package com.elverix.aajachat.business.resourcedetail.comments;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elverix.aajachat.business.chat.core.net.bean.ChatMsgBean;
import com.elverix.aajachat.business.resourcedetail.bean.ResourceDetailBean;
import com.elverix.aajachat.common.imageloader.ImageLoader;
import com.elverix.aajachat.common.ui.TextViewFactory;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.chat.media.ChatTimeFormatter;

/**
 * 对方发出的文本消息 View.
 */
public class OtherCommentView extends CommentItemView {

  /**
   * Kept here because bindComment needs it for the avatar and name taps.
   */
  private CommentBodyView.CommentClickListener listener;
  private TextView nameText;
  private TextView timeText;

  public OtherCommentView(Context context, CommentBodyView.CommentClickListener listener) {
    super(context);
    this.listener = listener;
    // Runs the override below, so the name and time views exist by the time the constructor
    // returns.
    bindView(listener);
  }

  private LinearLayout addNameTimeRow() {
    LinearLayout layout = new LinearLayout(getContext());
    layout.setOrientation(LinearLayout.HORIZONTAL);

    LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    lp.leftMargin = ThemeTokens.NAME_ROW_START_MARGIN;
    lp.topMargin = ThemeTokens.SMALL_ICON_SIZE;
    addView(layout, lp);

    return layout;
  }

  @Override
  public void bindView(CommentBodyView.CommentClickListener listener) {
    // The base children come first and the name row is added after them, so the row draws above
    // them in the FrameLayout.
    super.bindView(listener);
    LinearLayout nameTimeLayout = addNameTimeRow();
    addName(nameTimeLayout);
    addTime(nameTimeLayout);
  }

  private void addName(LinearLayout layout) {
    nameText = TextViewFactory.createBoldText(getContext(), ThemeTokens.TITLE_TEXT_COLOR, 13);
    layout.addView(nameText);
  }

  private void addTime(LinearLayout layout) {
    timeText = TextViewFactory.createTextView(getContext(), ThemeTokens.TIME_TEXT_COLOR, 10);

    LinearLayout.LayoutParams lp =
        new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    // The corner-radius token is reused as the gap between the name and the time.
    lp.leftMargin = ThemeTokens.BUBBLE_CORNER_RADIUS;
    layout.addView(timeText, lp);
  }

  @Override
  public void bindComment(ResourceDetailBean.CommentBean chatBean) {
    body.setViewInfo(chatBean);

    ChatMsgBean.Sender sender = chatBean.mSender;
    // The name and avatar are set only when a sender is present; otherwise the name stays empty
    // and the avatar keeps the default image.
    if (sender != null) {
      nameText.setText(chatBean.mSender.mSenderName);
      ImageLoader.load(avatar, chatBean.mSender.mSenderAvatar);
    }

    // The time is filled even when there is no sender.
    timeText.setText(ChatTimeFormatter.formatChatTime(getContext(), chatBean.createTime));

    // Both handlers read chatBean.mSender at tap time, so a null sender is passed to the listener
    // as it is.
    avatar.setOnClickListener(view -> listener.onSenderClick(chatBean.mSender));

    nameText.setOnClickListener(view -> listener.onSenderClick(chatBean.mSender));
  }

  @Override
  boolean isSelf() {
    return false;
  }
}
