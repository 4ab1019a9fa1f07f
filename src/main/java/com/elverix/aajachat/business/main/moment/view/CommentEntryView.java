/*
 * Rounded hint box that starts comment input for a post. The constructor builds the text view
 * once; bind must run for each post. bind attaches a click handler that passes the post id to the
 * CommentInputListener and then logs an analytics event.
 */
package com.elverix.aajachat.business.main.moment.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

import app.util.DrawableUtils;

import com.aajachat.R;
import com.elverix.aajachat.analytics.EventTracker;
import com.elverix.aajachat.business.main.callback.CommentInputListener;
import com.elverix.aajachat.business.main.moment.bean.MomentBean;
import com.elverix.aajachat.common.ui.TextViewFactory;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.i18n.LanguageTextView;

class CommentEntryView extends FrameLayout {
    private LanguageTextView inputView;
    private CommentInputListener listener;

    CommentEntryView(Context context, CommentInputListener listener) {
        super(context);
        this.listener = listener;
        init();
    }

    private void init() {
        buildInput();
    }

    /**
     * Each bind replaces the previous click handler, so the handler always reports the most
     * recently bound post.
     */
    public void bind(MomentBean bean) {
        inputView.setOnClickListener(v -> {
            // The listener call happens before the analytics event is tracked.
            listener.onCommentClick(bean.mPostFeed.mPostId);
            EventTracker.momentCommentEntry();
        });
    }

    private void buildInput() {
        inputView = TextViewFactory.createTextView(getContext(), ThemeTokens.hintTextColor, 12);
        inputView.setBackground(DrawableUtils.createRoundRectDrawable(ThemeTokens.cornerRadius, ThemeTokens.inputBackgroundColor));
        inputView.setTextById(R.string.moment_comment_hint);
        // Only start padding is set; vertical centering comes from the gravity and the fixed
        // height.
        inputView.setPadding(ThemeTokens.inputPaddingStart, 0, 0, 0);
        inputView.setGravity(Gravity.CENTER_VERTICAL);

        // Full width with the fixed token height, centered vertically in the frame.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, ThemeTokens.inputHeight);
        params.gravity = Gravity.CENTER_VERTICAL;
        addView(inputView, params);
    }
}
