/*
 * Parcelable value object for one picked picture or video. The Parcel constructor reads the fields
 * in exactly the order writeToParcel writes them, and CREATOR ties the two together so items can
 * travel in Intents and saved state.
 */
package com.elverix.aajachat.feature.media.picker.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One picked picture or video. uri is the picker's content address (null for a plain file);
 * sizes and duration are 0 when unknown.
 */
public class MediaItem implements Parcelable {
    public long id;
    public Uri uri;
    public String path;
    public String mimeType;
    public int width;
    public int height;
    // milliseconds
    public long duration;

    public MediaItem() {
    }

    /**
     * Read order must match writeToParcel field for field; a new field has to be added at the same
     * position in both.
     */
    protected MediaItem(Parcel in) {
        id = in.readLong();
        uri = in.readParcelable(Uri.class.getClassLoader());
        path = in.readString();
        mimeType = in.readString();
        width = in.readInt();
        height = in.readInt();
        duration = in.readLong();
    }

    public String getPath() {
        return path;
    }

    /**
     * A null mimeType counts as neither video nor GIF.
     */
    public boolean isVideo() {
        return mimeType != null && mimeType.startsWith("video/");
    }

    public boolean isGif() {
        return "image/gif".equals(mimeType);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeParcelable(uri, flags);
        dest.writeString(path);
        dest.writeString(mimeType);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeLong(duration);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable needs this field; the framework uses it to rebuild single items and arrays from a
     * Parcel.
     */
    public static final Creator<MediaItem> CREATOR = new Creator<MediaItem>() {
        @Override
        public MediaItem createFromParcel(Parcel in) {
            return new MediaItem(in);
        }

        @Override
        public MediaItem[] newArray(int size) {
            return new MediaItem[size];
        }
    };
}
