/*
 * List footer row with no data, marked by view type 10.
 */
package com.elverix.aajachat.business.main.moment.bean;

public class MomentFooterItem extends MomentItem {

    public MomentFooterItem() {
        mViewType = 10;
    }
}
