/*
 * Holds a task's files, the uploaded byte counts keyed by file id, and the total that progress
 * percentages are divided by.
 */
package com.elverix.aajachat.business.main.moment.upload.model;

import java.util.HashMap;
import java.util.List;

public class UploadTask extends UploadEntry {
    public List<UploadFile> files;
    public HashMap<Integer, Long> uploadedBytesById = new HashMap<>();
    public long totalBytes;
}
