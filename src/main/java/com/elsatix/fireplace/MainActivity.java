/*
 * Device-list screen with two device lists. A long press renames a device, a dialog confirms
 * deletion, and the screen drives BLE scanning. Each onResume reloads the list, registers
 * mGattUpdateReceiver and requests location permission, which, once granted, checks Bluetooth and
 * starts or stops BleCommunicateService; it also broadcasts start-scan if the permission is held.
 * onPause broadcasts stop-scan and unregisters the receiver. Found devices arrive as broadcasts
 * and go to MainModel, which also receives the rename, bind, unbind and detail requests from the
 * click handlers this activity exposes.
 */
package com.elsatix.fireplace;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.RequiresPermission;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.hss01248.dialog.StyledDialog;
import com.hss01248.dialog.interfaces.MyDialogListener;
import com.elsatix.fireplace.adapter.ClickHandler;
import com.elsatix.fireplace.adapter.DeleteClickHandler;
import com.elsatix.fireplace.adapter.LongClickHandler;
import com.elsatix.fireplace.base.BaseDataBindingActivity;
import com.elsatix.fireplace.bean.Device;
import com.elsatix.fireplace.databinding.ActivityMainBinding;
import com.elsatix.fireplace.databinding.ItemDeviceBinding;
import com.elsatix.fireplace.login.LoginActivity;
import com.elsatix.fireplace.service.BleCommunicateService;
import com.elsatix.fireplace.utils.LogUtil;
import com.elsatix.fireplace.utils.SoftKeyboardStateHelper;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

public class MainActivity extends BaseDataBindingActivity<ActivityMainBinding> implements SoftKeyboardStateHelper.SoftKeyboardStateListener {
    public static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Request code that matches the enable-Bluetooth dialog result in onActivityResult.
     */
    private static final int REQUEST_ENABLE_BT = 0x07;

    /**
     * Row currently being renamed; a long click sets it, and the keyboard closing reads it to
     * commit the new name.
     */
    private ItemDeviceBinding mSelectDataBinding;
    private MainModel mainModel;
    /**
     * Set when the user declines the enable-Bluetooth dialog, so later checkBluetoothLe calls, one
     * per onResume, stop prompting.
     */
    private boolean mBluetoothRefused;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mainModel = new MainModel(MainActivity.this);
        // The layout receives both the model and this activity as binding variables.
        mViewDataBinding.setMainModel(mainModel);
        mViewDataBinding.setView(this);

        setupDeviceRecyclerView(mViewDataBinding.rlDevices);
        setupDeviceRecyclerView(mViewDataBinding.rlDevicesSearch);

        // set back button
        enableTitleBackButton(R.mipmap.back, null);
        setCustomTitle("devices list");

        // The helper's open and close events drive onSoftKeyboardOpened and onSoftKeyboardClosed,
        // and the close event is what commits a rename.
        SoftKeyboardStateHelper mSoftKeyboardStateHelper = new SoftKeyboardStateHelper(mViewDataBinding.getRoot());
        mSoftKeyboardStateHelper.addSoftKeyboardStateListener(this);

    }

    private void setupDeviceRecyclerView(RecyclerView deviceRecyclerView) {
        deviceRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    public LongClickHandler longClickHandler() {
        return new LongClickHandler() {
            @Override
            public void onLongClick(ViewDataBinding binding, Device device) {
                LogUtil.d(TAG, "longClick");
                mSelectDataBinding = (ItemDeviceBinding) binding;
                mSelectDataBinding.etNameItem.setVisibility(View.VISIBLE);
                mSelectDataBinding.etNameItem.setFocusable(true);
                mSelectDataBinding.etNameItem.requestFocus();
                mSelectDataBinding.tvNameItem.setVisibility(View.GONE);
                mainModel.setmRenameDevice(device);
                showSoftInput();
            }
        };
    }

    public ClickHandler clickHandler() {
        return new ClickHandler() {
            @Override
            public void onClick(Device device) {
                mainModel.openDeviceDetail(device);
            }
        };
    }

    public ClickHandler searchClickHandler() {
        return new ClickHandler() {
            @Override
            public void onClick(Device device) {
                mainModel.bindDevice(device);
            }
        };
    }

    public DeleteClickHandler deleteClickHandler() {
        return new DeleteClickHandler() {
            @Override
            public void onItemDelete(Device device) {
                showDeleteDialog(device);
            }
        };
    }

    /**
     * Adapter updates must run on the main thread, so both notify methods post through
     * runOnUiThread and can be called from any thread; only rlDevices is refreshed.
     */
    public void notifyRecyclerView(final int position) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mViewDataBinding.rlDevices.getAdapter().notifyItemChanged(position);
            }
        });
    }

    public void notifyRecyclerViewMoved(final int position) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mViewDataBinding.rlDevices.getAdapter().notifyItemRemoved(position);
            }
        });
    }

    private void showSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onSoftKeyboardOpened(int keyboardHeightInPx) {
        LogUtil.d(TAG, "onSoftKeyboardOpened");
        // MainModel's editor mode follows the keyboard state.
        mainModel.setEditorModel(true);
    }

    @Override
    public void onSoftKeyboardClosed() {
        LogUtil.d(TAG, "onSoftKeyboardClosed");
        mainModel.setEditorModel(false);
        // If the keyboard closes before any row has been long-pressed, there is nothing to rename.
        if (mSelectDataBinding == null) {
            return;
        }
        mSelectDataBinding.tvNameItem.setVisibility(View.VISIBLE);
        mSelectDataBinding.etNameItem.setVisibility(View.GONE);
        // The EditText's text at close time becomes the new name of the device stored through
        // setmRenameDevice.
        mainModel.renameDevice(mSelectDataBinding.etNameItem.getText().toString());
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A press outside the focused EditText hides the keyboard and is consumed by returning
        // true, so that tap does not reach the view underneath; all other events are dispatched
        // normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();

            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            // Edges are exclusive: an EditText at left 100 with width 200 spans 100 to 300, so a
            // touch at x = 100 or x = 300 counts as outside. Focus on a non-EditText, or no focus,
            // returns false.
            return !(event.getX() > left) || !(event.getX() < right)
                    || !(event.getY() > top) || !(event.getY() < bottom);
        }
        return false;
    }

    // 点击edittext外隐藏键盘
    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    @RequiresPermission(Manifest.permission.BLUETOOTH_ADMIN)
    public void checkBluetoothLe(){
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            LogUtil.w(TAG,"设备不支持BLE蓝牙");
            return;
        }

        // Initializes a Bluetooth adapter.  For API level 18 and above
        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter mBluetoothAdapter = bluetoothManager.getAdapter();

        // Checks if Bluetooth is supported on the device.
        if (mBluetoothAdapter == null) {
            LogUtil.w(TAG,"设备不支持蓝牙");
            return;
        }

        // Ensures Bluetooth is enabled on the device.  If Bluetooth is not currently enabled,
        // fire an intent to display a dialog asking the user to grant permission to enable it,
        // unless the user refused it last time.
        if (!mBluetoothAdapter.isEnabled()) {
            if (!mBluetoothRefused) {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
            }
            // The service stops even while the enable dialog is open; once Bluetooth is enabled,
            // the next onResume takes the else branch and starts it.
            stopService(new Intent(this, BleCommunicateService.class));
        }else{
            startService(new Intent(this, BleCommunicateService.class));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ENABLE_BT) {
            // Any result other than RESULT_OK, including backing out, counts as a refusal;
            // accepting on a later prompt resets the flag to false.
            mBluetoothRefused = resultCode != RESULT_OK;
        }
    }

    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            final String deviceAddress = intent.getStringExtra("com.elsatix.fireplace.ble.EXTRA_DEVICE_ADDRESS");

            if ("com.elsatix.fireplace.ble.ACTION_TARGET_DEVICE_FOUND".equals(action)) {
                Device device = new Device(deviceAddress, deviceAddress);
                device.setMacAddress(deviceAddress);
                mainModel.checkDevice(device);
            }
        }
    };

    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.elsatix.fireplace.ble.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.elsatix.fireplace.ble.ACTION_GATT_CONNECTING");
        intentFilter.addAction("com.elsatix.fireplace.ble.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.elsatix.fireplace.ble.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.elsatix.fireplace.ble.ACTION_DATA_AVAILABLE");
        intentFilter.addAction("com.elsatix.fireplace.ble.ACTION_TARGET_DEVICE_FOUND");
        return intentFilter;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mainModel.getDeviceList();
        // Paired with unregisterReceiver in onPause, so broadcasts reach this screen only between
        // resume and pause.
        registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
        requestPerimssion();
        // Broadcasts start-scan only if location permission is already granted when it runs.
        checkPerimssion();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stop-scan is sent with no address or data, mirroring the start-scan sent from onResume.
        broadcastUpdate("com.elsatix.fireplace.ble.ACTION_STOP_SCAN_DEVICE", null, null);

        unregisterReceiver(mGattUpdateReceiver);
    }

    /**
     * Both extras are attached even when null, under the same key strings that mGattUpdateReceiver
     * reads.
     */
    public void broadcastUpdate(final String action, final String deviceAddress, final byte[] value) {
        final Intent intent = new Intent(action);
        intent.putExtra("com.elsatix.fireplace.ble.EXTRA_DEVICE_ADDRESS", deviceAddress);
        intent.putExtra("com.elsatix.fireplace.ble.EXTRA_DATA", value);
        sendBroadcast(intent);
    }


    @Override
    public void mutiLogin() {
        super.mutiLogin();
        Intent intent = new Intent(this, LoginActivity.class);
        // Clearing the task and starting a new one leaves the login screen as the only activity,
        // so Back cannot return to this list.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


    @SuppressLint("CheckResult")
    private void requestPerimssion() {
        new RxPermissions(this).requestEach(Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        // A grant leads to checkBluetoothLe; both refusal cases show the same
                        // toast and leave the service state unchanged.
                        if (permission.granted) {
                            checkBluetoothLe();
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            showToastInMain("Please manually allow the permission before using bluetooth");
                        } else {
                            showToastInMain("Please manually allow the permission before using bluetooth");
                        }
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void checkPerimssion() {
        RxPermissions rxPermissions = new RxPermissions(this);
        if (rxPermissions.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
            broadcastUpdate("com.elsatix.fireplace.ble.ACTION_START_SCAN_DEVICE", null, null);
        }
    }


    public void showDeleteDialog(Device device) {
        StyledDialog.buildIosAlert("tips", "Are you sure you want to remove this device?", new MyDialogListener() {
            @Override
            public void onFirst() {

            }

            @Override
            public void onSecond() {
                // onSecond pairs with the second label, "YES", and is the only callback that acts.
                mainModel.unBindDevice(device);
            }

            @Override
            public void onThird() {

            }

        }).setBtnSize(20).setBtnText("NO", "YES").show();
    }
}
