/*
 * Activity for choosing a group type; the base activity takes its presenter from createPresenter,
 * here a GroupCategoryPresenter built on this activity.
 */
package com.elverix.aajachat.business.chat.group.selfbuild.category;

import com.elverix.aajachat.base.BasePresenter;
import com.elverix.aajachat.base.BasePresenterActivity;

/**
 * 选择群 类型
 */
public class EditGroupCategoryActivity extends BasePresenterActivity {

    private GroupCategoryPresenter categoryPresenter;

    @Override
    protected BasePresenter createPresenter() {
        categoryPresenter = new GroupCategoryPresenter(this);
        return categoryPresenter;
    }
}
