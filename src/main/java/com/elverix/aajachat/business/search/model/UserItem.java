/*
 * A result entry of view type 2 that carries a GroupBean.UserInfo in userInfo.
 */
package com.elverix.aajachat.business.search.model;

import com.elverix.aajachat.common.bean.GroupBean;

public class UserItem extends ResultItem {
    public GroupBean.UserInfo userInfo;
    public UserItem() {
        this.viewType = 2;
    }
}
