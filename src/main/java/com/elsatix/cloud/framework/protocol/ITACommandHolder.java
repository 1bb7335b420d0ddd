/*
 * Represents one protocol command: a peer id, a reply id, a tag, a serial number, a flag byte, a
 * binary payload and a few extras. It is Parcelable so it can travel inside a Bundle.
 * ITADataFrameFactory.unpack builds one from a received frame, and pack serialises its tag,
 * serial, flag and data into an outgoing frame.
 */
package com.elsatix.cloud.framework.protocol;

import android.os.Parcel;
import android.os.Parcelable;

public class ITACommandHolder implements Parcelable {
	
	/**
	 * Required by Parcelable; rebuilds instances through the Parcel constructor.
	 */
	public static final Creator<ITACommandHolder> CREATOR = new Parcelable.Creator<ITACommandHolder>() {
		@Override
		public ITACommandHolder createFromParcel(Parcel in) {
			return new ITACommandHolder(in);
		}

		@Override
		public ITACommandHolder[] newArray(int size) {
			return new ITACommandHolder[size];
		}
	};
	
	private String mId;
	private String mReplyId;
	private int mTag;
	private int mSerialNumber;
	private int mFlag = 0;
	/**
	 * Starts empty rather than null, so getData().length is safe before any setData call.
	 */
	private byte[] mBinaryData = new byte[0];
	private String mReserved;
	private boolean isUniversal = false;
	private int mExtraNumber = -1;
	
	/**
	 * Reads fields in exactly the order writeToParcel writes them; the payload comes as a length
	 * int then its bytes, and the universal flag as an int 0 or 1.
	 */
	public ITACommandHolder(Parcel in) {
		mId = in.readString();
		mReplyId = in.readString();
		mSerialNumber = in.readInt();
		mFlag = in.readInt();
		mBinaryData = new byte[in.readInt()];
		in.readByteArray(mBinaryData);
		mExtraNumber = in.readInt();
		mTag = in.readInt();
		isUniversal = in.readInt() != 0;
		mReserved = in.readString();
	}
	
	public ITACommandHolder(String id) {
		mId = id;
	}
	
	public String getId() {
		return mId;
	}
	
	public String getReplay() {
		return mReplyId;
	}
	
	public void setReply(String replyId) {
		mReplyId = replyId;
	}

	public int getSerialNumber() {
		return mSerialNumber;
	}

	public void setSerialNumber(int serialNumber) {
		mSerialNumber = serialNumber;
	}

	public int getFlag() {
		return mFlag;
	}

	public void setFlag(int flag) {
		mFlag = flag;
	}

	public int getTag() {
		return mTag;
	}

	public void setTag(int tag) {
		mTag = tag;
	}
	
	public void setReserved(String reserved) {
		mReserved = reserved;
	}
	
	public String getReserved(String replyId) {
		return mReserved;
	}
	
	public byte[] getData() {
		return mBinaryData;
	}
	
	/**
	 * Null is ignored so the payload never becomes null; the array is stored without copying.
	 */
	public void setData(final byte[] data) {
		if (data == null)
			return;
		mBinaryData = data;
	}
	
	public void setUniversal(Boolean isUniversal){
	    this.isUniversal=isUniversal;
	}
	
	public boolean isUniversal(){
	    return this.isUniversal;
	}

	public int getmExtraNumber() {
		return mExtraNumber;
	}

	public void setmExtraNumber(int mExtraNumber) {
		this.mExtraNumber = mExtraNumber;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * This order defines the parcel layout the Parcel constructor reads, so changing one side
	 * alone shifts every later field.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mId);
		dest.writeString(mReplyId);
		dest.writeInt(mSerialNumber);
		dest.writeInt(mFlag);
		dest.writeInt(mBinaryData.length);
		dest.writeByteArray(mBinaryData);
		dest.writeInt(mExtraNumber);
		dest.writeInt(mTag);
		dest.writeInt(isUniversal ? 1 : 0);
		dest.writeString(mReserved);
	}
}
