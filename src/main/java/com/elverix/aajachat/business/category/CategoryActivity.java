/*
 * Starts the category picker and passes the intent's "from_scene" value to the presenter. The
 * value defaults to 1 when absent, and only 2 makes the presenter ask before returning.
 */
package com.elverix.aajachat.business.category;

import android.content.Intent;

import com.elverix.aajachat.base.BasePresenterActivity;

public class CategoryActivity extends BasePresenterActivity<CategoryPresenter> {

    @Override
    protected CategoryPresenter createPresenter() {
        return new CategoryPresenter(this, fitContentToSystemWindows());
    }

    private int fitContentToSystemWindows() {
        Intent intent = getIntent();
        int from_scene = intent.getIntExtra("from_scene", 1);
        return from_scene;
    }
}
