/*
 * Joins the like-button and video-item listener interfaces into one type for the detail presenter.
 */
package com.elverix.aajachat.business.resourcedetail;

import com.elverix.aajachat.business.resourcedetail.like.ZanButtonsLayout;
import com.elverix.aajachat.business.resourcedetail.video.VideoItemView;

public interface ResourceDetailCallback extends ZanButtonsLayout.ZanActionListener,
        VideoItemView.VideoItemListener {
}
