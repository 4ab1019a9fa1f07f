package com.elverix.aajachat.business.wishingtree;

import lib.json.core.annotation.JsonField;

/**
 * Wish record parsed from JSON by the field names in the annotations.
 */
public class WishItem {

    // 心愿ID
    @JsonField(name = "wish_id")
    public String wishId;


    // 信息者的UID
    @JsonField(name = "app_uid")
    public int appUid;

    // 信息者的国家
    @JsonField(name = "country")
    public String country;

    // 许愿的昵称
    @JsonField(name = "nickname")
    public String nickname;

    // 头像
    @JsonField(name = "thumbnail")
    public String thumbnail;

    // 心愿头像
    @JsonField(name = "wish_thumbail")
    public String wishThumbnail;

    // 心愿内容
    @JsonField(name = "wish_content")
    public String wishContent;

    @JsonField(name = "create_time")
    public long createTime;

    @JsonField(name = "chat_id")
    public String chatId;

}
