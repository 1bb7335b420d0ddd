/*
 * Wraps one javax.crypto Cipher, built from an algorithm name and an optional padding suffix,
 * behind encrypt and decrypt calls that take a key and either an explicit IV or the parameters
 * stored by setIV. Each public call re-initialises the shared Cipher in the needed mode and then
 * runs doFinal in a private helper. An optional PaddingBytes hook adds bytes before encryption and
 * removes them after decryption. Init and doFinal failures are logged and returned as null instead
 * of thrown. Calls on one instance must not overlap, since each one re-initialises the same
 * Cipher.
 */
package com.elsatix.cloud.framework.util;

import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidParameterSpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class ITAPacketCodec {
    /**
     * Caller-supplied hook: the add method runs on the plaintext before doFinal, and the remove
     * method runs on doFinal's output.
     */
    interface PaddingBytes {
        public byte[] addPaddingBytes(byte[] buffer);
        public byte[] removePaddingBytes(byte[] buffer);
    }

    /**
     * Also passed to SecretKeySpec as the key algorithm, so it must be the bare algorithm name
     * without the padding part.
     */
    private String mAlgorithm;
    private Cipher mCipher;
    /**
     * Initialised only by setIV and used by the encrypt and decrypt overloads that take just a
     * key.
     */
    private AlgorithmParameters mAlgorithmParameters;
    private PaddingBytes mPadding;

    public ITAPacketCodec(String algorithm, String padding) {
        mAlgorithm = algorithm;

        PRNGFixes.apply();

        try {
            // If the algorithm has no parameter support, the message goes to standard output and
            // the field stays null.
            mAlgorithmParameters = AlgorithmParameters.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            System.out.println(e.getMessage());
        }

        try {
            String cipherIntance = algorithm;
            // For example, algorithm AES with padding CBC/PKCS5Padding gives the transformation
            // AES/CBC/PKCS5Padding; a null padding asks the provider for the algorithm name alone.
            if (padding != null) {
                cipherIntance = algorithm + "/" + padding;
            }
            mCipher = Cipher.getInstance(cipherIntance);
        } catch (NoSuchAlgorithmException e) {
            ITALogger.e("AlgorithmCodec init error.", e);
        } catch (NoSuchPaddingException e) {
            ITALogger.e("AlgorithmCodec init error.", e);
        }

    }

    /**
     * Must run before the key-only overloads. AlgorithmParameters can be initialised only once, so
     * a second call fails with a logged error and the first IV stays.
     */
    public void setIV(byte[] iv) {
        IvParameterSpec ivSpec = new IvParameterSpec(iv);
        try {

            mAlgorithmParameters.init(ivSpec);
        } catch (InvalidParameterSpecException e) {
            ITALogger.e("Algorithm iv error.", e);
        }
    }

    /**
     * Passing null turns the hook off for both directions.
     */
    public void setPaddingBytes(PaddingBytes padding) {
        mPadding = padding;
    }

    /**
     * Uses the IV given here for this call only, ignoring the one stored by setIV.
     */
    public byte[] encrypt(byte[] plainText, byte[] key, byte[] iv) {
        IvParameterSpec ivSpec = new IvParameterSpec(iv);
        SecretKeySpec keySpec = new SecretKeySpec(key, mAlgorithm);
        try {
            mCipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
        } catch (InvalidKeyException e) {
            ITALogger.e("Algorithm encrypt error.", e);
            return null;
        } catch (InvalidAlgorithmParameterException e) {
            ITALogger.e("Algorithm encrypt error.", e);
            return null;
        }

        // An init error returns null, so doFinal never runs with the state an earlier call left.
        return encrypt(plainText);
    }

    /**
     * Uses the parameters stored by setIV.
     */
    public byte[] encrypt(byte[] plainText, byte[] key) {
        SecretKeySpec keySpec = new SecretKeySpec(key, mAlgorithm);
        try {
            mCipher.init(Cipher.ENCRYPT_MODE, keySpec, mAlgorithmParameters);
        } catch (InvalidKeyException e) {
            ITALogger.e("Algorithm encrypt error.", e);
            return null;
        } catch (InvalidAlgorithmParameterException e) {
            ITALogger.e("Algorithm encrypt error.", e);
            return null;
        }

        return encrypt(plainText);
    }

    /**
     * Returns null when doFinal fails. Only the length of the data after padding is logged.
     */
    private byte[] encrypt(byte[] plainText) {
        byte[] encryptData = null;

        byte[] plainData = plainText;
        // Padding is added before doFinal, so with a NoPadding cipher the hook must bring the
        // length to a multiple of the block size; otherwise IllegalBlockSizeException is logged
        // and null is returned.
        if (mPadding != null) {
            plainData = mPadding.addPaddingBytes(plainData);
        }
        try {
            encryptData = mCipher.doFinal(plainData);
        } catch (IllegalBlockSizeException e) {
            ITALogger.e("Algorithm encrypt error.", e);
        } catch (BadPaddingException e) {
            ITALogger.e("Algorithm encrypt error.", e);
        }

        if (encryptData != null) {
            ITALogger.debug("Plain data length=" + plainData.length);
        }

        return encryptData;
    }

    /**
     * Mirrors the IV encrypt; key and IV must match those used to encrypt.
     */
    public byte[] decrypt(byte[] encryptText, byte[] key, byte[] iv) {
        SecretKeySpec keySpec = new SecretKeySpec(key, mAlgorithm);
        IvParameterSpec ivSpec = new IvParameterSpec(iv);
        try {
            mCipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
        } catch (InvalidKeyException e) {
            ITALogger.e("Algorithm decrypt error.", e);
            return null;
        } catch (InvalidAlgorithmParameterException e) {
            ITALogger.e("Algorithm decrypt error.", e);
            return null;
        }

        return decrypt(encryptText);
    }

    /**
     * Mirrors the key-only encrypt and relies on the same stored parameters.
     */
    public byte[] decrypt(byte[] encryptText, byte[] key) {
        SecretKeySpec keySpec = new SecretKeySpec(key, mAlgorithm);
        try {
            mCipher.init(Cipher.DECRYPT_MODE, keySpec, mAlgorithmParameters);
        } catch (InvalidKeyException e) {
            ITALogger.e("Algorithm decrypt error.", e);
            return null;
        } catch (InvalidAlgorithmParameterException e) {
            ITALogger.e("Algorithm decrypt error.", e);
            return null;
        }

        return decrypt(encryptText);
    }

    private byte[] decrypt(byte[] encryptText) {
        byte[] decryptData = null;
        try {
            decryptData = mCipher.doFinal(encryptText);
        } catch (IllegalBlockSizeException e) {
            ITALogger.e("Algorithm decrypt error.", e);
        } catch (BadPaddingException e) {
            ITALogger.e("Algorithm decrypt error.", e);
        }

        if (decryptData != null) {
            ITALogger.debug("Decrypted data length=" + decryptData.length);
        }

        // Padding is removed after doFinal, reversing the order that encrypt uses.
        if (mPadding != null) {
            decryptData = mPadding.removePaddingBytes(decryptData);
        }

        return decryptData;
    }



}
