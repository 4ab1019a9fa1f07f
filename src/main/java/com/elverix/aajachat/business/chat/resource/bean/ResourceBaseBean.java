package com.elverix.aajachat.business.chat.resource.bean;

import androidx.annotation.Keep;

import c.a.a.h.b_2;

import java.io.Serializable;

@Keep
public class ResourceBaseBean implements Serializable {
    /**
     * -1 means no media type has been set.
     */
    @b_2(name = "media_type")
    public int mType = -1;
}
