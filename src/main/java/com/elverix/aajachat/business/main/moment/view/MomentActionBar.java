/*
 * Builds the like and comment row under a moment, with two end-aligned text buttons above a
 * one-pixel bottom divider. bind sets the like look from the bean's like list and wires both
 * clicks. A like click passes the post id and the wanted state to the listener's isExpanded, and
 * the button is repainted only if that returns true. A comment click forwards the post id to
 * onCommentClick and records an analytics event.
 */
package com.elverix.aajachat.business.main.moment.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.aajachat.R;
import com.elverix.aajachat.analytics.EventTracker;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.business.main.moment.bean.MomentBean;
import com.elverix.aajachat.business.main.callback.CommentInputListener;
import com.elverix.aajachat.business.main.callback.ExpandChecker;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.widget.widget.ClickTextView;

/**
 * Moment 动态操作栏 (点赞 & 评论)
 */
class MomentActionBar extends FrameLayout {

    /**
     * Merges the two callback contracts the bar needs, so MomentItemView can pass its own
     * MomentItemListener straight in.
     */
    interface ActionListener extends CommentInputListener, ExpandChecker {}

    private ClickTextView likeButton;
    private ClickTextView commentButton;
    private ActionListener listener;

    private void addDivider() {
        View view = new View(getContext());
        view.setBackgroundColor(ThemeTokens.colorE8E8E8);

        // The height of 1 is in raw pixels, not dp, so the line stays one pixel thick on every
        // density; because it is added last, it draws above the buttons.
        LayoutParams layoutParamsView = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        layoutParamsView.gravity = Gravity.BOTTOM;
        addView(view, layoutParamsView);
    }

    /**
     * Changes appearance only: the heart drawable, the text color, and the drawable's 20dp bounds,
     * which setCompoundDrawables needs set beforehand. The bean's like list is not touched.
     */
    void setLiked(boolean like) {
        Drawable drawable = getResources().getDrawable(like ? R.drawable.moment_liked : R.drawable.moment_like);
        drawable.setBounds(0, 0, ThemeTokens.dimen20dp, ThemeTokens.dimen20dp);
        likeButton.setCompoundDrawables(drawable, null, null, null);
        likeButton.setCompoundDrawablePadding(ThemeTokens.dimen2dp);
        likeButton.setTextColor(like ? ThemeTokens.colorFF5252 : ThemeTokens.color386C94);
    }

    /**
     * The listener is called from click handlers without a null check, so callers must pass a
     * non-null one.
     */
    MomentActionBar(Context context, ActionListener l) {
        super(context);
        this.listener = l;
        initViews();
    }

    private void initViews() {
        addLikeButton();
        addCommentButton();
        addDivider();
    }

    private void addCommentButton() {
        commentButton = new ClickTextView(getContext());
        commentButton.setTextColor(ThemeTokens.color386C94);
        commentButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

        commentButton.setTextById(R.string.comment);

        Drawable drawable = getResources().getDrawable(R.drawable.moment_comment);
        drawable.setBounds(0, 0, ThemeTokens.dimen18dp, ThemeTokens.dimen18dp);
        commentButton.setCompoundDrawables(drawable, null, null, null);
        commentButton.setCompoundDrawablePadding(ThemeTokens.dimen2dp);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;

        addView(commentButton, params);
    }

    private void addLikeButton() {
        likeButton = new ClickTextView(getContext());
        likeButton.setTextColor(ThemeTokens.color386C94);
        likeButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        likeButton.setTextById(R.string.like);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        // Both buttons are pinned to the end edge; this 100dp right margin pushes the like button
        // to the left of the comment button so they do not overlap.
        params.rightMargin = ThemeTokens.dimen100dp;
        addView(likeButton, params);
    }

    private boolean wantsLike(MomentBean mBean) {
        return !isLikedBy(mBean);
    }

    /**
     * Returns true as soon as any like's sender id equals the signed-in user's id; a null or empty
     * like list yields false.
     */
    private boolean isLikedBy(MomentBean mBean) {
        if (mBean.mPostLike != null && !mBean.mPostLike.isEmpty()) {
            for (int i = 0; i < mBean.mPostLike.size(); i++) {
                if (mBean.mPostLike.get(i).mSenderId == UserAccountManager.getInstance().getAppUid()) {
                    return true;
                }
            }
        }
        return false;
    }

    void bind(MomentBean mBean) {
        setLiked(isLikedBy(mBean));
        // Handlers are replaced on every bind so a recycled view acts on the current bean. The
        // target state is recomputed from the bean's like list on each click, not read from the
        // button.
        likeButton.setOnClickListener(v -> {
            boolean newLikeState = wantsLike(mBean);
            if (listener.isExpanded(mBean.mPostFeed.mPostId, newLikeState)) {
                setLiked(newLikeState);
            }
        });

        commentButton.setOnClickListener(v -> {
            listener.onCommentClick(mBean.mPostFeed.mPostId);
            EventTracker.momentComment();
        });
    }

}
