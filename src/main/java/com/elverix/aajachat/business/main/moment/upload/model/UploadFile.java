/*
 * Describes one file to upload: its local path and a numeric media type, which is sent as a form
 * field.
 */
package com.elverix.aajachat.business.main.moment.upload.model;

public class UploadFile extends UploadEntry {
    public String path;
    public int mediaType;
}
