package com.elverix.aajachat.business.main.explore2;

import com.elverix.aajachat.common.bean.GroupBean;

/**
 * A page inside the explore tab that can be made visible and report its group.
 */
public interface ChatPage {
    /**
     * Called when the page becomes the selected tab, or when its already selected tab is clicked
     * again.
     */
    void onPageVisible();

    GroupBean getGroupBean();
}
