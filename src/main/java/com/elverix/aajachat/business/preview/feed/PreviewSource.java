/*
 * Contract for paged preview feeds: loadNewer and loadOlder fetch pages asynchronously and report
 * them through PreviewCallback's matching method.
 */
package com.elverix.aajachat.business.preview.feed;

import java.util.List;

public interface PreviewSource {

    void loadNewer(PreviewCallback callback);

    void loadOlder(PreviewCallback callback);

    void cancel();

    interface PreviewCallback<T> {
        void onOlderLoaded(List<T> olderItems);

        void onNewerLoaded(List<T> newerItems);
    }
}
