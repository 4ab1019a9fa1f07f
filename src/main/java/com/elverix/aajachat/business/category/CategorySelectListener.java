/*
 * Callback through which the category grid reports the bean the user tapped.
 */
package com.elverix.aajachat.business.category;

import com.elverix.aajachat.common.bean.CategoryBean;

public interface CategorySelectListener {
    void onCategorySelected(CategoryBean category, boolean selected);
}
