/*
 * Single callback contract for a moment item, combining action-bar, comment-reply and text-expand
 * events with text binding and reply and content clicks, so one object can serve every child view.
 */
package com.elverix.aajachat.business.main.moment.view;

import com.elverix.aajachat.business.main.callback.CommentReplyListener;
import com.elverix.aajachat.business.main.callback.TextExpandListener;

/**
 * 动态项点击监听器
 */
public interface MomentItemListener extends MomentActionBar.ActionListener,
        CommentReplyListener,
        TextExpandListener {

    void bindText(final String mPostId, final String mText);

    void onReplyClick();

    void onContentClick();
}
