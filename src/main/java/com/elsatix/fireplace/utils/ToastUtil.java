package com.elsatix.fireplace.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    /**
     * Shows the text in a short toast; call it on the UI thread.
     */
    public static void getShortToastByString(Context context, String text) {
        // Each call makes a new toast.
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
