/*
 * Media entry for a resource detail that adds a duration to ResourceMediaBean; @Keep stops code
 * shrinking from removing the class that JSON mapping needs.
 */
package com.elverix.aajachat.business.resourcedetail.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import com.elverix.aajachat.business.chat.resource.bean.ResourceMediaBean;

@Keep
public class ResourceMediaFileBean extends ResourceMediaBean {

  @JSONField(name = "duration")
  public long mDuration;
}
