/*
 * Plain data holder for one wish, filled by fastjson from the JSON keys named in each @JSONField,
 * including the key "wish_thumbail". Fields are public and unchecked, so a missing key leaves null
 * or zero.
 */
package com.elverix.aajachat.business.wishingtree;

import com.alibaba.fastjson.annotation.JSONField;

public class WishItem {

    // 心愿ID
    @JSONField(name = "wish_id")
    public String wishId;


    // 信息者的UID
    @JSONField(name = "app_uid")
    public int appUid;

    // 信息者的国家
    @JSONField(name = "country")
    public String country;

    // 许愿的昵称
    @JSONField(name = "nickname")
    public String nickname;

    // 头像
    @JSONField(name = "thumbnail")
    public String thumbnail;

    // 心愿头像
    @JSONField(name = "wish_thumbail")
    public String wishThumbnail;

    // 心愿内容
    @JSONField(name = "wish_content")
    public String wishContent;

    /**
     * Taken from create_time as a long; its unit is not fixed by this class.
     */
    @JSONField(name = "create_time")
    public long createTime;

    @JSONField(name = "chat_id")
    public String chatId;

}
