/*
 * Renders a pending friend request on the shared profile layout and reports the user's choice to a
 * listener. The header is filled from fields the request already carries. addContent then stacks
 * the request's message text, an accept button and an ignore button beneath it. Each button calls
 * the listener first and then records an analytics event.
 */
package com.elverix.aajachat.business.friendinteract;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.aajachat.R;
import com.elverix.aajachat.business.friendrequest.FriendRequest;
import com.elverix.aajachat.analytics.EventTracker;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.feature.profile.BaseProfileView;
import com.elverix.widget.i18n.LanguageTextView;

public class FriendRequestView extends BaseProfileView {

    private FriendRequestListener listener;
    private FriendRequest friendRequest;

    public FriendRequestView(Context context, FriendRequest request, FriendRequestListener listener) {
        super(context);

        this.friendRequest = request;
        this.listener = listener;

        // Uses the uid, nickname and thumbnail stored in the request, so the header shows right
        // away without waiting for a profile fetch.
        bindUserInfo(request.otherAppUid, request.otherAppUidNickname, request.otherAppUidThumbnail);
    }

    private void addMessageView(LinearLayout parent) {
        final LanguageTextView msgView = new LanguageTextView(getContext());
        msgView.setBackgroundColor(Color.WHITE);
        msgView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        msgView.setTextColor(ThemeTokens.NORMAL_TEXT_COLOR);
        msgView.setGravity(Gravity.CENTER_VERTICAL);
        msgView.setPadding(ThemeTokens.SPACING, 0, 0, 0);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ThemeTokens.ROW_HEIGHT);
        layoutParams.topMargin = ThemeTokens.SPACING;
        parent.addView(msgView, layoutParams);

        // The text is set through post, so it is applied on a later pass of the view's message
        // queue rather than during layout building.
        post(new Runnable() {
            public void run() {
                msgView.setText(friendRequest.addText);
            }
        });
    }

    private void addIgnoreButton(LinearLayout parent) {
        LanguageTextView ignoreButton = new LanguageTextView(getContext());
        ignoreButton.setTextById(R.string.ignore);
        ignoreButton.setBackgroundColor(Color.WHITE);
        ignoreButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        ignoreButton.setTextColor(ThemeTokens.NORMAL_TEXT_COLOR);
        ignoreButton.setTypeface(Typeface.DEFAULT_BOLD);
        ignoreButton.setGravity(Gravity.CENTER);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ThemeTokens.ROW_HEIGHT);
        // The ignore button uses the tighter margin so it sits close under accept, while accept is
        // spaced from the message.
        layoutParams.topMargin = ThemeTokens.TIGHT_SPACING;
        parent.addView(ignoreButton, layoutParams);
        ignoreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs before the analytics event, so the event is recorded even when
                // the listener closes the activity.
                listener.onIgnore();
                EventTracker.chatProfileIgnore();
            }
        });
    }

    private void addAcceptButton(LinearLayout parent) {
        LanguageTextView acceptButton = new LanguageTextView(getContext());
        acceptButton.setBackgroundColor(Color.WHITE);
        acceptButton.setTextById(R.string.accept);
        acceptButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        acceptButton.setTextColor(ThemeTokens.ACTION_TEXT_COLOR);
        acceptButton.setGravity(Gravity.CENTER);
        acceptButton.setTypeface(Typeface.DEFAULT_BOLD);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ThemeTokens.ROW_HEIGHT);
        layoutParams.topMargin = ThemeTokens.SPACING;
        parent.addView(acceptButton, layoutParams);
        acceptButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onAccept();
                EventTracker.chatProfileAccept();
            }
        });
    }

    @Override
    protected void addContent(LinearLayout parent) {
        // This call order sets the top-to-bottom order: message, accept, ignore.
        addMessageView(parent);
        addAcceptButton(parent);
        addIgnoreButton(parent);
    }

    /**
     * Package-private; the presenter implements it to receive the two choices.
     */
    interface FriendRequestListener {
        void onAccept();

        void onIgnore();
    }
}
