package com.elverix.aajachat.business.resourcedetail.actionbar;

import android.content.Context;

import com.elverix.aajachat.business.resourcedetail.comments.CommentPanel;

/**
 * The bar under the media of the detail screen: the comment count with the latest comments, a
 * "write a comment" entry and a "view all" entry. It is the comment section presenter, reporting
 * to the screen under the screen's own names.
 */
public class DetailActionBar extends CommentPanel {

    public interface ActionBarListener extends CommentPanel.CommentPanelListener {
        /** Opens the comment input. */
        void onPublishClick();

        /** Opens the full comment panel. */
        void onCommentClick();

        @Override
        default void onWriteComment() {
            onPublishClick();
        }

        @Override
        default void onViewAllComments() {
            onCommentClick();
        }
    }

    public DetailActionBar(Context context, String chatId, ActionBarListener listener) {
        super(context, chatId, listener);
    }
}
