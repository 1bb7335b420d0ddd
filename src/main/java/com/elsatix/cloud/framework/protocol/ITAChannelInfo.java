/*
 * Holds the per-peer channel state used when building frames. That state is a bitmask of the
 * networks (WLAN, internet) that currently reach the peer, its IP address, a one-byte security
 * header, a rolling 16-bit serial counter, and two tables of pending commands and their timeout
 * tasks keyed by serial number. ITADataFrameFactory.pack reads the sequence, padding and security
 * bytes from it. recordCommand and forgetCommand write and clear both tables together, so a lookup
 * by serial finds both entries or neither.
 */
package com.elsatix.cloud.framework.protocol;

import android.util.Log;
import android.util.SparseArray;

import com.elsatix.cloud.framework.util.ITALogger;

public class ITAChannelInfo {
	public static final String TAG = "ITAChannelInfo";
	
	/**
	 * Values are bit flags OR-ed into mNetworkType; OFFLINE (0) means no bit is set.
	 */
	public static final int NETWORK_TYPE_OFFLINE = 0;
	public static final int NETWORK_TYPE_WLAN = 1;
	public static final int NETWORK_TYPE_INTERNET = 1 << 1;
	
	private String mId;
	
	private int mMajorVersion;
	private int mMinorVersion;
	private int mSerialNumber;
	private int mFlag = 0;
	/**
	 * One header byte sent in every frame: bit 7 encrypted, bit 6 can send, bit 5 use private key,
	 * all set by configSecurity.
	 */
	private byte[] mSecureBytes = new byte[1];
	private byte[] mPaddingBytes = new byte[1];
	
	private String mIpAddress;
	private int mNetworkType;
	
	//serial number -> pending command / its timeout task
	private SparseArray<ITACommandHolder> mCommandCache = new SparseArray<ITACommandHolder>();
	private SparseArray<Runnable> mTimeCache=new SparseArray<Runnable>();
	
	public ITAChannelInfo(String id) {
		mId = id;
		mMajorVersion = 1;
		mMinorVersion = 0;
	}
	
	public String getId() {
		return mId;
	}
	
	/**
	 * Changes only the bits of the given network and leaves the others, returning true only when
	 * the state actually changed. Example: mNetworkType 3 (WLAN|INTERNET) and
	 * updateNetworkType(WLAN, false) gives 3 & ~1 = 2 and returns true; repeating the call returns
	 * false.
	 */
	public boolean updateNetworkType(final int networkType, final boolean isConnected) {
		if (isAvailableForNetwork(networkType) != isConnected) {
			int netType = isConnected ? networkType : 0;
			mNetworkType = (mNetworkType & (~networkType)) | netType;
			
			return true;
		}
		return false;
	}
	
	public boolean isActived() {
		return mNetworkType != NETWORK_TYPE_OFFLINE;
	}
	
	public boolean isAvailableForNetwork(int networkType) {
		return (mNetworkType & networkType) != 0;
	}
	
	public void configSecurity(final boolean isEncrypted, final boolean canSend, final boolean usePrivateKey) {
		// Clears all bits first, so flags from an earlier call never survive.
		mSecureBytes[0] &= 0;
		mSecureBytes[0] |= isEncrypted ? 0x01 << 7 : 0;
		mSecureBytes[0] |= canSend ? 0x01 << 6 : 0;
		mSecureBytes[0] |= usePrivateKey ? 0x01 << 5 : 0;
	}
	
	public int getNetworkType() {
		return mNetworkType;
	}
	
	public void updateIpAddress(String ipAddress) {
		mIpAddress = ipAddress;
	}
	
	public String getIpAddress() {
		return mIpAddress;
	}
	
	public int getMajorVersion() {
		return mMajorVersion;
	}
	
	public int getMinorVersion() {
		return mMinorVersion;
	}
	
	/**
	 * Pre-increments and wraps from 65535 back to 1, so the value always fits the two bytes pack
	 * writes and 0 is never handed out.
	 */
	public int sequensor() {
		++mSerialNumber;
		if (mSerialNumber > 65535)
			mSerialNumber = 1;
		return mSerialNumber;
	}
	
	public int getCurrentSequence() {
		return mSerialNumber;
	}
	
	public int getFlag() {
		return mFlag;
	}
	
	/**
	 * True only when both the encrypted and can-send bits are set, the same test the factory's
	 * testFrameEncrypted applies on receive.
	 */
	public boolean isSecurity() {
		return (mSecureBytes[0] & (0x01 << 7)) != 0 && (mSecureBytes[0] & (0x01 << 6)) != 0;
	}

	public boolean usePrivateKey() {
		int result = mSecureBytes[0] & (0x01 << 5);
		return result != 0;
	}
	
	/**
	 * Returns the internal array, not a copy, so writing into it changes the byte later frames
	 * carry.
	 */
	public byte[] getSecurityBytes() {
		return mSecureBytes;
	}
	
	public byte[] getPaddingBytes() {
		return mPaddingBytes;
	}
	
	/**
	 * Both tables are keyed by the command's serial number, so recording a second command with the
	 * same serial replaces both earlier entries.
	 */
	public void recordCommand(ITACommandHolder cmd, Runnable r) {
		mCommandCache.put(cmd.getSerialNumber(), cmd);
		mTimeCache.put(cmd.getSerialNumber(), r);
		Log.i("recordCommand", mCommandCache.get(cmd.getSerialNumber()).getId());
		
	}
	
	public ITACommandHolder remenberCommand(int identity) {
		ITACommandHolder cmd = mCommandCache.get(identity);
		if (cmd == null)
			return null;
		else
			return cmd;
	}
	
	public Runnable remenberTimout(int identity) {
		Runnable r = mTimeCache.get(identity);
		if (r==null) {
			return null;
		}else {
			ITALogger.i(TAG, "rememberTimeout");
			return r;
		}
	}
	
	public void forgetCommand(int identity) {
		mCommandCache.remove(identity);
		mTimeCache.remove(identity);
	}
}
