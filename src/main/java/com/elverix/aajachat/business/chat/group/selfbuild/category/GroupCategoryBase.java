/*
 * Base presenter for category grids. Subclasses must assign gridView in their constructor, before
 * the view is requested. Loading starts from the cache once the view is ready, and results arrive
 * through onLoadedMore, where CategoryItemBuilder turns a non-empty list into rows for the grid.
 */
package com.elverix.aajachat.business.chat.group.selfbuild.category;

import android.content.Context;
import android.view.View;

import com.elverix.aajachat.base.BasePresenter;
import com.elverix.aajachat.business.category.CategorySelectListener;
import com.elverix.aajachat.business.main.explore2.CategoryLoader;
import com.elverix.aajachat.common.bean.CategoryBean;
import com.elverix.aajachat.data.ListCallback;

import java.util.List;

/**
 * 群组分类基类
 */
public abstract class GroupCategoryBase extends BasePresenter
        implements ListCallback<CategoryBean>, CategorySelectListener {

    protected CategoryGridLayout gridView;
    private CategoryLoader presenter;
    private CategoryItemBuilder itemBuilder;

    public GroupCategoryBase(Context context) {
        super(context);
        initHelpers();
    }

    private void initHelpers() {
        presenter = new CategoryLoader(this);
        itemBuilder = new CategoryItemBuilder();
    }

    @Override
    public View getContentView() {
        return gridView;
    }

    @Override
    public void onViewReady() {
            // Loads only from the cache; the results come back through the ListCallback methods
            // below.
            presenter.loadFromCache();
    }

    @Override
    public void onLoaded(List<CategoryBean> list) {
    }

    @Override
    public void onLoadedMore(List<CategoryBean> list) {
        // A null or empty result is ignored, so the grid keeps whatever it last showed.
        if (list != null && !list.isEmpty()) {
            gridView.setCategories(itemBuilder.buildItems(list));
        }
    }


    @Override
    public void onError(String message) {
    }

    @Override
    public void onComplete() {
    }
}
