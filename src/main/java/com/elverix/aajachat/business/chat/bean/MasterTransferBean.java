package com.elverix.aajachat.business.chat.bean;

import c.a.a.h.b_2;

import com.elverix.aajachat.common.user.account.UserAccountBean;

/**
 * Holds the previous and new group master after an ownership transfer.
 */
public class MasterTransferBean {

    @b_2(name = "new_master")
    public UserAccountBean newMaster;
    @b_2(name = "origin_master")
    public UserAccountBean originMaster;
}
