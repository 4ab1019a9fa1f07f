/*
 * Lets pages switch the main tab and ask whether it is ready.
 */
package com.elverix.aajachat.business.main;

public interface MainNavigator {

    /**
     * 选择Tab
     */
    void selectTab(int index);

    boolean isReady();
}
