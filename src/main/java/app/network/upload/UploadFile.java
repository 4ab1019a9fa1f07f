/*
 * Holds one file to send as a multipart part: form field name, file and mime type.
 */
package app.network.upload;

import java.io.File;

import okhttp3.RequestBody;

public class UploadFile {
    /**
     * No constructor here sets body, so getBody returns null.
     */
    private RequestBody body;
    private String fieldName;
    private File file;
    private String mimeType;

    public UploadFile(String fieldName, File file, String mimeType) {
        this.fieldName = fieldName;
        this.file = file;
        this.mimeType = mimeType;
    }

    public RequestBody getBody() {
        return body;
    }

    public File getFile() {
        return file;
    }

    public String getFieldName() {
        return fieldName;
    }

    public String getMimeType() {
        return mimeType;
    }

    /**
     * Gives an empty string, not null, when no file is set.
     */
    public String getFileName() {
        if (file != null) return file.getName();
        return "";
    }
}
