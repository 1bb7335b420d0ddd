/*
 * Holds a user's name, id, config version, last login request and bound devices, keyed by each
 * device's getId(). addDevice replaces any entry that has the same id. resetDeviceList swaps in a
 * whole new set of devices.
 */
package com.elsatix.cloud.framework.obj;

import android.support.v4.util.ArrayMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ITAUserInfo {
    private String mUsername;
    private String mUserId;
    private String mLastLoginRequest;

    private int mUserConfigVersion;

    private ArrayMap<String, ITADeviceInfo> mDeviceMap = new ArrayMap<>();

    public ITAUserInfo(String userName, String userId, int userConfigVersion) {
        mUsername = userName;
        mUserId = userId;
        mUserConfigVersion = userConfigVersion;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setLastLoginRequest(String data) {
        mLastLoginRequest = data;
    }

    public String getLastLoginRequest() {
        return mLastLoginRequest;
    }

    public void addDevice(ITADeviceInfo deviceInfo) {
        mDeviceMap.put(deviceInfo.getId(), deviceInfo);
    }

    /**
     * The map is cleared first, so an empty list removes every device. When ids repeat, the last
     * device in the list wins.
     */
    public void resetDeviceList(List<ITADeviceInfo> deviceList) {
        mDeviceMap.clear();
        for (ITADeviceInfo deviceInfo : deviceList) {
            mDeviceMap.put(deviceInfo.getId(), deviceInfo);
        }
    }

    /**
     * keySet returns a view backed by the map, so later adds and resets show up in it.
     */
    public Set<String> getDeviceList() {
        return mDeviceMap.keySet();
    }

    /**
     * Passing a zero-length array lets toArray allocate one of the right size, so an empty map
     * yields an empty array, not null.
     */
    public ITADeviceInfo[] getAllDevice() {
        ITADeviceInfo[] deviceArray = new ITADeviceInfo[0];
        List<ITADeviceInfo> list = new ArrayList<>();
        for (ITADeviceInfo info : mDeviceMap.values()) {
            list.add(info);
        }
        return list.toArray(deviceArray);
    }

    public int getBoundDeviceConfigVersion(String deviceMacAddr) {
        if (deviceMacAddr != null && getDeviceList().contains(deviceMacAddr)) {
            ITADeviceInfo deviceInfo = mDeviceMap.get(deviceMacAddr);
        }
        return 0;
    }

    public String getUserName() {
        return mUsername;
    }
}
