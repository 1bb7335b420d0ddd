/*
 * An immutable result that holds a status code, a message and an optional Bundle, and can be
 * passed between processes as a Parcelable. Its fields are final and set once by either
 * constructor.
 */
package com.elsatix.cloud.framework.obj;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class ITAResult implements Parcelable {
    private final int mResultCode;
    private final String mResultMsg;
    private final Bundle mResultBundle;

    public ITAResult(int statusCode, String statusMessage, Bundle bundle) {
        mResultCode = statusCode;
        mResultMsg = statusMessage;
        mResultBundle = bundle;
    }

    public int getResultCode() {
        return mResultCode;
    }

    public String getMessage() {
        return mResultMsg;
    }

    public Bundle getBundle() {
        return mResultBundle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mResultCode);
        dest.writeString(mResultMsg);
        dest.writeBundle(mResultBundle);
    }

    /**
     * This constructor is private, so parceled copies are only built through CREATOR. It reads the
     * code, message and Bundle in the order writeToParcel writes them.
     */
    private ITAResult(Parcel in) {
        mResultCode = in.readInt();
        mResultMsg = in.readString();
        mResultBundle = in.readBundle();
    }

    public static final Creator<ITAResult> CREATOR = new Creator<ITAResult>() {
        @Override
        public ITAResult createFromParcel(Parcel in) {
            return new ITAResult(in);
        }

        @Override
        public ITAResult[] newArray(int size) {
            return new ITAResult[size];
        }
    };
}
