/*
 * Holds a device's name, area, push setting (true by default) and optional string extras as a
 * Parcelable. writeToParcel writes name, area, push as an int, then the custom Bundle. The Parcel
 * constructor reads them back in exactly that order, so a field added to one must be added to the
 * other at the same position.
 */
package com.elsatix.cloud.framework.obj;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class ITADeviceConfig implements Parcelable {
    private String mDeviceName;
    private String mDeviceArea;
    private boolean mIsPush=true;

    public String getDeviceName() {
        return mDeviceName;
    }

    public void setDeviceName(String mDeviceName) {
        this.mDeviceName = mDeviceName;
    }

    public String getDeviceArea() {
        return mDeviceArea;
    }

    public void setDeviceArea(String mDeviceArea) {
        this.mDeviceArea = mDeviceArea;
    }

    public boolean isPush() {
        return mIsPush;
    }

    public void setPush(boolean mIsPush) {
        this.mIsPush = mIsPush;
    }

    /**
     * Returns null until setCustom has been called at least once.
     */
    public Bundle getCustom() {
        return mCustom;
    }

    /**
     * The Bundle is created on the first call. A repeated key overwrites its earlier value.
     */
    public void setCustom(String key,String value) {
        if (mCustom == null){
            mCustom = new Bundle();
        }
        mCustom.putString(key,value);
    }

    private Bundle mCustom;

    public ITADeviceConfig() {
    }

    @Override
    public String toString() {
        // The custom Bundle is not included in this text.
        return "mDeviceName= " + mDeviceName + " ,mDeviceArea= " + mDeviceArea + " ,mIsPush= " + mIsPush;
    }

    public ITADeviceConfig(String nickName, String area) {
        mDeviceName = nickName;
        mDeviceArea = area;
    }

    public ITADeviceConfig(Parcel in) {
        mDeviceName = in.readString();
        mDeviceArea = in.readString();
        // Any stored int other than 1 reads back as false.
        mIsPush = in.readInt() == 1;
        mCustom = in.readBundle();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mDeviceName);
        dest.writeString(mDeviceArea);
        dest.writeInt(mIsPush ? 1 : 0);
        dest.writeBundle(mCustom);
    }

    public static final Parcelable.Creator<ITADeviceConfig> CREATOR
            = new Parcelable.Creator<ITADeviceConfig>() {
        public ITADeviceConfig createFromParcel(Parcel in) {
            return new ITADeviceConfig(in);
        }

        public ITADeviceConfig[] newArray(int size) {
            return new ITADeviceConfig[size];
        }
    };
}
