/*
 * Wraps a private `SharedPreferences` file holding the user's id, name, phone, password, country
 * code, auto-login flag, nickname and notification switches. Every setter writes one key with
 * `apply()`, and every getter returns a fixed default when the key is absent.
 * `user_login_password` is a plain field that lives only in this instance and is never written to
 * preferences.
 */
package com.elsatix.fireplace.login;

import android.content.Context;
import android.content.SharedPreferences;

public class UserModel {
    private SharedPreferences sp;
    /**
     * Name of the preferences file; changing it leaves earlier saved values unreadable through
     * this class.
     */
    private static final String SP_SMART_USER = "smart_user_info";
    private static final String USER_ID = "user_id";
    private static final String USER_NAME = "user_name";
    private static final String USER_PHONE = "user_phone";
    private static final String USER_PASSWORD = "user_password";
    private static final String USER_COUNTRY_CODE = "user_country_code";
    private static final String USER_AUTO_LOGIN = "user_auto_login";
    private static final String USER_MESSAGE_SWITCH = "user_message_switch";
    private static final String USER_WARNING_MESSAGE = "user_warning_message";
    private static final String USER_TROUBLE_MESSAGE = "user_trouble_message";
    private static final String USER_SCENE_MESSAGE = "user_scene_message";
    private static final String USER_DEVICE_MESSAGE = "user_device_message";
    private static final String USER_NICKNAME = "user_nick_name";
    private static final String TAG = "UserModel";
    private String user_login_password;



    public UserModel(Context context) {
        // `MODE_PRIVATE` restricts the file to this app. Instances created with the same name
        // share the same stored values.
        sp = context.getSharedPreferences(SP_SMART_USER, Context.MODE_PRIVATE);
    }

    public void setUserId(String userId) {
        // `apply()` updates the in-memory values at once and writes to disk in the background
        // without reporting failure; the other setters behave the same way.
        sp.edit().putString(USER_ID, userId).apply();
    }
    public String getUserId() {
        // Defaults differ by key: id, phone and nickname return null, while name and password
        // return "" so callers can call `equals` on them directly.
        return sp.getString(USER_ID, null);
    }
    public String getUsername() {
         return sp.getString(USER_NAME, "");
    }
    public void setUserName(String username) {
        sp.edit().putString(USER_NAME, username).apply();
    }
    /**
     * This class has no setter for `USER_PHONE`, so here it returns null unless the key was
     * written by another path.
     */
    public String getUserPhone() {
        return sp.getString(USER_PHONE, null);
    }
    public void setPassword(String password) {
        sp.edit().putString(USER_PASSWORD, password).apply();
    }
    public String getPassword() {
        return sp.getString(USER_PASSWORD, "");
    }
    public void setCountryCode(String countryCode) {
        sp.edit().putString(USER_COUNTRY_CODE, countryCode).apply();
    }
    public String getCountryCode() {
        // Falls back to "86" when no country code has been saved.
        return sp.getString(USER_COUNTRY_CODE, "86");
    }
    public void setAutoLogin(boolean value) {
        sp.edit().putBoolean(USER_AUTO_LOGIN, value).apply();
    }
    public boolean isAutoLogin() {
        // Auto-login is off until explicitly set.
        return sp.getBoolean(USER_AUTO_LOGIN, false);
    }
    public void setMessageSwitch(boolean value) {
        sp.edit().putBoolean(USER_MESSAGE_SWITCH, value).apply();
    }
    public boolean isMessageOpen() {
        // This switch and the warning, trouble, scene and device switches all default to true, so
        // each notification type counts as on until turned off.
        return sp.getBoolean(USER_MESSAGE_SWITCH, true);
    }
    public void setWarningMessage(boolean value) {
        sp.edit().putBoolean(USER_WARNING_MESSAGE, value).apply();
    }
    public boolean isWarningOpen() {
        return sp.getBoolean(USER_WARNING_MESSAGE, true);
    }
    public void setTroubleMessage(boolean value) {
        sp.edit().putBoolean(USER_TROUBLE_MESSAGE, value).apply();
    }
    public boolean isTroubleOpen() {
        return sp.getBoolean(USER_TROUBLE_MESSAGE, true);
    }
    public void setSceneMessage(boolean value) {
        sp.edit().putBoolean(USER_SCENE_MESSAGE, value).apply();
    }
    public boolean isSceneOpen() {
        return sp.getBoolean(USER_SCENE_MESSAGE, true);
    }
    public void setDeviceMessage(boolean value) {
        sp.edit().putBoolean(USER_DEVICE_MESSAGE, value).apply();
    }
    public boolean isDeviceOpen() {
        return sp.getBoolean(USER_DEVICE_MESSAGE, true);
    }
    public void setUserNickname(String nickname){
        sp.edit().putString(USER_NICKNAME, nickname).apply();
    }
    public String getUserNickname() {
        return sp.getString(USER_NICKNAME, null);
    }

    /**
     * Held only in memory: a new `UserModel` starts with null here, whatever the saved password
     * is.
     */
    public String getUser_login_password() {
        return user_login_password;
    }

    public void setUser_login_password(String user_login_password) {
        this.user_login_password = user_login_password;
    }
}
