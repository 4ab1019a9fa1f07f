/*
 * Holds a group ownership change parsed by fastjson: the accounts of the new master and of the
 * previous one.
 */
package com.elverix.aajachat.business.chat.bean;

import com.alibaba.fastjson.annotation.JSONField;

import com.elverix.aajachat.common.user.account.UserAccountBean;

public class MasterTransferBean {

    @JSONField(name = "new_master")
    public UserAccountBean newMaster;
    @JSONField(name = "origin_master")
    public UserAccountBean originMaster;
}
