/*
 * Scans for Bluetooth LE devices, stops at the first one whose address is in a fixed list, and
 * hands that address to a BleCommunicatePresenter to connect. The presenter reports back through
 * setState and addData, which update two TextViews. onResume asks the user to turn Bluetooth on
 * and starts a scan unless the presenter is already connecting. onPause stops the scan, and
 * onDestroy releases the presenter. mScanning keeps start and stop balanced.
 */
package com.elsatix.fireplace.ble;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.RequiresPermission;
import android.widget.TextView;

import com.google.protobuf.InvalidProtocolBufferException;
import com.elsatix.fireplace.R;
import com.elsatix.fireplace.base.BaseActivity;
import com.elsatix.fireplace.utils.DataUtil;
import com.elsatix.fireplace.utils.LogUtil;

public class BleCommunicateActivity extends BaseActivity implements BleCommunicateContract.View {

    public static final String TAG = "BleCommunicateActivity";

    /**
     * Request code for the enable-Bluetooth prompt; onActivityResult matches on it.
     */
    private static final int REQUEST_ENABLE_BT = 7;
    private static final long SCAN_PERIOD = 10000;

    private BluetoothAdapter mBluetoothAdapter;

    private TextView mStateText;
    private TextView mDataText;

    private BleCommunicatePresenter mPresenter;

    private boolean mScanning = false;

    @Override
    @RequiresPermission(Manifest.permission.BLUETOOTH_ADMIN)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ble_communicate);
        mStateText = (TextView) findViewById(R.id.tv_state);
        mDataText = (TextView) findViewById(R.id.tv_data);

        // The adapter is fetched once here and shared with the presenter.
        mBluetoothAdapter = ((BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        mPresenter = new BleCommunicatePresenter(mBluetoothAdapter, this);
    }

    @Override
    @RequiresPermission(Manifest.permission.BLUETOOTH_ADMIN)
    protected void onResume() {
        super.onResume();
        // The enable prompt is asynchronous, so the scan below still starts right away.
        if (!mBluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
        }

        // Skipping the scan during an active connection avoids rediscovering the device it is
        // already connecting to.
        if (!mPresenter.isConnecting()) {
            startScan();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The scan stops whenever the activity leaves the foreground and restarts from onResume.
        stopScan();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.destroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a cancelled enable request closes the activity; every other result goes to the
        // superclass.
        if (requestCode == REQUEST_ENABLE_BT && resultCode == Activity.RESULT_CANCELED) {
            finish();
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    private void startScan() {
        // Guards against registering the same callback twice.
        if (mScanning) {
            return;
        }
        LogUtil.d(TAG, "start scan");

        mScanning = true;
        setState("当前状态： Scanning");
        mBluetoothAdapter.startLeScan(mLeScanCallback);
    }

    private void stopScan() {
        if (mScanning) {
            LogUtil.d(TAG, "stop scan");
            mScanning = false;
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
    }

    // Device scan callback.
    private BluetoothAdapter.LeScanCallback mLeScanCallback =
            new BluetoothAdapter.LeScanCallback() {
                @Override
                public void onLeScan(final BluetoothDevice device, int rssi,
                                     byte[] scanRecord) {
                    LogUtil.i(TAG, "device name: " + device.getName() + ", address: " + device.getAddress());
                    // On the first listed address, scanning stops before the presenter is asked to
                    // connect.
                    if (checkIfAvailable(device.getAddress())) {
                        stopScan();
                        mPresenter.connect(BleCommunicateActivity.this, device.getAddress());
                    }
                }
            };

    /**
     * Compares ignoring case against three fixed addresses; any other device is ignored.
     */
    private boolean checkIfAvailable(String address) {
        return address.equalsIgnoreCase("DF:2C:07:82:A0:17") ||
                address.equalsIgnoreCase("E8:8B:9A:33:C0:6B") ||
                address.equalsIgnoreCase("D5:CB:1E:B2:84:0B");

    }


    @Override
    public void setState(final String text) {
        // Called from Bluetooth callbacks too, so the text is set on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mStateText.setText(text);
            }
        });
    }

    @Override
    public void addData(final String text) {
        // Each call appends one line, posted to the UI thread because it can come from Bluetooth
        // callbacks.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mDataText.append(text + "\n");
            }
        });
    }


    private void test() {
        try {
            // The colon-separated hex text is turned into bytes before protobuf parsing.
            BLEProto.InitResponse initResponse =
                    BLEProto.InitResponse.parseFrom(DataUtil.hexStringToByte("0A:02:08:00:10:03:18:05", ":"));
            LogUtil.i(TAG, initResponse.toString());
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            LogUtil.i(TAG, "Error when parse data.");
        }

    }
}
