/*
 * Base profile screen: a 44dp title bar on top and, below it, a scrolling vertical column that
 * starts with a UserInfoView and then holds whatever a subclass adds in addContent. The bind
 * methods pass user data on to that header view.
 */
package com.elverix.aajachat.profile;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.aajachat.R;
import com.elverix.aajachat.common.bean.HomeBean;
import com.elverix.aajachat.common.ui.TitleBar;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;

public abstract class ProfilePage extends FrameLayout {
    protected TitleBar titleBar;
    private UserInfoView userInfoView;

    public ProfilePage(Context context) {
        super(context);
        // initLayout runs inside this constructor, so a subclass's addContent is called before the
        // subclass's own field initializers have run.
        initLayout();
    }

    private LinearLayout addScrollContainer() {
        ScrollView scrollView = new ScrollView(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        scrollView.setBackgroundColor(ThemeTokens.colorF8F8F8);
        // The 44dp top margin equals the title bar's height, so the scroll area starts just below
        // the bar instead of under it.
        params.topMargin = ThemeTokens.dimen44dp;

        addView(scrollView, params);

        LinearLayout contentLayout = new LinearLayout(getContext());
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(contentLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return contentLayout;
    }

    private void initLayout() {
        addTitleBar();
        LinearLayout contentLayout = addScrollContainer();
        // The user info header is added before addContent, so it always comes first in the column.
        addUserInfoView(contentLayout);
        addContent(contentLayout);
    }

    protected abstract void addContent(LinearLayout contentLayout);

    public void bindUser(HomeBean homeBean) {
        // A null bean is ignored and the header keeps its current contents.
        if (homeBean != null) {
            userInfoView.bindFriend(homeBean);
        }
    }

    public void bindUserInfo(int appUid, String nickName, String headImg) {
        userInfoView.bindFriendInfo(appUid, nickName, headImg);
    }

    protected void addTitleBar() {
        titleBar = new TitleBar(getContext());
        titleBar.setTitleText(R.string.profile);
        addView(titleBar, LayoutParams.MATCH_PARENT, ThemeTokens.dimen44dp);
    }

    private void addUserInfoView(LinearLayout contentLayout) {
        userInfoView = new UserInfoView(getContext());
        userInfoView.setMinimumHeight(ThemeTokens.dimen150dp);
        contentLayout.addView(userInfoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
