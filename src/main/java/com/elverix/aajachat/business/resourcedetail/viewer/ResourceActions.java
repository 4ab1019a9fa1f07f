/*
 * Declares the user actions a resource viewer responds to, including paging and sharing.
 */
package com.elverix.aajachat.business.resourcedetail.viewer;

public interface ResourceActions {
    void download();
    void close();
    void playNext();
    void share();
    void playPrevious();
    void openFullscreen();
}
