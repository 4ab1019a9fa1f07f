/*
 * Describes one file form field for an upload, made of field name, file, mime type and an optional
 * prebuilt RequestBody, on top of the query parameters inherited from RequestParams.
 */
package app.network.upload;

import java.io.File;

import okhttp3.RequestBody;

public class FileParams extends RequestParams {
    private RequestBody body; // 自定义RequestBody时使用
    private String fieldName;
    private File file;
    private String mimeType;

    public FileParams(String fieldName, File file, String mimeType) {
        this.fieldName = fieldName;
        this.file = file;
        this.mimeType = mimeType;
    }

    public RequestBody getBody() {
        return body;
    }

    public String getFieldName() {
        return fieldName;
    }

    public String getMimeType() {
        return mimeType;
    }

    public File getFile() {
        return file;
    }

    /**
     * Gives an empty string, not null, when no file is set.
     */
    public String getFileName() {
        if (file != null) return file.getName();
        return "";
    }

    /**
     * Only this constructor sets body; after the three-argument one, getBody returns null.
     */
    public FileParams(String fieldName, File file, String mimeType, RequestBody body) {
        this.fieldName = fieldName;
        this.file = file;
        this.mimeType = mimeType;
        this.body = body;
    }
}
