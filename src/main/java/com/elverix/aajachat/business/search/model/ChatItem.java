/*
 * A result entry of view type 3 that carries a MomentVideoBean in chatBean.
 */
package com.elverix.aajachat.business.search.model;

import com.elverix.aajachat.common.bean.MomentVideoBean;

public class ChatItem extends ResultItem {
    public MomentVideoBean chatBean;
    public ChatItem() {
        this.viewType = 3;
    }
}
