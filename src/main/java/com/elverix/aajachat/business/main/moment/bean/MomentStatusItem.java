/*
 * Status row in the list, always given view type 11.
 */
package com.elverix.aajachat.business.main.moment.bean;

public class MomentStatusItem extends MomentItem {

    public MomentStatusItem(int type) {
        mViewType = 11;
    }
}
