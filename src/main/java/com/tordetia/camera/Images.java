/*
 * Wraps one photo path so that a list of them can go into an intent as parcelables; the parcel
 * holds just that one path string.
 */
package com.tordetia.camera;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A captured photo's file path; parcelable so a list of them travels as the "upload" extra.
 */
public class Images implements Parcelable {
    public String path;

    public Images(String path) {
        this.path = path;
    }

    protected Images(Parcel in) {
        path = in.readString();
    }

    public static final Creator<Images> CREATOR = new Creator<Images>() {
        @Override
        public Images createFromParcel(Parcel in) {
            return new Images(in);
        }

        @Override
        public Images[] newArray(int size) {
            return new Images[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with the Parcel constructor, which reads back this single string.
        dest.writeString(path);
    }
}
