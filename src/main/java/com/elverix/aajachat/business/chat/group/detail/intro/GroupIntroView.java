/*
 * Reuses NoticeInputView's title bar and input bar for a group introduction and supplies its own
 * title, done label and 500-character limit. Editing loads the existing text through setContent.
 * The read-only mode hides the title bar's right button and the input bar, then adds a white text
 * view at contentTopMargin showing the intro.
 */
package com.elverix.aajachat.business.chat.group.detail.intro;

import android.content.Context;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.aajachat.R;
import com.elverix.aajachat.business.chat.group.selfbuild.notice.NoticeInputView;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;

class GroupIntroView extends NoticeInputView {

    public GroupIntroView(Context context) {
        super(context);
    }

    public void setIntroText(String intro) {
        super.setContent(intro);
    }

    /**
     * Each call adds another TextView, so calling it twice stacks two copies.
     */
    void showReadOnly(String intro) {
        titleBar.setRightBtnVisibility(GONE);
        inputBar.setVisibility(GONE);

        TextView introView = new TextView(getContext());
        int introPadding = ThemeTokens.pageMargin;
        introView.setPadding(introPadding, 0, introPadding, introPadding);
        introView.setBackgroundColor(0xffffffff);
        introView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        introView.setTextColor(ThemeTokens.primaryTextColor);
        introView.setText(intro);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = ThemeTokens.contentTopMargin;
        addView(introView, lp);
    }

    @Override
    public String getDoneBtnText() {
        return getResources().getString(R.string.done);
    }

    @Override
    public String getTitle() {
        return getResources().getString(R.string.group_intro);
    }

    @Override
    public int getMaxLength() {
        // This value caps the introduction at 500 characters in the inherited input.
        return 500;
    }
}
