package com.elverix.aajachat.business.resourcedetail.bean;

import androidx.annotation.Keep;

import c.a.a.h.b_2;

import com.elverix.aajachat.business.chat.resource.bean.ResourceMediaBean;

@Keep
public class ResourceMediaFileBean extends ResourceMediaBean {

  /**
   * Media length as delivered under the "duration" key.
   */
  @b_2(name = "duration")
  public long mDuration;
}
