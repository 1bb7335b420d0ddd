/*
 * Lists devices reported by a Bluetooth scan and lets the user bind one. onCreate requires a
 * device_key extra, builds a SearchDeviceModel with it, and binds both the model and the activity
 * to the layout. Scanning is started and stopped through app broadcasts in onCreate, onResume and
 * onPause. While the activity is resumed, mGattUpdateReceiver turns each
 * ACTION_TARGET_DEVICE_FOUND broadcast into a Device for the model. The model filters and resolves
 * that device before it appears in the list.
 */
package com.elsatix.fireplace.search;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.elsatix.fireplace.R;
import com.elsatix.fireplace.adapter.ClickHandler;
import com.elsatix.fireplace.base.BaseDataBindingActivity;
import com.elsatix.fireplace.bean.Device;
import com.elsatix.fireplace.databinding.ActivitySearchDeviceBinding;

public class SearchDeviceActivity extends BaseDataBindingActivity<ActivitySearchDeviceBinding> {

    private SearchDeviceModel searchDeviceModel;

    /**
     * Taken from the device_key extra and handed to the model for its device-id lookups.
     */
    private String deviceKey;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_device;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without device_key the activity finishes.
        if (getIntent().hasExtra("device_key")){
            deviceKey = getIntent().getStringExtra("device_key");
        }else {
            // An activity finished inside onCreate skips onStart and onResume, so the receiver is
            // never registered against a missing model.
            finish();
            return;
        }
        searchDeviceModel = new SearchDeviceModel(this, deviceKey);
        mViewDataBinding.setViewModel(searchDeviceModel);
        // Exposes the activity itself to the layout alongside the model.
        mViewDataBinding.setView(this);
        setupDeviceRecyclerView(mViewDataBinding.rlDevicesSearch);
        enableTitleBackButton(R.mipmap.back, null);
        broadcastUpdate("com.elsatix.fireplace.ble.ACTION_START_SCAN_DEVICE", null, null);
    }

    private void setupDeviceRecyclerView(RecyclerView recyclerView){
        // A RecyclerView lays out no rows until it has a layout manager.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * Returns a new handler on each call. A click passes the device to the model's bindDevice,
     * which binds it to the logged-in user and closes the screen.
     */
    public ClickHandler clickHandler(){
        return new ClickHandler() {
            @Override
            public void onClick(Device device) {
                searchDeviceModel.bindDevice(device);
            }
        };
    }

    /**
     * address and data may be null; every start and stop call here passes null for both, so those
     * extras arrive empty.
     */
    public void broadcastUpdate(final String action, String address, byte[] data) {
        final Intent intent = new Intent(action);
        intent.putExtra("com.elsatix.fireplace.ble.EXTRA_DEVICE_ADDRESS", address);
        intent.putExtra("com.elsatix.fireplace.ble.EXTRA_DATA", data);
        sendBroadcast(intent);
    }

    /**
     * The filter accepts six actions, but the receiver below acts only on
     * ACTION_TARGET_DEVICE_FOUND; the rest arrive and are ignored.
     */
    private final static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.elsatix.fireplace.ble.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.elsatix.fireplace.ble.ACTION_GATT_CONNECTING");
        intentFilter.addAction("com.elsatix.fireplace.ble.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.elsatix.fireplace.ble.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.elsatix.fireplace.ble.ACTION_DATA_AVAILABLE");
        intentFilter.addAction("com.elsatix.fireplace.ble.ACTION_TARGET_DEVICE_FOUND");
        return intentFilter;
    }

    /**
     * Active only between onResume and onPause. It builds a Device from the name and address
     * extras and lets the model decide whether to keep it.
     */
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            final String macAddress = intent.getStringExtra("com.elsatix.fireplace.ble.EXTRA_DEVICE_ADDRESS");
            final String deviceName = intent.getStringExtra("com.elsatix.fireplace.ble.EXTRA_DEVICE_NAME");
            // Calling equals on the constant keeps an intent with a null action from throwing.
            if ("com.elsatix.fireplace.ble.ACTION_TARGET_DEVICE_FOUND".equals(action)) {
                Device device = new Device(deviceName, macAddress);
                device.setMacAddress(macAddress);
                searchDeviceModel.addDevice(device);
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // 注册 BroadcastReceiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter(), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
        }
        // Restarts the scan that onPause stopped; the service ignores a start while it scans.
        broadcastUpdate("com.elsatix.fireplace.ble.ACTION_START_SCAN_DEVICE", null, null);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the scan before unregistering, so late results are dropped; onResume restarts it.
        broadcastUpdate("com.elsatix.fireplace.ble.ACTION_STOP_SCAN_DEVICE", null, null);
        // This must pair with the registration in onResume, since unregistering a receiver that is
        // not registered throws IllegalArgumentException.
        unregisterReceiver(mGattUpdateReceiver);
    }
}
