/*
 * Pairs a category bean with a view type for the category grid.
 */
package com.elverix.aajachat.business.category;

import com.elverix.aajachat.common.bean.CategoryBean;

public class CategoryItem {
    public CategoryBean category;
    public int viewType;
}
