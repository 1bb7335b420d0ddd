/*
 * Drives one GATT connection for the Bluetooth test screen. connect stores the BluetoothGatt, and
 * while it is non-null isConnecting reports true and a second connect does nothing. The callback
 * then discovers services, turns on notifications for the notify characteristic by writing its
 * client configuration descriptor, and shows each notification on the view as hex. A disconnect
 * reported by the device, or a call to destroy, closes the GATT and clears the field so that
 * connect can start again.
 */
package com.elsatix.fireplace.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.elsatix.fireplace.service.BleCommunicateService;
import com.elsatix.fireplace.utils.DataUtil;

/**
 * Connects the Bluetooth test screen to one fireplace and shows the connection state and the
 * notifications it receives.
 */
public class BleCommunicatePresenter implements BleCommunicateContract.Presenter {

    private final BluetoothAdapter mBluetoothAdapter;
    private final BleCommunicateContract.View mView;
    private BluetoothGatt mBluetoothGatt;

    public BleCommunicatePresenter(BluetoothAdapter adapter, BleCommunicateContract.View view) {
        mBluetoothAdapter = adapter;
        mView = view;
    }

    @Override
    public void connect(Context context, String address) {
        if (mBluetoothGatt != null) {
            return;
        }
        mView.setState("当前状态： Connecting " + address);
        // autoConnect is false, so a direct connection attempt is made rather than waiting for the
        // device to appear.
        mBluetoothGatt = mBluetoothAdapter.getRemoteDevice(address).connectGatt(context, false, mGattCallback);
    }

    @Override
    public boolean isConnecting() {
        return mBluetoothGatt != null;
    }

    @Override
    public void destroy() {
        BluetoothGatt gatt = mBluetoothGatt;
        // Cleared before closing so isConnecting turns false at once and connect may start a new
        // connection.
        mBluetoothGatt = null;
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
        }
    }

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                mView.setState("当前状态： Connected");
                // Services have to be discovered before onServicesDiscovered can look up the
                // notify characteristic.
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                mView.setState("当前状态： Disconnected");
                // Closing releases this GATT client; clearing the field lets the next connect open
                // a new one.
                gatt.close();
                mBluetoothGatt = null;
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            BluetoothGattService service = gatt.getService(BleCommunicateService.SERVICE_UUID);
            if (service == null) {
                // A device without the fireplace service stays connected but sends no
                // notifications.
                return;
            }
            BluetoothGattCharacteristic characteristic = service.getCharacteristic(BleCommunicateService.NOTIFY_UUID);
            gatt.setCharacteristicNotification(characteristic, true);
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(BleCommunicateService.CLIENT_CONFIG_UUID);
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            // The device sends notifications only after this descriptor write reaches it;
            // setCharacteristicNotification alone only enables them on the phone's side.
            gatt.writeDescriptor(descriptor);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            mView.addData(DataUtil.byteToHexString(characteristic.getValue()));
        }
    };
}
