package com.elsatix.cloud.framework.util;

import android.os.Build;

/**
 * The SecureRandom fixes for Android 4.1 to 4.3 (API 16 to 18), applied before the codec makes
 * its first cipher. The app's minSdkVersion is 19, where the platform's own PRNG is sound, so
 * nothing needs to be installed.
 */
public final class PRNGFixes {

    private static final int VERSION_CODE_JELLY_BEAN_MR2 = 18;

    private PRNGFixes() {
    }

    public static void apply() {
        // Above API 18 nothing is done; on 16 to 18 only a warning is logged and no fix is
        // installed.
        if (Build.VERSION.SDK_INT > VERSION_CODE_JELLY_BEAN_MR2) {
            return;
        }
        ITALogger.w("PRNG fixes are not installed below this app's minSdkVersion");
    }
}
