/*
 * Static helpers for hex formatting, byte-array comparison and copying, long/byte conversion, a
 * length-prefixed framing scheme, MD5 hashing, regex checks on email and phone strings, and two
 * device queries. The methods share no state. Hex identities round-trip through
 * transformBytesToIdentity and transformIdentityToBytes, and divideLengthBasedValues splits the
 * output of combineBytesWithEachLengthAtFront back into the original arrays.
 */
package com.elsatix.cloud.framework.util;

import android.app.ActivityManager;
import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings({ "WeakerAccess", "unused" })
public class ITAUtilities {
	
	// Each value goes through Integer.toHexString, so there is no zero padding and negative values
	// appear in 8-digit two's-complement form; e.g. {10, 255} with ":" gives "A:FF".
	public static String integersToHexString(int[] integers, String separator) {
		if (integers == null || integers.length == 0) {
			return "";
		}
		separator = (separator == null ? "" : separator);
		StringBuilder result = new StringBuilder();
		for (Integer integer : integers) {
			result.append(Integer.toHexString(integer).toUpperCase(Locale.getDefault())).append(separator);
		}
		// Trims the separator added after the final element; the empty check above guarantees at
		// least one element was written.
		result.setLength(result.length() - separator.length());
		return result.toString();
	}
	
	// Unlike integersToHexString, each byte is masked to 0..255 and padded to two digits; e.g.
	// {0x0A, -1} with "-" gives "0A-FF".
	public static String bytesToHexString(byte[] bytes, String separator) {
		if (bytes == null || bytes.length == 0) {
			return "";
		}
		separator = (separator == null ? "" : separator);
		StringBuilder result = new StringBuilder();
		for (byte b : bytes) {
			String hex = Integer.toHexString(b & 0xFF).toUpperCase(Locale.getDefault());
			if (hex.length() < 2) {
				hex = '0' + hex;
			}
			result.append(hex).append(separator);
		}
		result.setLength(result.length() - separator.length());
		return result.toString();
	}
	
	// Compares only the first length bytes and returns false if either array is null or shorter
	// than length; a length of 0 gives true for any two non-null arrays.
	public static boolean isByteArrayEquals(byte[] array1, byte[] array2, int length) {
		if (array1 == null || array2 == null
				|| array1.length < length
				|| array2.length < length) {
			return false;
		}
		for (int i = 0; i < length; i++) {
			if (array1[i] != array2[i]) {
				return false;
			}
		}
		return true;
	}
	
	// Returns null when offset + length runs past the end; e.g. offset 2, length 3 on a 6-byte
	// array copies indices 2 to 4.
	public static byte[] copyByteArray(byte[] array, int offset, int length) {
		if (array == null || offset + length > array.length) {
			return null;
		}
		byte[] result = new byte[length];
		for (int i = 0; i < length; i++) {
			result[i] = array[offset + i];
		}
		return result;
	}
	
	// Walks interfaces and their addresses in enumeration order and returns the first non-loopback
	// IPv4 address as dotted text, or null if there is none or enumeration fails.
	public static String getLocalIpAddress() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (inetAddress instanceof Inet4Address && !inetAddress.isLoopbackAddress()) {
						return inetAddress.getHostAddress();
					}
				}
			}
		} catch (SocketException ex) {
			ITALogger.e("Local IP Missing", ex);
		}
		return null;
	}
	
	public static String transformBytesToIdentity(byte[] bytes) {
		return bytesToHexString(bytes, "");
	}
	
	// Parses two hex characters per byte; an odd trailing character is ignored, e.g. "0AFF1" gives
	// {0x0A, (byte) 0xFF}.
	public static byte[] transformIdentityToBytes(String identity) {
		int length = identity.length() / 2;
		byte[] result = new byte[length];
		for (int i = 0; i < length; i++) {
			result[i] = (byte) Integer.parseInt(identity.substring(2 * i, 2 * (i + 1)), 16);
		}
		return result;
	}
	
	// Reads the first eight decoded bytes big-endian, so the identity needs at least 16 hex
	// characters or ByteBuffer throws BufferUnderflowException.
	public static long transformIdentityToLong(String identity) {
		ByteBuffer buffer = ByteBuffer.wrap(transformIdentityToBytes(identity));
		return buffer.getLong();
	}
	
	// Big-endian fold: each byte shifts the total left by 8, so {0x01, 0x02} gives 258; an empty
	// array gives 0, and beyond eight bytes only the last eight survive.
	public static long bytesToLong(byte[] bytes) {
		long result = 0;
		for (int i = 0; i < bytes.length; i++) {
			result <<= 8;
			result |= (bytes[i] & 0xFF);
		}
		return result;
	}
	
	public static byte[] longToBytes(long x) {
		ByteBuffer buffer = ByteBuffer.allocate(8);
		buffer.putLong(x);
		return buffer.array();
	}
	
	// Each array becomes a length byte plus its bytes. Longer arrays are split into 254-byte
	// chunks, each preceded by the marker 0xFF, and the remainder (0 to 254) gets a normal length
	// byte. E.g. 300 bytes become 0xFF, 254 bytes, 0x2E, 46 bytes; an empty array becomes the
	// single byte 0x00.
	public static byte[] combineBytesWithEachLengthAtFront(byte[]... data) {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		
		for (byte[] aData : data) {
			int length = aData.length;
			int offset = 0;
			while (length > 0xFE) {
				os.write(0xFF);
				os.write(aData, offset, 0xFE);
				offset += 0xFE;
				length -= 0xFE;
			}
			os.write(length);
			os.write(aData, offset, length);
		}
		
		return os.toByteArray();
	}
	
	// 0xFF chunks accumulate in os until an ordinary length byte closes the value and adds it to
	// the result. A length claiming more bytes than remain makes ByteArrayOutputStream.write throw
	// IndexOutOfBoundsException.
	public static List<byte[]> divideLengthBasedValues(byte[] lengthAtFrontData) {
		List<byte[]> result = new ArrayList<>();
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		
		int offset = 0;
		while (offset < lengthAtFrontData.length) {
			int length = lengthAtFrontData[offset++] & 0xFF;
			if (length == 0xFF) {
				os.write(lengthAtFrontData, offset, 0xFE);
				offset += 0xFE;
			} else {
				os.write(lengthAtFrontData, offset, length);
				result.add(os.toByteArray());
				// Clears the accumulator so that chunks of the next value are not merged into this
				// one.
				os.reset();
				offset += length;
			}
		}
		
		return result;
	}
	
	// Hashes the string's bytes in the platform default charset and returns the raw 16-byte
	// digest, or null if MD5 is unavailable.
	public static byte[] encodeMD5(String string) {
		MessageDigest messageDigest;
		try {
			messageDigest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException ex) {
			ITALogger.e("Can't encode to md5 string", ex);
			return null;
		}
		messageDigest.update(string.getBytes());
		return messageDigest.digest();
	}
	
	public static boolean isEmailAddressAvailable(String emailAddress) {
		Pattern pattern = Pattern.compile("^([-_]?[a-zA-Z0-9]+([-_][a-zA-Z0-9]+)*)?@[-_]?[a-zA-Z0-9]+([-_][a-zA-Z0-9]+)*[\\.][A-Za-z]{2,3}([\\.][A-Za-z]{2})?$");
		Matcher matcher = pattern.matcher(emailAddress);
		return matcher.matches();
	}
	
	public static boolean isPhoneNumberAvailable(String phoneNumber) {
		// Matches exactly 11 characters: a leading 1, one character from the bracketed class, then
		// nine digits.
		Pattern pattern = Pattern.compile("^1[3|4|5|7|8]\\d{9}$");
		Matcher matcher = pattern.matcher(phoneNumber);
		return matcher.matches();
	}

	// Looks at no more than 50 running services and returns true if any class name matches
	// exactly; the loop keeps going after a match.
	public static boolean isProessRunning(Context mContext, String className) {
		boolean isRunning = false;

		ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> list = activityManager.getRunningServices(50);

		for (ActivityManager.RunningServiceInfo info : list) {
			if (info.service.getClassName().equals(className)) {
				isRunning = true;
			}
		}
		return isRunning;
	}


}
