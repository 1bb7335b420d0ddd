/*
 * Converts bytes to and from hex strings, unsigned values, and 2- and 4-byte integers stored in
 * arrays at a given index. The byte order is mixed: putShort, getShort and the three-argument
 * getInt are big-endian, while putInt and the two-argument getInt are little-endian.
 */
package com.elsatix.fireplace.utils;

import java.util.Arrays;

public class DataUtil {
    /**
     * 字节转十六进制
     *
     * @param b 需要进行转换的byte字节
     * @return 转换后的Hex字符串
     */
    public static String byteToHexString(byte[] b) {
        // Null or empty input gives an empty string; otherwise each byte becomes two uppercase hex
        // digits, e.g. {0x0A, (byte) 0xFF} gives "0AFF".
        if (b == null || b.length <= 0) {
            return "";
        }
        StringBuilder hex = new StringBuilder(b.length);
        for (int i = 0; i < b.length; i++) {
            hex.append(String.format("%02X", b[i]));
        }
        return hex.toString();
    }


    public static String byteToHexString(byte b) {
        return String.format("%02X", b);
    }

    /**
     * 16进制串转 bytes
     *
     * @param hexStr           16进制
     * @param regularExpresion split字符串
     * @return 转换后的字节数组
     */
    public static byte[] hexStringToByte(String hexStr, String regularExpresion) {
        String[] datasStr = hexStr.split(regularExpresion);
        byte[] datas = new byte[datasStr.length];
        for (int i = 0; i < datasStr.length; i++) {
            // Each piece is read as hex and cut down to a byte: with separator ":", "0A:ff" gives
            // {10, -1}, and an empty piece throws NumberFormatException.
            datas[i] = Integer.decode("0x" + datasStr[i]).byteValue();

        }
        return datas;
    }


    /**
     * byte 转无符号 int
     *
     * @param b byte
     * @return int
     */
    public static int byteToInt(byte b) {
        String hexString = byteToHexString(b);
        // Goes through the two-digit hex form, so (byte) -1 becomes "FF" and then 255.
        return Integer.decode("0x" + hexString);
    }

    public static void putShort(byte bb[], short value, int index) {
        bb[index] = (byte) (value >> 8);
        bb[index + 1] = (byte) (value);
    }

    public static short getShort(byte bb[], int index) {
        return (short) (((bb[index] << 8) | bb[index + 1] & 0xff));
    }


    public static int getInt(byte[] bb, int index, int len) {

        int ret = 0;
        for (int i = 0; i < len; i++) {
            // The bytes are read big-endian, so {0x01, 0x02} with len 2 gives 258.
            ret |= (bb[index + i] & 0xff) << (8 * (len - 1 - i));
        }


        return ret;
    }


    public static void putInt(byte[] target, int value, int index) {
        // Lowest byte first: 258 is stored as 02 01 00 00, which the two-argument getInt reads
        // back.
        target[index + 3] = (byte) (value >> 24);
        target[index + 2] = (byte) (value >> 16);
        target[index + 1] = (byte) (value >> 8);
        target[index + 0] = (byte) (value >> 0);
    }

    public static int getInt(byte bb[], int index) {
        return ((((bb[index + 3] & 0xff) << 24) | ((bb[index + 2] & 0xff) << 16) |
                ((bb[index + 1] & 0xff) << 8) |
                ((bb[index + 0] & 0xff) << 0)));
    }

    public static <T> T[] concat(T[] first, T[] second) {
        T[] result = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }
}
