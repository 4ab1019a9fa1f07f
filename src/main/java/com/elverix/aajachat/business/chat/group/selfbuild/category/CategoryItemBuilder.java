/*
 * Turns loaded CategoryBean objects into grid rows. A header row (viewType 1) carrying a new bean
 * with categoryId 24 always comes first, then one card row (viewType 2) for each bean in input
 * order, so three beans give four items. beans must not be null.
 */
package com.elverix.aajachat.business.chat.group.selfbuild.category;

import com.elverix.aajachat.business.category.CategoryItem;
import com.elverix.aajachat.common.bean.CategoryBean;

import java.util.ArrayList;
import java.util.List;

public class CategoryItemBuilder {

    List<CategoryItem> buildItems(List<CategoryBean> beans) {
        List<CategoryItem> items = new ArrayList<>();
        CategoryItem headerItem = new CategoryItem();
        CategoryBean bean = new CategoryBean();
        bean.categoryId = 24;// 私密群 category
        headerItem.viewType = 1;
        headerItem.category = bean;
        items.add(headerItem);
        for (int i = 0; i < beans.size(); i++) {
            CategoryItem categoryItem = new CategoryItem();
            categoryItem.viewType = 2;
            categoryItem.category = beans.get(i);
            items.add(categoryItem);
        }
        return items;
    }
}
