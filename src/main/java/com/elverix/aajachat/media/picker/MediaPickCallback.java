/*
 * Callback receiving the picked media as URIs alongside their file paths.
 */
package com.elverix.aajachat.media.picker;

import android.net.Uri;

import java.util.List;

public interface MediaPickCallback {
    void onMediaPicked(List<Uri> uris, List<String> pathes);
}
