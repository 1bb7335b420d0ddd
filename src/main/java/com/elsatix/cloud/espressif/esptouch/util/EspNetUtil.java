/*
 * Turns Wi-Fi and raw byte data into InetAddress values, and splits colon-separated hex text into
 * bytes. getLocalInetAddress reads the Wi-Fi IPv4 int; __intToByteArray splits it into four bytes,
 * high byte first; __formatString joins them in reverse as dotted text, which
 * InetAddress.getByName then parses. Both address methods print and swallow UnknownHostException
 * and return null.
 */
package com.elsatix.cloud.espressif.esptouch.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class EspNetUtil {

    public static InetAddress getLocalInetAddress(Context context) {
        InetAddress localInetAddress = null;
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wm.getConnectionInfo();
        int ipAddress = wifiInfo.getIpAddress();

        String ip = __formatString(ipAddress);
        try {
            localInetAddress = InetAddress.getByName(ip);
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        return localInetAddress;
    }

    private static String __formatString(int value) {
        String strValue = "";
        byte[] ary = __intToByteArray(value);
        // Walks from the last slot to the first, so the int's lowest byte is printed first; e.g.
        // 0x0101A8C0 gives 192.168.1.1.
        for (int i = ary.length - 1; i >= 0; i--) {
            strValue += (ary[i] & 0xFF);
            if (i > 0) {
                strValue += ".";
            }
        }
        return strValue;
    }

    private static byte[] __intToByteArray(int value) {
        byte[] b = new byte[4];
        for (int i = 0; i < b.length; i++) {
            // Slot 0 takes bits 24 to 31 and slot 3 takes bits 0 to 7.
            int offset = (b.length - 1 - i) * 8;
            b[i] = (byte) ((value >>> offset) & 0xFF);
        }
        return b;
    }

    public static InetAddress parseInetAddr(byte[] data, int offset, int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            // Masking with 0xff turns a signed byte such as -64 into 192.
            sb.append(Integer.toString(data[offset + i] & 0xff));
            if (i != count - 1)
                sb.append('.');
        }
        InetAddress res = null;
        try {
            res = InetAddress.getByName(sb.toString());
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        return res;
    }

    public static byte[] parseBssid2bytes(String bssid) {
        String[] bssidSplits = bssid.split(":");
        byte[] result = new byte[bssidSplits.length];
        for (int i = 0; i < bssidSplits.length; i++) {
            // Each part is read as hex, so "AC:0F" yields two bytes; a non-hex part throws
            // NumberFormatException.
            result[i] = (byte) Integer.parseInt(bssidSplits[i], 16);
        }
        return result;
    }
}
