/*
 * Opens the group notice list by pairing a NoticeHistoryPresenter with a NoticeHistoryView built
 * on this activity.
 */
package com.elverix.aajachat.business.chat.group.selfbuild.notice;

import com.elverix.aajachat.base.BasePresenter;
import com.elverix.aajachat.base.BasePresenterActivity;

public class NoticeHistoryActivity extends BasePresenterActivity {
    @Override
    protected BasePresenter createPresenter() {
        return new NoticeHistoryPresenter(this, new NoticeHistoryView(this));
    }
}
