/*
 * Receives the results of an upload task: percentage progress, completion with one media id per
 * file index, or partial completion where failed files hold empty ids.
 */
package com.elverix.aajachat.business.main.moment.upload;

import android.util.SparseArray;

import com.elverix.aajachat.business.main.moment.upload.model.UploadEntry;

public interface UploadListener<T extends UploadEntry> {
  void onProgress(T entry, int progress);

  void onComplete(T entry, SparseArray<String> mediaIds);

  void onPartialComplete(T entry, SparseArray<String> mediaIds, int failedIndex);
}
