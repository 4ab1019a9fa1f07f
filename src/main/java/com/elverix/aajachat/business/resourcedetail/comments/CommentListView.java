/*
 * Vertical comment section made of a count title, a container of up to three comment rows, a
 * divider, a more-comments button and an empty-state hint, built once by setup() in that order.
 * bindComments rebuilds the rows on every call and switches between the filled layout and the
 * empty hint. Taps on the rows container or the more button ask the listener to show all comments,
 * and a tap on the hint asks it to start writing one. The same listener is passed to every row for
 * like and sender taps.
 */
package com.elverix.aajachat.business.resourcedetail.comments;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.ViewUtils;

import com.aajachat.R;
import com.elverix.aajachat.business.resourcedetail.bean.ResourceDetailBean;
import com.elverix.aajachat.common.ui.TextViewFactory;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.i18n.LanguageTextView;

import java.util.List;

public class CommentListView extends LinearLayout {

    private LinearLayout commentsContainer;
    private LanguageTextView viewAllButton;
    private TextView emptyText;
    private TextView countTitle;
    private View divider;

    /**
     * This listener serves the section's own taps and, through
     * CommentBodyView.CommentClickListener, the like and sender taps of each row created here.
     */
    private CommentListView.CommentListListener listener;

    public CommentListView(Context context, CommentListListener listener) {
        super(context);
        this.listener = listener;

        setup();
    }

    private void addList() {
        commentsContainer = new LinearLayout(getContext());
        commentsContainer.setOrientation(LinearLayout.VERTICAL);
        // A tap on the container area opens the full comment list.
        commentsContainer.setOnClickListener(view -> listener.onViewAllComments());
        addView(commentsContainer);
    }

    private void addEmptyText() {
        emptyText = TextViewFactory.createTextView(getContext(), ThemeTokens.HINT_TEXT_COLOR, 12);
        emptyText.setText(getResources().getText(R.string.be_the_first_comment));
        Drawable systemMsgDrawable = getResources().getDrawable(R.drawable.send_msg_icon);
        systemMsgDrawable.setBounds(0, 0, ThemeTokens.SEND_ICON_SIZE, ThemeTokens.SEND_ICON_SIZE);
        emptyText.setCompoundDrawables(systemMsgDrawable, null, null, null);
        emptyText.setCompoundDrawablePadding(ThemeTokens.SEND_ICON_PADDING);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        lp.topMargin = ThemeTokens.EMPTY_HINT_TOP_MARGIN;
        lp.bottomMargin = ThemeTokens.BODY_SIDE_MARGIN;
        addView(emptyText, lp);
        emptyText.setOnClickListener(view -> listener.onWriteComment());
        // The hint starts hidden; bindComments shows it only for a null or empty list.
        emptyText.setVisibility(View.GONE);
        ViewUtils.expandClickAreaAll(emptyText, ThemeTokens.PAGE_HORIZONTAL_MARGIN);
    }

    private void addDivider() {
        divider = new View(getContext());
        divider.setBackgroundColor(ThemeTokens.DIVIDER_COLOR);
        // The height is a raw value of one pixel, not dp.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        lp.gravity = Gravity.CENTER;
        lp.leftMargin = lp.rightMargin = ThemeTokens.PAGE_HORIZONTAL_MARGIN;
        addView(divider, lp);
    }

    private void addViewAllButton() {
        viewAllButton = TextViewFactory.createTextView(getContext(), ThemeTokens.HINT_TEXT_COLOR, 12);
        viewAllButton.setGravity(Gravity.CENTER);
        viewAllButton.setText(getResources().getText(R.string.more_comments));
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, ThemeTokens.MORE_BUTTON_HEIGHT);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        addView(viewAllButton, lp);
        viewAllButton.setOnClickListener(view -> listener.onViewAllComments());
    }

    private void addTitle() {
        countTitle = TextViewFactory.createTextView(getContext(), ThemeTokens.TITLE_TEXT_COLOR, 12);
        // The title is the comments label joined to the count by a dot. It reads label plus ".0"
        // until bindComments sets the real number, so a count of 12 shows label plus ".12".
        countTitle.setText(getResources().getText(R.string.comments) + ".0");
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = ThemeTokens.PAGE_HORIZONTAL_MARGIN;
        lp.topMargin = ThemeTokens.TEXT_VERTICAL_PADDING;
        addView(countTitle, lp);
    }

    private void setup() {
        // The order of these calls is the on-screen order from top to bottom.
        setOrientation(VERTICAL);
        addTitle();
        addList();
        addDivider();
        addViewAllButton();
        addEmptyText();
    }

    void bindComments(int num, List<ResourceDetailBean.CommentBean> comments) {

        countTitle.setText(getResources().getText(R.string.comments) + "." + num);
        // Old rows are dropped on every bind, so repeated calls never stack comments.
        commentsContainer.removeAllViews();

        // A null list and an empty list both give the empty state, and the title still shows num.
        if (comments == null || comments.isEmpty()) {
            emptyText.setVisibility(View.VISIBLE);
            divider.setVisibility(View.GONE);
            viewAllButton.setVisibility(View.GONE);
            return;
        }
        emptyText.setVisibility(View.GONE);
        divider.setVisibility(View.VISIBLE);
        viewAllButton.setVisibility(View.VISIBLE);

        // Only the last three comments are shown here.
        final int size = comments.size();
        // This is the start index of the last three comments. A size of 5 gives 2, so entries 2, 3
        // and 4 are shown; a size of 2 gives 0, so both are shown.
        int bg = Math.max(size - 3, 0);
        for (int i = bg; i < size; i++) {
            ResourceDetailBean.CommentBean bean = comments.get(i);
            // The sender id decides the row type: the current user's uid gets SelfCommentView and
            // any other id gets OtherCommentView. Each row is created fresh and bound before it is
            // added.
            CommentItemView viewInfo = UserAccountManager.getInstance().isSameUid(bean.mSender.mSenderId) ?
                    new SelfCommentView(getContext(), listener) :
                    new OtherCommentView(getContext(), listener);
            viewInfo.bindComment(bean);
            commentsContainer.addView(viewInfo);
        }
    }

    /**
     * Adds the section-level actions to the per-comment callbacks, so a single implementation,
     * such as CommentPanel, handles everything the section raises.
     */
    interface CommentListListener extends CommentBodyView.CommentClickListener {
        void onWriteComment();

        void onViewAllComments();
    }
}
