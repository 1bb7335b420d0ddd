/*
 * Supplies cipher keys for frame encryption: one fixed shared key and IV, plus per-IP keys held in
 * a map keyed by address string. getKeyWithIp returns null for an address never passed to update
 * or already released.
 */
package com.elsatix.cloud.framework.protocol;

import android.support.v4.util.ArrayMap;

public class ITAKeyCache {
	
	private static final String PUBLIC_SECURE_KEY = "ABCDEF0123456789";
	private static final byte[] sPublicKey = PUBLIC_SECURE_KEY.getBytes();

	private static final String DEFAULT_IV_STR = "0123456789ABCDEF";
	private static final byte[] sIV = DEFAULT_IV_STR.getBytes();
	/**
	 * ArrayMap is not synchronized; update replaces any earlier key for the same address.
	 */
	private final ArrayMap<String, byte[]> mIpKeyCache = new ArrayMap<String, byte[]>();
	
	public byte[] getKeyWithIp(String ipAddress) {
		return mIpKeyCache.get(ipAddress);
	}
	
	public void update(final String ipAddress, final byte[] key) {
		mIpKeyCache.put(ipAddress, key);
	}

	
	public void release(final String ipAddress) {
		mIpKeyCache.remove(ipAddress);
	}

	public void releaseAll() {
		mIpKeyCache.clear();
	}

	public byte[] getPublicKey() {
		return sPublicKey;
	}
	
	public byte[] getDefaultIV() {
		return sIV;
	}
	
}
