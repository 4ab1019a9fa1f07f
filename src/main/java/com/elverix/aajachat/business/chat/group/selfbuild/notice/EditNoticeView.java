/*
 * Gives the shared notice input screen its concrete labels and limit: the post button text, the
 * group notice title, and 800 as the maximum handed to the input bar.
 */
package com.elverix.aajachat.business.chat.group.selfbuild.notice;

import android.content.Context;

import com.aajachat.R;

class EditNoticeView extends NoticeInputView {

    public EditNoticeView(Context context) {
        super(context);
    }

    @Override
    public String getDoneBtnText() {
        return getResources().getString(R.string.post);
    }

    @Override
    public String getTitle() {
        return getResources().getString(R.string.group_notice);
    }

    @Override
    public int getMaxLength() {
        return 800;
    }
}
