/*
 * Stacks every part of one moment in a vertical list item and routes a MomentBean into those
 * parts. The children are built once in the constructor, and each receives the shared
 * MomentItemListener. bind then fills them for each post, choosing between the cover view and the
 * media grid by post type. The public setters let the host change the like state, the likers and
 * section visibility without a full rebind.
 */
package com.elverix.aajachat.business.main.moment.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.business.chat.core.net.bean.ChatMsgBean;
import com.elverix.aajachat.business.main.moment.bean.MomentBean;

import java.util.List;

/**
 * 动态项容器
 */
public class MomentItemView extends LinearLayout {

    private MomentHeaderView header;
    private ExpandableTextView textView;
    private MediaGridView contentView;
    private CoverImageView mediaView;
    private MomentActionBar actionBar;
    private MomentLikersView likersView;
    private CommentListView commentsView;
    private CommentEntryView repliesView;

    private View divider;

    /**
     * Assigned in the constructor before initViews, because every child captures it when it is
     * created; a child built earlier would receive null.
     */
    private MomentItemListener listener;


    private void addMediaView() {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = layoutParams.rightMargin = ThemeTokens.dimen16dp;
        layoutParams.topMargin = ThemeTokens.dimen8dp;
        mediaView = new CoverImageView(getContext(), listener);
        addView(mediaView, layoutParams);
    }

    private void addCommentsView() {
        commentsView = new CommentListView(getContext(), listener);
        LayoutParams commentsLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        commentsLayoutParams.leftMargin = commentsLayoutParams.rightMargin = ThemeTokens.dimen16dp;
        addView(commentsView, commentsLayoutParams);
    }

    private void addRepliesView() {
        repliesView = new CommentEntryView(getContext(), listener);


        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = layoutParams.rightMargin = ThemeTokens.dimen16dp;
        layoutParams.topMargin = ThemeTokens.dimen8dp;
        addView(repliesView, layoutParams);
    }

    private void addTextView() {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = layoutParams.rightMargin = ThemeTokens.dimen16dp;
        textView = new ExpandableTextView(getContext());
        addView(textView, layoutParams);
    }

    private void addDivider() {
        divider = new View(getContext());
        divider.setBackgroundColor(ThemeTokens.colorB8B8BF);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, ThemeTokens.dimen8dp);
        addView(divider, layoutParams);
    }

    private void addContentView() {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = layoutParams.rightMargin = ThemeTokens.dimen16dp;
        contentView = new MediaGridView(getContext(), listener);

        addView(contentView, layoutParams);
    }

    private void addActionBar() {
        actionBar = new MomentActionBar(getContext(), listener);
        LayoutParams actionBarLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, ThemeTokens.dimen48dp);
        actionBarLayoutParams.leftMargin = actionBarLayoutParams.rightMargin = ThemeTokens.dimen16dp;
        addView(actionBar, actionBarLayoutParams);
    }

    private void addLikersView() {
        likersView = new MomentLikersView(getContext(), listener);
        LayoutParams likersLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        likersLayoutParams.leftMargin = likersLayoutParams.rightMargin = ThemeTokens.dimen16dp;
        addView(likersView, likersLayoutParams);
    }

    private void addHeader() {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = layoutParams.rightMargin = ThemeTokens.dimen16dp;
        layoutParams.topMargin = ThemeTokens.dimen10dp;
        header = new MomentHeaderView(getContext(), listener);
        addView(header, layoutParams);
    }

    /**
     * Call order sets the on-screen order from top to bottom: divider, header, text, media grid,
     * cover image, action bar, likers, comments, reply entry.
     */
    private void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        setPadding(0, 0, 0, ThemeTokens.dimen10dp);
        addDivider();
        addHeader();
        addTextView();
        addContentView();
        addMediaView();
        addActionBar();
        addLikersView();
        addCommentsView();
        addRepliesView();
    }

    public MomentItemView(Context context, MomentItemListener l) {
        super(context);
        listener = l;
        initViews();
    }

    /**
     * A null bean or null post feed returns early, leaving the views showing whatever was bound
     * last. isFirst hides the 8dp top separator so the first item has no gap above it.
     */
    public void bind(MomentBean mBean, boolean isFirst) {
        if (mBean == null || mBean.mPostFeed == null) {
            return;
        }
        divider.setVisibility(isFirst ? View.GONE : View.VISIBLE);

        header.bind(mBean);

        bindText(mBean.mPostFeed.mPostId, mBean.mPostFeed.mText);

        MomentBean.PostFeed postFeed = mBean.mPostFeed;
        // Post type 4 shows the cover view, bound with the whole bean; every other type shows the
        // grid, bound with only the feed. Exactly one of the two is visible afterwards.
        if (postFeed.mPostType == 4) {
            mediaView.bind(mBean);
            mediaView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
        } else {
            contentView.bind(postFeed);
            mediaView.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
        }
        actionBar.bind(mBean);
        likersView.setLikers(mBean.mPostLike);
        commentsView.bind(mBean);

        repliesView.bind(mBean);

    }

    /**
     * Hides the action bar, likers, comments and reply entry together, and showActions restores
     * the same four; bind itself never changes their visibility.
     */
    public void hideActions() {
        actionBar.setVisibility(View.GONE);
        likersView.setVisibility(View.GONE);
        commentsView.setVisibility(View.GONE);
        repliesView.setVisibility(View.GONE);
    }

    public void showActions() {
        actionBar.setVisibility(View.VISIBLE);
        likersView.setVisibility(View.VISIBLE);
        commentsView.setVisibility(View.VISIBLE);
        repliesView.setVisibility(View.VISIBLE);
    }

    /**
     * Repaints only the like button; the bean's like list and the likers row are unchanged, so
     * callers update the row through setLikers.
     */
    public void setLike(boolean like) {
        actionBar.setLiked(like);
    }

    /**
     * TextUtils.isEmpty treats null and empty text alike, so a post without text collapses the
     * text view instead of leaving a blank gap.
     */
    private void bindText(String postId, String text) {
        if (!TextUtils.isEmpty(text)) {
            textView.bindText(postId, text);
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    public void setLikers(List<ChatMsgBean.Sender> likers) {
        likersView.setLikers(likers);
    }

    public void hideReplies() {
        repliesView.setVisibility(View.GONE);
    }


}
