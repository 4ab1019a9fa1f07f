/*
 * Base list row; subclasses overwrite the default view type -1.
 */
package com.elverix.aajachat.business.main.moment.bean;

/**
 * 列表item
 */
public class MomentItem {

    public int mViewType = -1;
}
