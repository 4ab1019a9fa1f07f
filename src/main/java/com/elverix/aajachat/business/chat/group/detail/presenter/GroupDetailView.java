/*
 * Actions the group settings screen forwards to its callback; GroupDetailPresenter implements them
 * and registers itself as that callback.
 */
package com.elverix.aajachat.business.chat.group.detail.presenter;

public interface GroupDetailView {
    void showGroupInfo();

    void onExitClicked();

    void openSettings();

    void setTopEnabled(boolean pinned);

    void setMuteEnabled(boolean muted);

    void inviteMember();

    void openGroupEdit();

    void openMemberList();

    void openMediaPage();
}
