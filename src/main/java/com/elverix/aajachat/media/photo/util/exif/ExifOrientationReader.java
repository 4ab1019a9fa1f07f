package com.elverix.aajachat.media.photo.util.exif;

import androidx.exifinterface.media.ExifInterface;

import java.io.IOException;

/**
 * Rotation in degrees that the camera recorded in a photo's EXIF data.
 */
public class ExifOrientationReader {

    /** 0, 90, 180 or 270; 0 when the file has no readable orientation. */
    public static int readRotation(String path) {
        // A missing or unreadable file gives 0, the same as an upright photo.
        try {
            return new ExifInterface(path).getRotationDegrees();
        } catch (IOException e) {
            return 0;
        }
    }
}
