/*
 * Application object that holds process-wide session state (connection, authorization and
 * local-service flags, user fields) and relays framework events to registered AppStateListener
 * screens. onCreate sets itself up as the ITAGlobalExceptionHandler and installs
 * activity-lifecycle tracking, while startService must be called separately to hand it to
 * ITAMachine. onAuthorityVerify and onLocalServiceStart compare against the stored flag, so
 * listeners hear only transitions, and release resets the flags for a new session.
 */
package com.elsatix.fireplace;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.multidex.MultiDexApplication;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;

import com.hss01248.dialog.ActivityStackManager;
import com.hss01248.dialog.StyledDialog;
import com.elsatix.cloud.framework.ITAGlobalExceptionHandler;
import com.elsatix.cloud.framework.ITAMachine;
import com.elsatix.cloud.framework.util.ITALogger;
import com.elsatix.fireplace.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class FirePlaceApplication extends MultiDexApplication implements ITAGlobalExceptionHandler {
    private boolean isConnected = false;
    private boolean isAuthorityVerify = false;
    private boolean isServiceStart = false;
    private static final String TAG = FirePlaceApplication.class.getSimpleName();
    private UUID mUUID;
    private String experienceId;
    private String loginPassword;
    private String userName;
    private String userId;

    /**
     * Listeners are notified in registration order; add performs no duplicate check, so a listener
     * added twice is called twice.
     */
    private List<AppStateListener> mListeners = new ArrayList<>();
    /**
     * Set to this application in onCreate and exposed through getmITAGlobalExceptionHandler.
     */
    private ITAGlobalExceptionHandler mITAGlobalExceptionHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        isConnected = false;
        mITAGlobalExceptionHandler = this;
        // Initialises StyledDialog with the application context; MainActivity.showDeleteDialog
        // builds its alert through this library.
        StyledDialog.init(this);
        registCallback();
    }

    /**
     * ITAMachine.startMachine receives this application twice, as Context and as
     * ITAGlobalExceptionHandler; onCreate does not call it.
     */
    public void startService() {
        ITAMachine.startMachine(this, this);
    }

    public void addStateListener(AppStateListener listener) {
        mListeners.add(listener);
    }

    public void removeStateListener(AppStateListener listener) {
        if (null != listener) {
            mListeners.remove(listener);
        }
    }

    @Override
    public void onAuthorityVerify(boolean status) {
        LogUtil.i(TAG, "onAuthorityVerify:" + status);
        if (isAuthorityVerify != status) {
            setAuthorityVerify(status);
            for (AppStateListener listener : mListeners) {
                if (status) {
                    listener.onAuthorityVerify();
                }
            }
        }
    }

    @Override
    public void onMacroCloudStateChanged(boolean isConnected) {
        setIsConnected(isConnected);
        LogUtil.i(TAG, "onMacroCloudStateChanged:" + isConnected);
        // Losing the cloud connection clears authorization without telling listeners, so the next
        // onAuthorityVerify(true) counts as a transition and notifies again.
        if (!isConnected) {
            setAuthorityVerify(false);
        }
    }

    @Override
    public void onNetworkStateChanged(boolean isConnected) {
    }

    @Override
    public void onMutiLogin() {
        for (AppStateListener listener : mListeners) {
            listener.mutiLogin();
        }
    }

    @Override
    public void onLocalServiceStart(boolean status) {
        if (isServiceStart != status) {
            isServiceStart = status;
            for (AppStateListener listener : mListeners) {
                if (status) {
                    listener.onServiceConnected();
                } else {
                    listener.onServiceDisconnected();
                }
            }
        }
    }

    /**
     * Only notifies listeners and does not clear any stored state; release does that.
     */
    public void logout() {
        for (AppStateListener listener : mListeners) {
            listener.logout();
        }
    }

    public void setExperienceId(String experienceId) {
        this.experienceId = experienceId;
    }

    public String getExperienceId() {
        return experienceId;
    }

    public String getLoginPassword() {
        return loginPassword;
    }

    public void setLoginPassword(String loginPassword) {
        this.loginPassword = loginPassword;
    }

    public void setIsConnected(boolean isConnected) {
        this.isConnected = isConnected;
    }

    public void setAuthorityVerify(boolean status) {
        this.isAuthorityVerify = status;
    }

    public boolean getConnected() {
        return isConnected;
    }

    public boolean isAuthorityVerify() {
        return isAuthorityVerify;
    }

    public boolean isServiceStart() {
        return isServiceStart;
    }

    public ITAGlobalExceptionHandler getmITAGlobalExceptionHandler() {
        return mITAGlobalExceptionHandler;
    }

    /**
     * Resets the three flags and experienceId but leaves userName, userId, loginPassword and mUUID
     * unchanged.
     */
    public void release() {
        isAuthorityVerify = false;
        isConnected = false;
        isServiceStart = false;
        experienceId = null;
    }

    /**
     * Builds the high half of the UUID from the package-name and ANDROID_ID hashes and the low
     * half from the device-id and SIM-serial hashes, 32 bits each. Without READ_PHONE_STATE it
     * returns early and mUUID keeps its previous value, which may be null.
     */
    private void loadClientUUID() {
        final TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Concatenating with "" turns a null result into the text "null", so hashCode is never
        // called on null.
        final String tmDevice = "" + tm.getDeviceId();

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        final String tmSerial = "" + tm.getSimSerialNumber();
        final String androidId = "" + Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        String pack = getPackageName();
        mUUID = new UUID((long) pack.hashCode() << 32 | androidId.hashCode(), (long) tmDevice.hashCode() << 32 | tmSerial.hashCode());
        ITALogger.debug("UUID: " + mUUID.toString());

    }


    /**
     * Recomputes on every call, so when the permission is granted it overwrites any value set
     * through setmUUID.
     */
    public UUID getmUUID() {
        loadClientUUID();
        return mUUID;
    }

    public void setmUUID(UUID mUUID) {
        this.mUUID = mUUID;
    }

    public String getLoginUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }


    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Keeps ActivityStackManager's list in step with the lifecycle, adding activities on creation
     * and removing them on destruction; the other callbacks do nothing.
     */
    private void registCallback() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                ActivityStackManager.getInstance().removeActivity(activity);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                ActivityStackManager.getInstance().addActivity(activity);
            }
        });
    }
}
