/*
 * Keeps the device lists behind the main screen and drives them from cloud API calls and local
 * scans. getDeviceList fetches the user's devices into boundDevices and, once the response parses,
 * sets a flag that lets checkDevice act on scan results. A scanned MAC that matches a bound device
 * moves that device into devices; an unknown MAC is looked up once for an id and then lands in
 * unBindDevices. Binding, unbinding and renaming call the API and, on success, move or update
 * devices, with observable-list changes posted to the UI thread so bound adapters refresh there.
 */
package com.elsatix.fireplace;

import android.content.Intent;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableList;

import com.elsatix.cloud.framework.callback.ITAUniversalCommandResultCallback;
import com.elsatix.cloud.framework.util.ITALogger;
import com.elsatix.fireplace.bean.Device;
import com.elsatix.fireplace.detail.DetailActivity;
import com.elsatix.fireplace.service.ITAApi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainModel implements ITAUniversalCommandResultCallback{

    private MainActivity mContext;
    /**
     * Bound devices that a scan has actually found; observable so an adapter tracks every change.
     */
    public ObservableList<Device> devices;
    /**
     * Scanned devices absent from the user's server list, plus devices that were just unbound.
     */
    public ObservableList<Device> unBindDevices;
    /**
     * The user's devices as the server lists them; a plain list, filled by the list response and
     * not shown directly.
     */
    public List<Device> boundDevices = new ArrayList<>();

    /**
     * MACs already sent for an id lookup, so repeated scan results trigger one request each;
     * compared ignoring case but not colons.
     */
    private List<String> searchedMac = new ArrayList<>();

    private boolean isEditorModel = false;

    /**
     * False from the start of getDeviceList until its response parses; checkDevice ignores scans
     * while it is false.
     */
    private boolean isGetDeviceList = false;

    /**
     * Name given to parsed devices that have no nickname and to every newly found unbound device.
     */
    private String defaultName = "Electric Fireplace";

    /**
     * Target of renameDevice; it must be set through setmRenameDevice before renameDevice is
     * called.
     */
    private Device mRenameDevice;

    private String deviceKey = "YOUR_DEVICE_KEY";

    public MainModel(MainActivity mContext) {
        this.mContext = mContext;
        devices = new ObservableArrayList<>();
        unBindDevices = new ObservableArrayList<>();
    }

    public ObservableList<Device> getDevices() {
        return devices;
    }

    // 跳转到详情
    public void openDeviceDetail(Device device) {
        // The stop-scan broadcast goes out on every tap, including in editor mode, where no screen
        // opens.
        mContext.broadcastUpdate("com.elsatix.fireplace.ble.ACTION_STOP_SCAN_DEVICE", null, null);
        if (!isEditorModel) {
            Intent intent = new Intent(mContext, DetailActivity.class);
            intent.putExtra(DetailActivity.EXTRA_DEVICE, device);
            mContext.startActivity(intent);
        }
    }

    public void setEditorModel(boolean isEditorModel) {
        this.isEditorModel = isEditorModel;
    }

    public void getDeviceList() {

        // Reset first so scans arriving before the new list is parsed are dropped; with no
        // logged-in user the flag stays false.
        isGetDeviceList = false;

        String userId = mContext.getmApplication().getLoginUserId();
        if (userId == null){
            return;
        }
        // This model is the callback, so its onSuccess handles only this list response and treats
        // any requestCode as that response.
        ITAApi.userGetDeviceList(userId, this);
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        solveGetListSussess(result);
    }

    private void solveGetListSussess(String result) {
        try {
            JSONObject decode = new JSONObject(result);
            // A missing "data" array throws into the catch and leaves isGetDeviceList false, so
            // scans stay ignored.
            JSONArray data = decode.getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                JSONObject object = data.getJSONObject(i);
                // optString yields an empty string for an absent key, so missing fields never
                // throw here.
                String device_key = object.optString("device_key");
                String device_id = object.optString("device_id");
                String device_brand = object.optString("device_brand");
                String device_online = object.optString("device_online");
                String device_iot_type = object.optString("device_iot_type");
                String device_connect = object.optString("device_connect");
                String device_mac = object.optString("device_mac");
                String device_nickname = object.optString("device_nickname");
                Device device = new Device(defaultName, device_id);
                device.setDeviceKey(device_key);
                device.setOnline(device_online);
                device.setIot_type(device_iot_type);
                device.setMacAddress(device_mac);
                // An empty nickname keeps the default name given to the constructor.
                if (!device_nickname.isEmpty()){
                    device.setName(device_nickname);
                }
                // A MAC the server lists twice is kept once by addBoundDevice.
                addBoundDevice(device);
            }
            // Reached only after the whole array parses; a bad entry midway leaves earlier entries
            // added but the flag false.
            isGetDeviceList = true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void solveGetListFail(String result) {
        try {
            JSONObject decode = new JSONObject(result);
            int result_code = decode.getInt("result_code");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFail(int errorCode, int requestCode) {
    }

    // 添加本地扫描到的设备
    public void checkDevice(Device device) {

        // Scan results that arrive before the bound list are not recorded, so the same device is
        // checked again on a later scan.
        if (isGetDeviceList) {
            ITALogger.i("MainModel", "checkDevice" + device.getMacAddress());
            for (Device bindDevice : boundDevices) {
                // MACs are compared without colons and ignoring case, e.g. "AA:BB:CC:DD:EE:FF"
                // matches "aabbccddeeff".
                if (bindDevice.getMacAddress().replace(":", "").equalsIgnoreCase(device.getMacAddress().replace(":", ""))) {
                    // The bound device takes the scanned MAC spelling, which addDevice then
                    // compares exactly against the shown devices.
                    bindDevice.setMacAddress(device.getMacAddress());
                    ITALogger.i("MainModel", "addDevice" + device.getMacAddress());
                    addDevice(bindDevice);
                    return;
                }
            }
            for (String mac : searchedMac) {
                if (device.getMacAddress().equalsIgnoreCase(mac)) {
                    return;
                }
            }
            // Recorded before the request is sent, so a failed lookup is not repeated for that
            // MAC.
            searchedMac.add(device.getMacAddress());
            getDeviceId(device);
        }
    }

    private void getDeviceId(final Device device) {
        // The API receives the MAC with colons stripped, e.g. "AA:BB:CC:DD:EE:FF" becomes
        // "AABBCCDDEEFF", together with deviceKey.
        ITAApi.userGetDeviceId(device.getMacAddress().replace(":", ""), deviceKey, new ITAUniversalCommandResultCallback() {
            @Override
            public void onSuccess(String result, int requestCode) {
                solveGetDeviceIdSuccess(device, result);
            }

            @Override
            public void onFail(int errorCode, int requestCode) {

            }
        });
    }

    private void solveGetDeviceIdSuccess(Device device, String result) {
        try {
            JSONObject decode = new JSONObject(result);
            // The device is added only when data.device_id is present; otherwise the JSONException
            // is printed and nothing changes.
            JSONObject data = decode.getJSONObject("data");
            String id = data.getString("device_id");
            device.setId(id);
            addDeviceInMain(device);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void addDeviceInMain(final Device device) {
        // Posted to the UI thread because adding to the observable list notifies the adapter.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Overwrites whatever name the scanned device carried.
                device.setName(defaultName);
                unBindDevices.add(device);
            }
        });
    }

    public void addDevice(Device device) {
        // Exact string match on MAC, including case and colons; an equal MAC means the device is
        // already shown.
        for (Device dev : devices) {
            if (device.getMacAddress().equals(dev.getMacAddress())) {
                return;
            }
        }
        devices.add(device);
    }


    private void addBoundDevice(Device device) {
        // Uses the same colon-free, case-insensitive MAC test as checkDevice.
        for (Device dev : boundDevices) {
            if (dev.getMacAddress().replace(":", "").equalsIgnoreCase(device.getMacAddress().replace(":", ""))) {
                return;
            }
        }
        boundDevices.add(device);
    }

    public void unBindDevice(final Device device) {
        // Uses the device's cloud id, set either from the list response or from getDeviceId.
        ITAApi.userUnBindDevice(mContext.getmApplication().getLoginUserId(), device.getId(), new ITAUniversalCommandResultCallback() {
            @Override
            public void onSuccess(String result, int requestCode) {
                removeDevice(device);
            }

            @Override
            public void onFail(int errorCode, int requestCode) {

            }
        });
    }

    public void renameDevice(final String nickName) {
        // Nothing is sent unless setmRenameDevice has chosen a device.
        if (mRenameDevice == null) {
            return;
        }
        ITAApi.userUploadCustomProperty(mContext.getmApplication().getLoginUserId(), mRenameDevice.getId(), nickName, new ITAUniversalCommandResultCallback() {
            @Override
            public void onSuccess(String result, int requestCode) {
                // 更新设备
                mRenameDevice.setName(nickName);
                // Only a device still in the shown list has a row to refresh.
                int row = devices.indexOf(mRenameDevice);
                if (row >= 0) {
                    mContext.notifyRecyclerView(row);
                }
            }

            @Override
            public void onFail(int errorCode, int requestCode) {

            }
        });
    }

    public void bindDevice(final Device device) {
        ITAApi.userBindDevice(mContext.getmApplication().getLoginUserId(), device.getId(), new ITAUniversalCommandResultCallback() {
            @Override
            public void onSuccess(String result, int requestCode) {
                bindDeviceSuccess(device);
            }

            @Override
            public void onFail(int errorCode, int requestCode) {
                // A failed bind keeps the list open and tells the user.
                mContext.showToastInMain("bind device failed (" + errorCode + ")");
            }
        });
    }


    public Device getmRenameDevice() {
        return mRenameDevice;
    }

    public void setmRenameDevice(Device mRenameDevice) {
        this.mRenameDevice = mRenameDevice;
    }

    private void removeDevice(final Device device) {
        // On the UI thread the device leaves devices and boundDevices and returns to
        // unBindDevices, so it can be bound again from the scan list.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ITALogger.i("MainModel", "removeDevice" + device.getMacAddress());
                unBindDevices.add(device);
                removeBoundDevice(device);
                devices.remove(device);
            }
        });
    }

    private void bindDeviceSuccess(final Device device) {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // On the UI thread the device leaves the unbound list and joins both bound lists.
                unBindDevices.remove(device);
                boundDevices.add(device);
                devices.add(device);
            }
        });
    }

    private void removeBoundDevice(Device device) {
        // Exact MAC match; returning right after the remove stops the for-each before its iterator
        // runs over the changed list, which would throw ConcurrentModificationException.
        for (Device dev : boundDevices) {
            if (dev.getMacAddress().equals(device.getMacAddress())) {
                boundDevices.remove(dev);
                return;
            }
        }
    }

}
