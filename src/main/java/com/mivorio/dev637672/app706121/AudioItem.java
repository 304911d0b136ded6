/*
 * Parcelable with no state: writeToParcel writes nothing and CREATOR builds a fresh instance
 * through the private constructor, so every unparceled AudioItem is identical.
 */
package com.mivorio.dev637672.app706121;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable {

    @SuppressWarnings("UnusedDeclaration")
    public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>() {
        @Override
        public AudioItem createFromParcel(Parcel source) {
            // Reads nothing back, matching the empty writeToParcel.
            return new AudioItem();
        }

        @Override
        public AudioItem[] newArray(int size) {
            return new AudioItem[size];
        }
    };

    private AudioItem() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

}
