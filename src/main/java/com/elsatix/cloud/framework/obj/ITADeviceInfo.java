/*
 * Describes one device as a Parcelable: id, brand, name, MAC, online state, background color,
 * device key and two optional Bundles for custom data and user config. writeBundle and readBundle
 * carry null Bundles through a Parcel as null, so unset Bundles survive a round trip.
 */
package com.elsatix.cloud.framework.obj;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel order is id, brand, name, mac, online (int 1/0), bgColor, custom, userConfig, deviceKey; both
 * sides must keep this order.
 */
public class ITADeviceInfo implements Parcelable {
    private String mId;
    private String mBrand;
    private String mName;
    private String mMac;
    private String mDeviceKey;

    public String getmDeviceKey() {
        return mDeviceKey;
    }

    public void setmDeviceKey(String mDeviceKey) {
        this.mDeviceKey = mDeviceKey;
    }

    private boolean mOnline;
    private String mBgColor;
    private Bundle mCustom;

    public Bundle getmUserConfig() {
        return mUserConfig;
    }

    public void setmUserConfig(Bundle mUserConfig) {
        this.mUserConfig = mUserConfig;
    }

    private Bundle mUserConfig;

    /**
     * The background color, custom Bundle and user config are left null here. The background color
     * has no setter, so it only gets a value through the Parcel constructor.
     */
    public ITADeviceInfo(String id, String brandId, String name, String mac, boolean online,String deviceKey) {
        mId = id;
        mBrand = brandId;
        mName = name;
        mMac = mac;
        mOnline = online;
        mDeviceKey = deviceKey;
    }

    public String getId() {
        return mId;
    }

    public String getmBrand() {
        return mBrand;
    }

    public String getmMac() {
        return mMac;
    }

    public boolean ismOnline() {
        return mOnline;
    }

    public String getmBgColor() {
        return mBgColor;
    }

    public Bundle getmCustom() {
        return mCustom;
    }

    public void setmCustom(Bundle mCustom) {
        this.mCustom = mCustom;
    }

    public String getName() {
        return mName;
    }


    public ITADeviceInfo(Parcel in) {
        mId = in.readString();
        mBrand = in.readString();
        mName = in.readString();
        mMac = in.readString();
        // Any stored int other than 1 reads back as offline.
        mOnline = in.readInt() == 1;
        mBgColor = in.readString();
        mCustom = in.readBundle();
        mUserConfig = in.readBundle();
        mDeviceKey = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mBrand);
        dest.writeString(mName);
        dest.writeString(mMac);
        dest.writeInt(mOnline ? 1 : 0);
        dest.writeString(mBgColor);
        dest.writeBundle(mCustom);
        dest.writeBundle(mUserConfig);
        dest.writeString(mDeviceKey);
    }

    /**
     * Android finds this field by the name CREATOR when unparceling. createFromParcel depends on
     * the Parcel constructor matching writeToParcel's field order.
     */
    public static final Creator<ITADeviceInfo> CREATOR = new Creator<ITADeviceInfo>() {
        @Override
        public ITADeviceInfo createFromParcel(Parcel in) {
            return new ITADeviceInfo(in);
        }

        @Override
        public ITADeviceInfo[] newArray(int size) {
            return new ITADeviceInfo[size];
        }
    };

}
