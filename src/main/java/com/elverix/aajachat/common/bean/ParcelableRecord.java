/*
 * Record that can be passed between Android components as a Parcel, carrying a title, an image
 * Uri, content, a time range, status and sort order.
 */
package com.elverix.aajachat.common.bean;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class ParcelableRecord implements Parcelable {
    public String title;
    public Uri imageUri;
    public int type;
    public String content;
    public long startTime;
    public long endTime;
    public long createTime;
    public int status;
    public int sortOrder;

    /**
     * Lets callers build a record and set its public fields directly.
     */
    public ParcelableRecord() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor; a field added
        // to one and not the other shifts every later value.
        dest.writeString(this.title);
        dest.writeParcelable(this.imageUri, flags);
        dest.writeInt(this.type);
        dest.writeString(this.content);
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
        dest.writeLong(this.createTime);
        dest.writeInt(this.status);
        dest.writeInt(this.sortOrder);
    }

    // Parcelable protocol
    public static final Creator<ParcelableRecord> CREATOR = new Creator<ParcelableRecord>() {

        @Override
        public ParcelableRecord createFromParcel(Parcel source) {
            return new ParcelableRecord(source);
        }

        @Override
        public ParcelableRecord[] newArray(int size) {
            return new ParcelableRecord[size];
        }
    };

    protected ParcelableRecord(Parcel in) {
        this.title = in.readString();
        // The Uri class loader is passed so the stored Uri can be rebuilt.
        this.imageUri = in.readParcelable(Uri.class.getClassLoader());
        this.type = in.readInt();
        this.content = in.readString();
        this.startTime = in.readLong();
        this.endTime = in.readLong();
        this.createTime = in.readLong();
        this.status = in.readInt();
        this.sortOrder = in.readInt();
    }
}
