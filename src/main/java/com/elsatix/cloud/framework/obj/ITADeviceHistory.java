/*
 * A Parcelable record of one history entry made of id, value and time strings, any of which may be
 * null. The Parcel constructor reads them in the same order writeToParcel writes them, so a new
 * field must be added to both at the same position.
 */
package com.elsatix.cloud.framework.obj;

import android.os.Parcel;
import android.os.Parcelable;

public class ITADeviceHistory implements Parcelable {
    public String getHistoryId() {
        return mHistoryId;
    }

    public void setHistoryId(String mHistoryId) {
        this.mHistoryId = mHistoryId;
    }

    public String getValue() {
        return mValue;
    }

    public void setValue(String mValue) {
        this.mValue = mValue;
    }

    public String getTime() {
        return mTime;
    }

    public ITADeviceHistory() {
    }

    public void setTime(String mTime) {
        this.mTime = mTime;
    }

    private String mHistoryId;
    private String mValue;
    private String mTime;

    public ITADeviceHistory(Parcel in) {
        mHistoryId = in.readString();
        mValue = in.readString();
        mTime = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mHistoryId);
        dest.writeString(mValue);
        dest.writeString(mTime);
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild instances from a Parcel.
     * Renaming or removing it breaks unparceling.
     */
    public static final Creator<ITADeviceHistory> CREATOR = new Creator<ITADeviceHistory>() {
        @Override
        public ITADeviceHistory createFromParcel(Parcel in) {
            return new ITADeviceHistory(in);
        }

        @Override
        public ITADeviceHistory[] newArray(int size) {
            return new ITADeviceHistory[size];
        }
    };
}
