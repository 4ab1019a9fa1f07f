/*
 * Hosts the group management screen for the group passed in the launching intent and routes
 * results from the screens it opens. The presenter built in createPresenter is kept so that
 * onActivityResult can hand it a chosen language or category, and the presenter then sends the
 * update. Results 22 and 25 instead close this screen and tell its caller to close the group
 * detail screen as well.
 */
package com.elverix.aajachat.business.chat.group.manager;

import android.content.Intent;

import com.elverix.aajachat.base.BasePresenter;
import com.elverix.aajachat.base.BasePresenterActivity;
import com.elverix.aajachat.common.bean.CategoryBean;
import com.elverix.aajachat.common.bean.GroupBean;

public class GroupManagerActivity extends BasePresenterActivity{

    private GroupManagerPresenter groupManagerPresenter;

    private GroupBean getGroupBean() {
        return (GroupBean)getIntent().getSerializableExtra("group_bean");
    }

    @Override
    protected BasePresenter createPresenter() {
        // The reference is kept because onActivityResult calls transferGroup and modifyCategory on
        // this presenter.
        groupManagerPresenter = new GroupManagerPresenter(this, getGroupBean());
        return groupManagerPresenter;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results are ignored, so data is read only after RESULT_OK, and request codes
        // not listed below do nothing.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode){
            case 6:
                String language = data.getStringExtra("select_language");
                groupManagerPresenter.transferGroup(language);
                break;
            case 11:
                CategoryBean category = (CategoryBean)data.getSerializableExtra("category_bean");
                groupManagerPresenter.modifyCategory(category);
                break;
            case 22:
            case 25:
                // 通知调用方同时退出群详情页
                Intent intent = new Intent();
                intent.putExtra("group_detail_exit", true);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
