/*
 * Tracks one package's authority string, its authorised flag and its logged-in user. The two
 * states are kept as bits of one int flag. login and logout change the user object and its bit
 * together.
 */
package com.elsatix.cloud.framework.obj;

public class ITAAppInfo {
    public final static int FLAG_APP_AUTHORISED = 1;
    public final static int FLAG_USER_LOGIN = 1 << 1;

    private String mPackageName;
    private String mAuthority;
    private ITAUserInfo mLoginUser;

    private int mFlag;


    public ITAAppInfo(String packageName) {
        mPackageName = packageName;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public void setAuthority(String authority) {
        mAuthority = authority;
    }

    public String getAuthority() {
        return mAuthority;
    }

    /**
     * The bit is cleared first, so one call either sets or unsets it. For example, mFlag 3 with
     * enable false becomes 2 and leaves the login bit as it was.
     */
    public void enableAuthority(boolean enable) {
        mFlag &= ~FLAG_APP_AUTHORISED;
        if (enable) mFlag |= FLAG_APP_AUTHORISED;
    }

    public boolean isAuthorityEnabled() {
        return (mFlag & FLAG_APP_AUTHORISED) != 0x0;
    }

    public void login(ITAUserInfo userInfo) {
        mLoginUser = userInfo;
        mFlag |= FLAG_USER_LOGIN;
    }

    public void logout() {
        mLoginUser = null;
        mFlag &= ~FLAG_USER_LOGIN;
    }

    public boolean isUserLogin() {
        return (mFlag & FLAG_USER_LOGIN) != 0x0;
    }

    public String getUserId() {
        if (mLoginUser != null) return mLoginUser.getUserId();
        return null;
    }

    public ITAUserInfo getUserInfo() {
        return mLoginUser;
    }
}
