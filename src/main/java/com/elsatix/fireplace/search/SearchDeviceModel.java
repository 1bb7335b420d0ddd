/*
 * Keeps the observable list of scanned devices and makes the ITAApi calls for them. addDevice
 * drops MACs already listed and asks the server for a device id using the colon-stripped MAC and
 * the device key. It stores that id on the Device and adds the device on the UI thread after
 * checking for duplicates again. bindDevice binds a listed device to the logged-in user and closes
 * the activity however the request ends.
 */
package com.elsatix.fireplace.search;

import android.databinding.ObservableArrayList;
import android.databinding.ObservableList;

import com.elsatix.cloud.framework.callback.ITAUniversalCommandResultCallback;
import com.elsatix.fireplace.bean.Device;
import com.elsatix.fireplace.service.ITAApi;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchDeviceModel {
    private SearchDeviceActivity mActivity;

    /**
     * The list is observable so the bound list view follows its changes; it is changed only inside
     * addDeviceInMain on the UI thread.
     */
    public ObservableList<Device> devices;

    private String deviceKey;

    public SearchDeviceModel(SearchDeviceActivity activity, String key) {
        this.mActivity = activity;
        this.devices = new ObservableArrayList<>();
        this.deviceKey = key;
    }

    public void bindDevice (Device device) {
        // device.getId() is set, because only devices whose id lookup succeeded reach the list.
        // The activity finishes on success and failure alike, and no error is shown.
        ITAApi.userBindDevice(mActivity.getmApplication().getLoginUserId(), device.getId(), new ITAUniversalCommandResultCallback() {
            @Override
            public void onSuccess(String result, int requestCode) {
                mActivity.finish();
            }

            @Override
            public void onFail(int errorCode, int requestCode) {
                mActivity.finish();
            }
        });
    }

    public void addDevice (final Device device) {
        if (checkDevice(device)) {
            getDeviceId(device);
        }
    }

    private void getDeviceId (final Device device) {
        // Example: a MAC of "AA:BB:CC:DD:EE:FF" is sent as "AABBCCDDEEFF".
        String mac = device.getMacAddress().replace(":", "");
        ITAApi.userGetDeviceId(mac, deviceKey, new ITAUniversalCommandResultCallback() {
            @Override
            public void onSuccess(String result, int requestCode) {
                solveGetDeviceIdSuccess(device, result);
            }

            @Override
            public void onFail(int errorCode, int requestCode) {

            }
        });
    }

    private void solveGetDeviceIdSuccess(final Device device, String jsonString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            // The id is read from data.device_id. A missing object or key throws JSONException,
            // and then the device is never added.
            jsonObject = jsonObject.getJSONObject("data");
            String deviceId = jsonObject.getString("device_id");
            device.setId(deviceId);
            addDeviceInMain(device);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void addDeviceInMain(final Device device){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The check is repeated because two found-broadcasts for one MAC can both pass
                // addDevice's check before either lookup returns; without it the device would be
                // listed twice.
                if (checkDevice(device)){
                    devices.add(device);
                }
            }
        });
    }

    private boolean checkDevice(Device device){
        // A linear scan that matches on exact MAC strings only, so "aa:bb" and "AA:BB" count as
        // different devices.
        for (Device d : devices) {
            if (device.getMacAddress().equals(d.getMacAddress())) {
                return false;
            }
        }
        return true;
    }

}
