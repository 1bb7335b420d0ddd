/*
 * Wraps AES in CBC mode with PKCS5 padding, using one byte array as both the AES key and the IV.
 * Every overload funnels into the byte[] encrypt or decrypt pair. The others first turn protobuf
 * ByteString or UTF-8 string inputs into bytes, or build the key by joining two arrays. The core
 * pair returns null on null input or on any caught cryptographic exception instead of throwing, so
 * callers must check for null.
 */
package com.elsatix.fireplace.utils;

import com.google.protobuf.ByteString;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AesUtil:
 * AES/CBC加解密，密钥同时作为IV使用
 */
public class AesUtil {
    private static final String CHARSET = "utf-8";
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    public static final String TAG = "AesUtil";

    /**
     * Returns 8 random bytes; two 8-byte halves exactly fill the 16-byte array that the
     * three-argument forms build.
     */
    public static byte[] generateAesAppRandom() {
        byte[] bytes = new byte[8];
        new SecureRandom().nextBytes(bytes);
        return bytes;
    }


    /**
     * 加密
     *
     * @param key     密钥
     * @param content 数据
     * @return 加密后数据
     */
    public static byte[] encrypt(byte[] key, byte[] content) {
        if (key == null || content == null) {
            return null;
        }
        try {
            // The key doubles as the IV, and an AES/CBC IV must be 16 bytes, so only a 16-byte key
            // gets past init; any other length throws an exception that is caught below, and the
            // method returns null.
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
            IvParameterSpec iv = new IvParameterSpec(key);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, iv);

            // PKCS5 padding always adds 1 to 16 bytes, so 10 bytes of content give 16 bytes of
            // output and 16 bytes give 32.
            byte[] bytes = cipher.doFinal(content);
            // The whole ciphertext is logged as uppercase hex through DataUtil, while decrypt logs
            // only the byte count.
            LogUtil.i(TAG, byteToStr(bytes));
            return bytes;
        } catch (NoSuchAlgorithmException | NoSuchPaddingException |
                BadPaddingException | InvalidKeyException | IllegalBlockSizeException |
                InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 加密
     *
     * @param key     密钥
     * @param content 数据
     * @return 加密后数据
     */
    public static ByteString encrypt(byte[] key, ByteString content) {
        return ByteString.copyFrom(encrypt(key, content.toByteArray()));
    }

    /**
     * 加密
     *
     * @param appRandom 用作密钥
     * @param key       待加密数据
     * @return 加密后数据
     */
    public static ByteString encrypt(ByteString appRandom, byte[] key) {
        // The roles swap here: the ByteString is the key and the byte array is the data being
        // encrypted.
        return ByteString.copyFrom(encrypt(appRandom.toByteArray(), key));
    }

    /**
     * 加密
     *
     * @param data      密钥字符串(UTF-8)
     * @param deviceKey 待加密数据
     * @return 加密后数据
     */
    public static byte[] encrypt(String data, byte[] deviceKey) {
        // If strToByte yields null, encrypt sees a null key and returns null.
        return encrypt(strToByte(data), deviceKey);
    }

    public static byte[] encrypt(byte[] data, byte[] device, byte[] msg) {
        // The key is data followed by device, padded with zeros when the two total under 16 bytes.
        // For example, 8 random bytes plus 8 device bytes fill it exactly, while more than 16
        // bytes in total makes arraycopy throw IndexOutOfBoundsException.
        byte[] iv = new byte[16];
        System.arraycopy(data, 0, iv, 0, data.length);
        System.arraycopy(device, 0, iv, data.length, device.length);
        return encrypt(iv, msg);
    }

    public static byte[] decrypt(byte[] key, byte[] content) {
        if (key == null || content == null) {
            return null;
        }
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            IvParameterSpec iv = new IvParameterSpec(key);
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, iv);
            // A wrong key or altered ciphertext usually fails the padding check with
            // BadPaddingException, which is caught, so null is returned.
            byte[] bytes = cipher.doFinal(content);
            LogUtil.i(TAG, "decrypted " + bytes.length + " bytes");
            return bytes;
        } catch (NoSuchAlgorithmException | NoSuchPaddingException |
                BadPaddingException | IllegalBlockSizeException | InvalidKeyException |  InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static ByteString decrypt(byte[] binRandom, ByteString content) {
        // A content that fails to decrypt gives null, as the byte[] form does.
        byte[] bytes = decrypt(binRandom, content.toByteArray());
        return bytes == null ? null : ByteString.copyFrom(bytes);
    }

    public static byte[] decrypt(ByteString binRandom, ByteString key) {
        return decrypt(binRandom.toByteArray(), key.toByteArray());
    }

    /**
     * Builds the key exactly as the three-argument encrypt does, so both sides must pass the same
     * two arrays in the same order.
     */
    public static byte[] decrypt(byte[] data, byte[] device, byte[] msg) {
        byte[] iv = new byte[16];
        System.arraycopy(data, 0, iv, 0, data.length);
        System.arraycopy(device, 0, iv, data.length, device.length);
        return decrypt(iv, msg);
    }

    private static byte[] strToByte(String data) {
        try {
            // Java always supports UTF-8, so the catch branch that returns null is not expected to
            // run.
            return data.getBytes(CHARSET);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }


    private static String byteToStr(byte[] bytes) {
        return DataUtil.byteToHexString(bytes);
    }

    private static byte[] getRawKey(byte[] seed) throws Exception {
        KeyGenerator kgen = KeyGenerator.getInstance("AES");
        SecureRandom sr = SecureRandom.getInstance("SHA1PRNG");
        sr.setSeed(seed);
        kgen.init(128, sr);
        SecretKey skey = kgen.generateKey();
        return skey.getEncoded();
    }
}
