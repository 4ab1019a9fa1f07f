/*
 * Lets a page ask the pager to move back or forward one page.
 */
package com.elverix.aajachat.business.preview.pager;

public interface PagerNavigationListener {
    void onPrevious();

    void onNext();
}
