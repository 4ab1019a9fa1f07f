/*
 * Holds one media entry: its file path, timestamps, duration, kind code and pixel size.
 * MediaLoader fills it through the constructors, and folder scans fill it through the no-arg
 * constructor and setters. Equality and hashing both go by sourcePath only, so two entries for the
 * same file match even if their other fields differ.
 */
package com.elverix.aajachat.business.offline.video;

import java.io.Serializable;

public class LocalMedia implements Serializable {

    private String sourcePath;
    private String compressPath;
    private String cutPath;
    private long duration;
    private long lastUpdateAt;
    private boolean isChecked;
    private boolean isCut;
    public int position;
    private int num;
    private int type;
    private int width;
    private int height;
    private long lastModified;
    private String selectedMusicId;

    /**
     * Used by the video query with type 2: updateAt becomes lastUpdateAt and duration is kept,
     * while width and height stay 0.
     */
    public LocalMedia(String sourcePath, long updateAt, long duration, int i) {
        this.sourcePath = sourcePath;
        this.duration = duration;
        this.lastUpdateAt = updateAt;
        this.type = i;
    }


    /**
     * The second argument is stored as lastUpdateAt, not duration, so duration stays 0 until
     * setDuration runs; MediaLoader passes the row's modified date here.
     */
    public LocalMedia(String path, long duration, int type, int w, int h) {
        sourcePath = path;
        lastUpdateAt = duration;
        this.type = type;
        width = w;
        height = h;
    }

    /**
     * Left with default values; folder scans then set only sourcePath and lastModified.
     */
    public LocalMedia() {

    }


    public long getLastModified() {
        return lastModified;
    }


    public long getDuration() {
        return duration;
    }


    public int getHeight() {
        return this.height;
    }

    public long getLastUpdateAt() {
        return lastUpdateAt;
    }

    public String getSourcePath() {
        return sourcePath;
    }

    @Override
    public boolean equals(Object o) {
        // Entries with the same sourcePath are equal; the last branch is Object's identity check,
        // which the first branch already covers.
        LocalMedia media = (LocalMedia) o;
        if (this == media) {
            return true;
        }
        if (sourcePath.equals(media.sourcePath)) {
            return true;
        }
        return super.equals(o);
    }

    public int getType() {
        return this.type;
    }

    public int getWidth() {
        return width;
    }

    /**
     * This hashes the content of sourcePath, so entries that are equal by path get the same hash.
     */
    @Override
    public int hashCode() {
        // A null path hashes to 0.
        return sourcePath == null ? 0 : sourcePath.hashCode();
    }

    @Override
    public String toString() {
        // Width, height and lastModified are not included in this text.
        return "LocalMedia{sourcePath='" + sourcePath + '\'' +
                ", compressPath='" + compressPath + '\'' +
                ", cutPath='" + cutPath + '\'' +
                ", duration=" + duration +
                ", lastUpdateAt=" + lastUpdateAt +
                ", isChecked=" + isChecked +
                ", isCut=" + isCut +
                ", position=" + position +
                ", num=" + num +
                ", type=" + type +
                ", selectedMusicId=" + selectedMusicId +
                '}';
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
    }
}
