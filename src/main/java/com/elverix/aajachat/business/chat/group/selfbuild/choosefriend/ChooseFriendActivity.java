/*
 * Hosts the friend-picking screen: the base activity takes the presenter built here, which is
 * wired to a new view, registers itself as that view's listener and reads this activity's intent.
 */
package com.elverix.aajachat.business.chat.group.selfbuild.choosefriend;

public class ChooseFriendActivity extends com.elverix.aajachat.base.BasePresenterActivity {
    @java.lang.Override
    protected com.elverix.aajachat.base.BasePresenter createPresenter() {
        return new com.elverix.aajachat.business.chat.group.selfbuild.choosefriend.ChooseFriendPresenter(this,
                                                                                                       new com.elverix.aajachat.business.chat.group.selfbuild.choosefriend.ChooseFriendView(
                                                                                                               this));
    }
}
