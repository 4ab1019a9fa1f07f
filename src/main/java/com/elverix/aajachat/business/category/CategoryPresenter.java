/*
 * Drives the category picker. It creates a loader and the grid view, starts a load from cache when
 * the view is ready, and shows the loaded categories. The loader delivers results through the
 * ListCallback methods, and the grid reports a tap through onCategorySelected. A tapped category
 * is returned as the activity result, either at once or, when the scene value is 2, after a
 * confirmation dialog.
 */
package com.elverix.aajachat.business.category;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.aajachat.R;
import com.elverix.aajachat.base.BasePresenter;
import com.elverix.aajachat.business.main.explore2.CategoryLoader;
import com.elverix.aajachat.common.bean.CategoryBean;
import com.elverix.aajachat.data.ListCallback;
import com.elverix.aajachat.dialog.DialogBinder;
import com.elverix.aajachat.dialog.DialogFactory;

import java.util.ArrayList;
import java.util.List;

class CategoryPresenter extends BasePresenter implements CategorySelectListener, ListCallback<CategoryBean> {


    private CategoryLoader loader;
    private AllCategoryView view;
    /**
     * Copied from the intent's "from_scene" extra and compared against 2 when a category is
     * tapped.
     */
    private int fromScene;

    CategoryPresenter(Context context, int intExtra) {
        super(context);
        this.fromScene = intExtra;
        createLoader();
        buildView();
    }

    private void buildView() {
        view = new AllCategoryView(context, this);
    }

    private void createLoader() {
        loader = new CategoryLoader(this);
    }

    @Override
    public View getContentView() {
        return view;
    }

    @Override
    public void onViewReady() {
        loader.loadFromCache();
    }


    @Override
    public void onCategorySelected(CategoryBean bean, boolean experience_require_lifetime) {
        // scene 2 asks for confirmation before returning the choice
        if(2==this.fromScene){
            showConfirmDialog(bean);
        }else {
            returnSelection(bean);
        }
    }

    @Override
    public void onLoaded(List<CategoryBean> loadFromLocal) {

    }

    @Override
    public void onLoadedMore(List<CategoryBean> loadMore) {
        // A null or empty page marks the loader as cancelled and leaves the grid unchanged.
        if (loadMore == null || loadMore.isEmpty()) {
            loader.setCancelled(true);
            return;
        }

        // Wraps each bean, in load order, into a CategoryItem with view type 2, which is the form
        // the grid's setCategories takes.
        List<CategoryItem> categories = new ArrayList<>();
        for (CategoryBean info : loadMore) {
            CategoryItem item = new CategoryItem();
            item.viewType = 2;
            item.category = info;
            categories.add(item);
        }
        view.setCategories(categories);
    }
    @Override
    public void onComplete() {

    }

    @Override
    public void onError(String message) {

    }

    /**
     * The result is RESULT_OK; the bean goes under "category_bean". The context must be an
     * Activity.
     */
    private void returnSelection(CategoryBean categoryBean) {
        Intent intent = new Intent();
        intent.putExtra("category_bean", categoryBean);
        ((Activity) context).setResult(Activity.RESULT_OK, intent);
        ((Activity) context).finish();
    }


    private void showConfirmDialog(CategoryBean categoryBean) {
        Dialog dialog = DialogBinder.createDialog(context);
        // The message puts the category name into the confirmation string through String.format.
        // The cancel button has a null listener, and only the confirm button calls
        // returnSelection.
        DialogBinder.apply(dialog, DialogFactory.createTwoButtonDialog(dialog, String.format(context.getString(R.string.group_category_change_confirm), categoryBean.categoryName), context.getString(R.string.cancel), null, context.getString(R.string.sure), v -> returnSelection(categoryBean)));
        dialog.show();
    }


}
