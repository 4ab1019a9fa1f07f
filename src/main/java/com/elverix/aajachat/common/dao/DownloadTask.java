/*
 * Holds one download's state: the columns stored through DownloadTaskDao plus two runtime-only
 * fields. A Builder creates new tasks before they are saved. A new task has a null id;
 * DownloadTaskDao fills the id in after insert, and its hasKey test uses that null to tell an
 * unsaved task from a stored one.
 */
package com.elverix.aajachat.common.dao;

/**
 * Entity mapped to table "DOWNLOAD_TASK".
 */
public class DownloadTask {

    /**
     * Boxed so that null can mark a row not yet inserted; SQLite then assigns the value.
     */
    private Long id;
    private int downloadId;
    private String url;
    private String coverUrl;
    private String fileDir;
    private String name;
    private int type;
    private int status;
    private long size;
    private long progressSize;
    private long downloadTime;
    private int width;
    private int height;
    private int duration;
    /**
     * Stored as INTEGER 1 or 0 by DownloadTaskDao; any non-zero value reads back as true.
     */
    private boolean isRead;
    private boolean isNew;

    // In-memory only: neither field has a column.
    /** Percent done, 0 to 100. */
    public int progress;
    public boolean isAutoRetry;

    /**
     * Parameter order must match the cursor column order used by DownloadTaskDao.readEntity.
     */
    public DownloadTask(Long id, int downloadId, String url, String coverUrl, String fileDir, String name, int type, int status, long size, long progressSize, long downloadTime, int width, int height, int duration, boolean isRead, boolean isNew) {
        this.id = id;
        this.downloadId = downloadId;
        this.url = url;
        this.coverUrl = coverUrl;
        this.fileDir = fileDir;
        this.name = name;
        this.type = type;
        this.status = status;
        this.size = size;
        this.progressSize = progressSize;
        this.downloadTime = downloadTime;
        this.width = width;
        this.height = height;
        this.duration = duration;
        this.isRead = isRead;
        this.isNew = isNew;
    }

    /**
     * Leaves every field at its Java default (id null, numbers 0, flags false); Builder starts
     * from this state.
     */
    public DownloadTask() {
    }

    public String getCoverUrl() {
        return coverUrl;
    }
    public int getDownloadId() {
        return downloadId;
    }
    public long getDownloadTime() {
        return downloadTime;
    }
    public int getDuration() {
        return duration;
    }
    public String getFileDir() {
        return fileDir;
    }
    public int getHeight() {
        return height;
    }
    public Long getId() {
        return id;
    }
    public boolean getIsNew() {
        return isNew;
    }
    public boolean getIsRead() {
        return isRead;
    }
    public String getName() {
        return name;
    }
    public long getProgressSize() {
        return progressSize;
    }
    public long getSize() {
        return size;
    }
    public int getStatus() {
        return status;
    }
    public int getType() {
        return type;
    }
    public String getUrl() {
        return url;
    }
    public int getWidth() {
        return width;
    }
    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }
    public void setDownloadId(int downloadId) {
        this.downloadId = downloadId;
    }
    public void setDownloadTime(long downloadTime) {
        this.downloadTime = downloadTime;
    }
    public void setDuration(int duration) {
        this.duration = duration;
    }
    public void setFileDir(String fileDir) {
        this.fileDir = fileDir;
    }
    public void setHeight(int height) {
        this.height = height;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public void setIsNew(boolean isNew) {
        this.isNew = isNew;
    }
    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }
    public void setName(String name) {
        this.name = name;
    }
    public void setProgressSize(long progressSize) {
        this.progressSize = progressSize;
    }
    public void setSize(long size) {
        this.size = size;
    }
    public void setStatus(int status) {
        this.status = status;
    }
    public void setType(int type) {
        this.type = type;
    }
    public void setUrl(String url) {
        this.url = url;
    }
    public void setWidth(int width) {
        this.width = width;
    }

    /** The downloaded file: fileDir followed by name. */
    public String getPath() {
        // No separator is inserted: fileDir "/dl/" with name "a.mp4" gives "/dl/a.mp4", so fileDir
        // has to end with one. A null part appears as the text "null".
        return fileDir + name;
    }

    public static class Builder {
        /**
         * The builder holds one task from the start, and each builder method writes straight into
         * it.
         */
        private final DownloadTask task = new DownloadTask();

        public Builder coverUrl(String coverUrl) {
            task.setCoverUrl(coverUrl);
            return this;
        }

        public Builder url(String url) {
            task.setUrl(url);
            return this;
        }

        public Builder name(String name) {
            task.setName(name);
            return this;
        }

        public Builder type(int type) {
            task.setType(type);
            return this;
        }

        public Builder fileDir(String fileDir) {
            task.setFileDir(fileDir);
            return this;
        }

        public Builder width(int width) {
            task.setWidth(width);
            return this;
        }

        public Builder height(int height) {
            task.setHeight(height);
            return this;
        }

        public Builder duration(int duration) {
            task.setDuration(duration);
            return this;
        }

        /**
         * Returns the same instance every time without copying, so builder calls made after build
         * still change the task already handed out. Fields with no builder method, such as status,
         * downloadId, size and the two flags, stay at their defaults, and id stays null so the key
         * is generated on insert.
         */
        public DownloadTask build() {
            return task;
        }
    }
}
