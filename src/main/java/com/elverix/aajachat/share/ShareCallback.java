/*
 * Reports a share sheet's chosen item, or its cancellation, to the caller.
 */
package com.elverix.aajachat.share;

public interface ShareCallback {
    void onItemSelected(ShareItem item);
    void onCancel();
}
