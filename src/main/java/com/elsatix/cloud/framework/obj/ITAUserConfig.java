/*
 * Holds a user's profile strings (phone, area, address, nickname, email, sex, friends) and a
 * lazily created Bundle of custom string settings, as a Parcelable. The Parcel constructor and
 * writeToParcel must keep the same order: the seven strings as declared, then the Bundle.
 * Inserting a field in one place only shifts every later read and corrupts the values. A null
 * custom Bundle is written and read back as null.
 */
package com.elsatix.cloud.framework.obj;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class ITAUserConfig implements Parcelable {

    private String mUserPhone;
    private String mUserArea;
    private String mUserAddress;
    private String mUserNickName;
    private String mUserEmail;
    private String mUserSex;
    private String mFriends;
    private Bundle mCustom;

    public String getUserPhone() {
        return mUserPhone;
    }

    public void setUserPhone(String mUserPhone) {
        this.mUserPhone = mUserPhone;
    }

    public String getUserArea() {
        return mUserArea;
    }

    public void setUserArea(String mUserArea) {
        this.mUserArea = mUserArea;
    }

    public String getUserAddress() {
        return mUserAddress;
    }

    public void setUserAddress(String mUserAddress) {
        this.mUserAddress = mUserAddress;
    }

    public String getUserNickName() {
        return mUserNickName;
    }

    public void setUserNickName(String mUserNickName) {
        this.mUserNickName = mUserNickName;
    }

    public String getUserEmail() {
        return mUserEmail;
    }

    public void setUserEmail(String mUserEmail) {
        this.mUserEmail = mUserEmail;
    }

    public String getUserSex() {
        return mUserSex;
    }

    public void setUserSex(String mUserSex) {
        this.mUserSex = mUserSex;
    }

    public String getFriends() {
        return mFriends;
    }

    public void setFriends(String mFriends) {
        this.mFriends = mFriends;
    }

    /**
     * The Bundle is created on the first call. A repeated key replaces its earlier value.
     * getCustom returns null until this has been called.
     */
    public void setCustomConfig(String key, String value) {
        if (mCustom == null) {
            mCustom = new Bundle();
        }
        mCustom.putString(key, value);
    }

    public Bundle getCustom() {
        return mCustom;
    }

    /**
     * Friends and custom settings are left out of this text.
     */
    @Override
    public String toString() {
        return "mUserPhone= " + mUserPhone + " ,mUserArea= " + mUserArea + " ,mUserAddress= " + mUserAddress + " ,mUserNickName= " + mUserNickName
                + " ,mUserEmail= " + mUserEmail + " ,mUserSex= " + mUserSex;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ITAUserConfig() {

    }

    /**
     * The fields are read in the same sequence writeToParcel uses to write them.
     */
    public ITAUserConfig(Parcel in) {
        mUserPhone = in.readString();
        mUserArea = in.readString();
        mUserAddress = in.readString();
        mUserNickName = in.readString();
        mUserEmail = in.readString();
        mUserSex = in.readString();
        mFriends = in.readString();
        mCustom = in.readBundle();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mUserPhone);
        dest.writeString(mUserArea);
        dest.writeString(mUserAddress);
        dest.writeString(mUserNickName);
        dest.writeString(mUserEmail);
        dest.writeString(mUserSex);
        dest.writeString(mFriends);
        dest.writeBundle(mCustom);
    }

    /**
     * Android looks up this static field by the name CREATOR to recreate instances from a Parcel.
     * Renaming or removing it breaks unparceling.
     */
    public static final Creator<ITAUserConfig> CREATOR = new Creator<ITAUserConfig>() {
        @Override
        public ITAUserConfig createFromParcel(Parcel in) {
            return new ITAUserConfig(in);
        }

        @Override
        public ITAUserConfig[] newArray(int size) {
            return new ITAUserConfig[size];
        }
    };

}
