/*
 * Draws one comment's speech bubble: a tinted arrow, a rounded bubble holding the text, and a like
 * counter with an icon along the bottom. The type mirrors the layout, with 1 used for someone
 * else's comment and 2 for the current user's own, and the colour tints both the arrow and the
 * bubble. setViewInfo fills the text and counter from a CommentBean and wires the like tap to the
 * CommentClickListener, then re-reads the counter from the same bean.
 */
package com.elverix.aajachat.business.resourcedetail.comments;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.ScreenUtils;
import app.util.ViewUtils;

import com.aajachat.R;
import com.elverix.aajachat.business.chat.core.net.bean.ChatMsgBean;
import com.elverix.aajachat.business.resourcedetail.bean.ResourceDetailBean;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.common.ui.TextViewFactory;
import com.elverix.aajachat.chat.input.emoji.EmojiUtils;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;

public class CommentBodyView extends FrameLayout {

  private TextView likeButton;
  private TextView contentText;
  private CommentClickListener listener;

  CommentBodyView(Context context, int type, int color, CommentClickListener listener) {
    super(context);
    this.listener = listener;

    // Order matters in a FrameLayout: the arrow is added first so the bubble draws over it, and
    // the like label goes last.
    buildLayout(type, color);
  }

  private void buildLayout(int type, int color) {
    addArrow(type, color);
    addBubble(type, color);

    addLikeButton(type);
  }

  private void addArrow(int type, int color) {
    ImageView arrow = new ImageView(getContext());
    arrow.setMinimumWidth(ThemeTokens.ARROW_WIDTH);
    arrow.setImageResource(R.drawable.receive_arrow_white);
    arrow.setColorFilter(color);

    LayoutParams lp = new LayoutParams(ThemeTokens.ARROW_WIDTH, ThemeTokens.ARROW_HEIGHT);
    // Converted from dp at runtime, so the offset scales with screen density.
    lp.topMargin = ScreenUtils.dpToPxByDensity(getContext(), 11.5f);

    // type 2: the current user's own comment, arrow points to the right
    if (type == 2) {
      arrow.setRotation(180);
      lp.gravity = Gravity.RIGHT;
    }

    addView(arrow, lp);
  }

  private void addBubble(int type, int color) {
    // Both gradient stops get the same colour, so the left-to-right gradient renders as a flat
    // fill.
    int[] colors = new int[] { color, color };

    FrameLayout bubble = new FrameLayout(getContext());
    bubble.setMinimumHeight(ThemeTokens.BODY_TOP_MARGIN);
    bubble.setBackground(
        TagStyles.leftRightGradient(colors, ThemeTokens.BUBBLE_CORNER_RADIUS));
    LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    lp.bottomMargin = ThemeTokens.BUBBLE_BOTTOM_MARGIN;
    // The bubble is pushed aside by the arrow width on the arrow's side. Type 1 gets a left margin
    // and any other type gets a right margin.
    if (type == 1) {
      lp.leftMargin = ThemeTokens.ARROW_WIDTH;
    } else {
      lp.rightMargin = ThemeTokens.ARROW_WIDTH;
    }
    addView(bubble, lp);

    contentText = new TextView(getContext());

    contentText.setLineSpacing(0, 1.1f);
    contentText.setTextColor(ThemeTokens.PRIMARY_TEXT_COLOR);
    contentText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);

    LayoutParams textLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    textLp.gravity = Gravity.CENTER_VERTICAL;
    textLp.leftMargin = textLp.rightMargin = ThemeTokens.CONTENT_SPACING;
    textLp.topMargin = textLp.bottomMargin = ThemeTokens.TEXT_VERTICAL_PADDING;

    bubble.addView(contentText, textLp);
  }

  private void addLikeButton(int type) {
    likeButton = TextViewFactory.createTextView(getContext(), ThemeTokens.TITLE_TEXT_COLOR, 11);

    LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    // Bottom gravity plus its margin sets the label in the space the bubble leaves free through
    // BUBBLE_BOTTOM_MARGIN.
    lp.gravity = Gravity.BOTTOM;
    lp.bottomMargin = ThemeTokens.LIKE_BOTTOM_MARGIN;
    if (type == 1) {
      lp.leftMargin = ThemeTokens.ARROW_WIDTH;
    }

    addView(likeButton, lp);
    // Grows the touch area of the small label by the page margin on all sides.
    ViewUtils.expandClickAreaAll(likeButton, ThemeTokens.PAGE_HORIZONTAL_MARGIN);
  }

  public void setLikeView(boolean isLiked) {
    // The drawable is sized by hand because setCompoundDrawables uses the drawable's own bounds.
    // mutate() detaches its state from the shared resource before this.
    Drawable systemMsgDrawable = getContext().getResources().getDrawable(
        isLiked ? R.drawable.comment_zan : R.drawable.comment_unzan).mutate();
    systemMsgDrawable.setBounds(0, 0, ThemeTokens.SMALL_ICON_SIZE, ThemeTokens.SMALL_ICON_SIZE);

    likeButton.setCompoundDrawables(systemMsgDrawable, null, null, null);
    likeButton.setCompoundDrawablePadding(ThemeTokens.LIKE_ICON_PADDING);
  }

  void setViewInfo(ResourceDetailBean.CommentBean chatBean) {
    likeButton.setText(String.valueOf(chatBean.likeCount));

    // Text with emoji is turned into a spannable sized to the current text size. If EmojiUtils
    // also finds media in it, the text is shown in the hint colour.
    if (EmojiUtils.containsEmoji(chatBean.commentText)) {
      contentText.setText(EmojiUtils.toEmojiSpannable(getContext(), contentText.getTextSize(), chatBean.commentText));
      contentText.setTextColor(EmojiUtils.containsMedia(chatBean.commentText) ? ThemeTokens.HINT_TEXT_COLOR : ThemeTokens.PRIMARY_TEXT_COLOR);
    } else {
      // The colour is set again so that a later bind undoes the hint colour an earlier
      // emoji-with-media bind may have left.
      contentText.setText(chatBean.commentText);
      contentText.setTextColor(ThemeTokens.PRIMARY_TEXT_COLOR);
    }

    // The listener runs first, so the label then shows whatever likeCount the listener left on the
    // bean; for example, CommentPanel turns 4 into 5. The icon switches to liked whatever the
    // listener did.
    likeButton.setOnClickListener(view -> {
      listener.onCommentClick(chatBean);
      likeButton.setText(String.valueOf(chatBean.likeCount));
      setLikeView(true);
    });

    // Only the value 1 is drawn as liked; 0 or any other value shows the unliked icon.
    setLikeView(chatBean.isLiked == 1);
  }

  /**
   * Implemented through CommentListView.CommentListListener. onSenderClick is raised by the item
   * views for avatar and name taps, not by this class.
   */
  public interface CommentClickListener {
    void onCommentClick(ResourceDetailBean.CommentBean chatBean);

    void onSenderClick(ChatMsgBean.Sender sender);
  }
}
