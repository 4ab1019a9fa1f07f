/*
 * Base row for one comment: an oval avatar plus a CommentBodyView. The row sits on the left for
 * other users and is mirrored to the right when isSelf() is true. Subclasses call bindView from
 * their constructor to build the children, and bindComment then fills them for one comment.
 */
package com.elverix.aajachat.business.resourcedetail.comments;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.aajachat.R;
import com.elverix.aajachat.business.resourcedetail.bean.ResourceDetailBean;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.roundimg.RoundedImageView;

abstract class CommentItemView extends FrameLayout {

  protected RoundedImageView avatar;
  protected CommentBodyView body;

  CommentItemView(Context context) {
    super(context);
  }

  /**
   * This must run before bindComment, which uses avatar and body. isSelf() is read during this
   * call, and OtherCommentView and SelfCommentView answer it with a constant, so it works even
   * from their constructors.
   */
  protected void bindView(CommentBodyView.CommentClickListener listener) {
    addAvatar();
    addBody(listener);
  }

  private void addAvatar() {
    avatar = new RoundedImageView(getContext());
    avatar.setOval(true);
    avatar.setImageResource(R.drawable.default_avatar);
    int s = ThemeTokens.AVATAR_SIZE;
    LayoutParams lp = new LayoutParams(s, s);
    lp.topMargin = ThemeTokens.CONTENT_SPACING;

    if (isSelf()) {
      lp.gravity = Gravity.RIGHT;
      lp.rightMargin = ThemeTokens.PAGE_HORIZONTAL_MARGIN;
    } else {
      lp.leftMargin = ThemeTokens.PAGE_HORIZONTAL_MARGIN;
    }
    addView(avatar, lp);
  }

  private void addBody(CommentBodyView.CommentClickListener listener) {
    // Own comments get type 2 and the self colour, all others get type 1 and the other colour,
    // which matches CommentBodyView's arrow side.
    body = new CommentBodyView(getContext(), isSelf() ? 2 : 1,
        isSelf() ? ThemeTokens.SELF_BUBBLE_COLOR : ThemeTokens.OTHER_BUBBLE_COLOR, listener);

    LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    lp.leftMargin = ThemeTokens.OTHER_BODY_START_MARGIN;
    lp.rightMargin = ThemeTokens.BODY_SIDE_MARGIN;
    lp.topMargin = ThemeTokens.BODY_TOP_MARGIN;
    lp.bottomMargin = ThemeTokens.CONTENT_SPACING;
    // For own comments the body aligns right, the side margins are swapped, and the top margin
    // becomes SMALL_ICON_SIZE instead of BODY_TOP_MARGIN.
    if (isSelf()) {
      lp.gravity = Gravity.RIGHT;
      lp.rightMargin = ThemeTokens.SELF_BODY_END_MARGIN;
      lp.topMargin = ThemeTokens.SMALL_ICON_SIZE;
      lp.leftMargin = ThemeTokens.BODY_SIDE_MARGIN;
    }
    addView(body, lp);
  }

  abstract void bindComment(ResourceDetailBean.CommentBean bean);

  abstract boolean isSelf();
}
