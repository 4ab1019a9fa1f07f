/*
 * Checks whether a JSON share string parses into a BaseShareBean whose type is one of 0 through 4.
 */
package com.elverix.aajachat.share.save;

import com.alibaba.fastjson.JSONException;

import com.elverix.aajachat.common.share.ShareChat.bean.BaseShareBean;
import lib.json.core.JsonUtils;

/**
 * 分享内容类型校验工具
 *
 */
public class ShareBeanValidator {

    /**
     * 判断该内容是否是有效的分享内容
     */
    public static boolean isValidShareBean(String shareContent) {
        int type = 0;
        try {
            // A parse failure raises JSONException and returns false; a parsed type of 3 returns
            // true, and a type of 7 returns false.
            BaseShareBean base = JsonUtils.fromJson(shareContent, BaseShareBean.class);
            type = base.type;
            return (type == 2
                    || type == 1
                    || type == 4
                    || type == 3
                    || type == 0);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }
}
