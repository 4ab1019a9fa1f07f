/*
 * Base bean whose media type is read from the JSON key media_type and stays -1 when that key is
 * absent.
 */
package com.elverix.aajachat.business.chat.resource.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

@Keep
public class ResourceBaseBean implements Serializable {
    @JSONField(name = "media_type")
    public int mType = -1;
}
