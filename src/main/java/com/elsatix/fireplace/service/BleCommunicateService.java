/*
 * Runs Bluetooth LE scanning and GATT connections for the app. It is driven entirely by
 * broadcasts, never by binding. A receiver registered in onCreate maps each command action to a
 * scan, connect, disconnect or write. The scan and GATT callbacks answer with broadcasts of their
 * own. Open connections live in mGatts, keyed by device address, from the connect request until
 * the disconnected callback removes and closes them; write and disconnect look the address up
 * there and do nothing when it is absent.
 */
package com.elsatix.fireplace.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.ParcelUuid;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The app's Bluetooth LE side. Screens talk to it through the com.elsatix.fireplace.ble.*
 * broadcasts: scan requests are answered with ACTION_TARGET_DEVICE_FOUND, connect and disconnect
 * requests with the GATT state broadcasts, control frames are written to the fireplace and its
 * notifications come back as ACTION_DATA_AVAILABLE. Every answer carries the device address.
 */
public class BleCommunicateService extends Service {
    public static final String TAG = "BleCommunicateService";

    /** The fireplace's GATT service, its write (control) and notify (report) characteristics. */
    public static final UUID SERVICE_UUID = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY_UUID = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE_UUID = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    /**
     * The descriptor onServicesDiscovered writes ENABLE_NOTIFICATION_VALUE to, so the device
     * starts notifying on NOTIFY_UUID.
     */
    public static final UUID CLIENT_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Every command, answer and extra name shares this prefix; the receiver compares actions
     * against PREFIX plus the action name.
     */
    private static final String PREFIX = "com.elsatix.fireplace.ble.";
    public static final String EXTRA_DEVICE_ADDRESS = PREFIX + "EXTRA_DEVICE_ADDRESS";
    public static final String EXTRA_DEVICE_NAME = PREFIX + "EXTRA_DEVICE_NAME";
    public static final String EXTRA_DATA = PREFIX + "EXTRA_DATA";

    private BluetoothAdapter mBluetoothAdapter;
    /**
     * One entry per address. An entry exists from the connect request onward, before the link is
     * up, so a second connect for the same address is ignored.
     */
    private final Map<String, BluetoothGatt> mGatts = new HashMap<>();
    /**
     * Stops startScan from starting a second scan, and lets stopScan skip the scanner call when no
     * scan is running.
     */
    private boolean mScanning = false;

    @Override
    public void onCreate() {
        super.onCreate();
        mBluetoothAdapter = ((BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        IntentFilter filter = new IntentFilter();
        filter.addAction(PREFIX + "ACTION_START_SCAN_DEVICE");
        filter.addAction(PREFIX + "ACTION_STOP_SCAN_DEVICE");
        filter.addAction(PREFIX + "ACTION_CONNECT_DEVICE");
        filter.addAction(PREFIX + "ACTION_DISCONNECT_DEVICE");
        filter.addAction(PREFIX + "ACTION_CONTROL_DEVICE");
        // Unregistered in onDestroy, so commands are handled only while the service is alive.
        registerReceiver(mCommandReceiver, filter);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service cannot be bound; it is reached only through broadcasts.
        return null;
    }

    @Override
    public void onDestroy() {
        stopScan();
        unregisterReceiver(mCommandReceiver);
        // Closing each handle releases its connection; the map is then cleared so nothing refers
        // to a closed handle.
        for (BluetoothGatt gatt : mGatts.values()) {
            gatt.close();
        }
        mGatts.clear();
        super.onDestroy();
    }

    private final BroadcastReceiver mCommandReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Read for every action; the scan actions ignore it. When the extra is missing,
            // connect, disconnect and write all get null and return without doing anything.
            String address = intent.getStringExtra(EXTRA_DEVICE_ADDRESS);
            if ((PREFIX + "ACTION_START_SCAN_DEVICE").equals(action)) {
                startScan();
            } else if ((PREFIX + "ACTION_STOP_SCAN_DEVICE").equals(action)) {
                stopScan();
            } else if ((PREFIX + "ACTION_CONNECT_DEVICE").equals(action)) {
                connect(address);
            } else if ((PREFIX + "ACTION_DISCONNECT_DEVICE").equals(action)) {
                disconnect(address);
            } else if ((PREFIX + "ACTION_CONTROL_DEVICE").equals(action)) {
                write(address, intent.getByteArrayExtra(EXTRA_DATA));
            }
        }
    };

    private void startScan() {
        BluetoothLeScanner scanner = mBluetoothAdapter.getBluetoothLeScanner();
        // getBluetoothLeScanner returns null while Bluetooth is off, so a scan request then is
        // dropped.
        if (mScanning || scanner == null) {
            return;
        }
        mScanning = true;
        // Filtering on the service UUID reports only devices that advertise it.
        ScanFilter filter = new ScanFilter.Builder().setServiceUuid(new ParcelUuid(SERVICE_UUID)).build();
        scanner.startScan(Collections.singletonList(filter), new ScanSettings.Builder().build(), mScanCallback);
    }

    private void stopScan() {
        BluetoothLeScanner scanner = mBluetoothAdapter.getBluetoothLeScanner();
        if (mScanning && scanner != null) {
            scanner.stopScan(mScanCallback);
        }
        // Reset even when no scanner was available, so a later startScan can try again.
        mScanning = false;
    }

    private final ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            // With default settings this fires for each matching advertisement, so one device can
            // be broadcast many times; the name may be null if the device advertises none.
            Intent intent = new Intent(PREFIX + "ACTION_TARGET_DEVICE_FOUND");
            intent.putExtra(EXTRA_DEVICE_ADDRESS, result.getDevice().getAddress());
            intent.putExtra(EXTRA_DEVICE_NAME, result.getDevice().getName());
            sendBroadcast(intent);
        }
    };

    private void connect(String address) {
        if (address == null || mGatts.containsKey(address)) {
            return;
        }
        // CONNECTING goes out first. The handle is stored at once, so later commands for this
        // address find it while the link comes up.
        broadcastUpdate(PREFIX + "ACTION_GATT_CONNECTING", address, null);
        // autoConnect false makes a direct connection attempt rather than waiting in the
        // background for the device.
        mGatts.put(address, mBluetoothAdapter.getRemoteDevice(address).connectGatt(this, false, mGattCallback));
    }

    private void disconnect(String address) {
        BluetoothGatt gatt = mGatts.get(address);
        if (gatt != null) {
            // This only asks to disconnect; removal from mGatts and close happen when
            // onConnectionStateChange reports STATE_DISCONNECTED.
            gatt.disconnect();
        }
    }

    private void write(String address, byte[] frame) {
        BluetoothGatt gatt = mGatts.get(address);
        // getService returns null until service discovery has finished, so frames sent before
        // ACTION_GATT_SERVICES_DISCOVERED are dropped silently.
        BluetoothGattService service = gatt == null ? null : gatt.getService(SERVICE_UUID);
        if (service == null || frame == null) {
            return;
        }
        BluetoothGattCharacteristic characteristic = service.getCharacteristic(WRITE_UUID);
        characteristic.setValue(frame);
        // The write is queued asynchronously and its outcome is not broadcast.
        gatt.writeCharacteristic(characteristic);
    }

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            String address = gatt.getDevice().getAddress();
            // Discovery runs after every connect; only once it completes can write find the
            // service and notifications be enabled.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                broadcastUpdate(PREFIX + "ACTION_GATT_CONNECTED", address, null);
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // Removing the entry lets a later connect for this address open a new connection;
                // close frees the handle. Other states, such as connecting, are ignored.
                mGatts.remove(address);
                gatt.close();
                broadcastUpdate(PREFIX + "ACTION_GATT_DISCONNECTED", address, null);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            BluetoothGattService service = gatt.getService(SERVICE_UUID);
            // A device without this service stays connected but gets no notifications and no
            // SERVICES_DISCOVERED broadcast.
            if (service == null) {
                return;
            }
            // The fireplace sends its reports once the client configuration enables notifications.
            BluetoothGattCharacteristic characteristic = service.getCharacteristic(NOTIFY_UUID);
            // This only routes notifications locally to onCharacteristicChanged; the descriptor
            // write below is what switches them on at the device.
            gatt.setCharacteristicNotification(characteristic, true);
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CONFIG_UUID);
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            gatt.writeDescriptor(descriptor);
            // Sent right after the descriptor write is queued, without waiting for its result.
            broadcastUpdate(PREFIX + "ACTION_GATT_SERVICES_DISCOVERED", gatt.getDevice().getAddress(), null);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            if (NOTIFY_UUID.equals(characteristic.getUuid())) {
                // The notified payload goes out unchanged as EXTRA_DATA.
                broadcastUpdate(PREFIX + "ACTION_DATA_AVAILABLE", gatt.getDevice().getAddress(), characteristic.getValue());
            }
        }
    };

    private void broadcastUpdate(String action, String address, byte[] data) {
        Intent intent = new Intent(action);
        intent.putExtra(EXTRA_DEVICE_ADDRESS, address);
        // data is null for the connection-state broadcasts, so receivers read a null EXTRA_DATA
        // there.
        intent.putExtra(EXTRA_DATA, data);
        sendBroadcast(intent);
    }
}
