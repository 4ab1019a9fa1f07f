/*
 * List row that wraps one decoded moment under view type 1.
 */
package com.elverix.aajachat.business.main.moment.bean;

public class MomentBeanItem extends MomentItem {

    public MomentBean mMoment;

    public MomentBeanItem(MomentBean moment) {
        mViewType = 1;
        mMoment = moment;
    }
}
