// Stand-in for the SMS SDK's logger (cn.smssdk.utils.SMSLog): writes to android.util.Log.
package cn.smssdk.utils;

import android.util.Log;

public class SMSLog {
    private static final SMSLog sInstance = new SMSLog();

    public static SMSLog getInstance() {
        return sInstance;
    }

    public void w(Throwable t) {
        Log.w("SMSSDK", t);
    }
}
