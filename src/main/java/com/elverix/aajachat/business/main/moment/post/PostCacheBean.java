/*
 * Draft saved as JSON: selected media under media_list and the trimmed text under content; @Keep
 * stops shrinking from removing these fields.
 */
package com.elverix.aajachat.business.main.moment.post;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.elverix.aajachat.business.chat.bean.message.ChatMediaBean;

import java.util.List;

@Keep
public class PostCacheBean {
    @JSONField(name = "media_list")
    public List<ChatMediaBean> mChooseFile;
    @JSONField(name = "content")
    public String mContent;
}
