/*
 * Shows and controls one device passed in through EXTRA_DEVICE, binding it and a DetailModel to
 * the layout and turning seek bar, seek arc and button gestures into DetailModel calls. Connection
 * state arrives as broadcasts: the activity asks for a connection in onResume, listens while
 * resumed, and asks for a disconnect in onStop, forwarding events for this device's address to the
 * model. The model drives the public setters to move the controls, grey out locked ones and switch
 * the temperature arc's units. The time seek bar stays locked until a 500 ms hold unlocks it, and
 * relocks 5 s after the last release.
 */
package com.elsatix.fireplace.detail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.SeekBar;

import com.hss01248.dialog.StyledDialog;
import com.hss01248.dialog.config.DefaultConfig;
import com.hss01248.dialog.interfaces.MyDialogListener;
import com.elsatix.fireplace.R;
import com.elsatix.fireplace.base.BaseDataBindingActivity;
import com.elsatix.fireplace.bean.Device;
import com.elsatix.fireplace.databinding.ActivityDetailBinding;
import com.elsatix.fireplace.utils.LogUtil;
import com.elsatix.fireplace.widget.SeekArc;

public class DetailActivity extends BaseDataBindingActivity<ActivityDetailBinding> {
    public static final String TAG = "DetailActivity";

    public static final String EXTRA_DEVICE = "com.elsatix.fireplace.detail.DEVICE";
    private Device device;
    private ColorMatrixColorFilter filter;
    /**
     * Last time value accepted from the time seek bar; while the bar is locked, it is snapped back
     * to this value.
     */
    private int progress = 0;
    private DetailModel detailModel;
    /**
     * True while the time seek bar accepts drags; mLongPressRunnable sets it and
     * mLongPressCancelRunnable clears it.
     */
    private boolean canScroll = false;
    /**
     * Bound to the looper of the thread that builds the activity, the main thread, so both
     * long-press runnables run there.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        enableTitleBackButton(R.mipmap.back_w, null);
        findViewById(R.id.title_bar).setBackgroundColor(getResources().getColor(R.color.toolbar_detail));
        if (getIntent().hasExtra(EXTRA_DEVICE)){
            device = getIntent().getParcelableExtra(EXTRA_DEVICE);
        }else {
            // Without a device there is nothing to show; returning also keeps the code below from
            // using a null device.
            finish();
            return;
        }
        setCustomTitle(device.getName());
        detailModel = new DetailModel(DetailActivity.this, device);
        mViewDataBinding.setDetailModel(detailModel);
        mViewDataBinding.setDevice(device);
        // Shows the title bar's function button, whose click the title bar binding sends to
        // DetailModel.onLock.
        mViewDataBinding.titleBar.btnTitleFunction.setVisibility(View.VISIBLE);
        mViewDataBinding.tempSeek.setTouchInSide(true);
        mViewDataBinding.seekTime.setFocusable(false);

        mViewDataBinding.seekTime.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Locked: the value is rejected by resetting to progress. Example: with progress
                // 20, a move to 30 exceeds 20+8=28 and cancels the pending unlock, while a move to
                // 25 keeps it.
                if(!canScroll){
                    // a large jump means the touch is a drag, not a long press
                    if(progress+8 < i || progress-8 > i){
                        mHandler.removeCallbacks(mLongPressRunnable);
                    }
                    seekBar.setProgress(progress);
                    LogUtil.i(TAG, "setProgress" + i);
                }else{
                    // Unlocked: every change, including those from setTime, is stored and sent to
                    // the model at once.
                    progress = i;
                    detailModel.timeChange(i, device);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                LogUtil.i(TAG, "StartTrackingTouch");
                // While the model reports its buttons disabled, no unlock timer starts, so drags
                // keep snapping back.
                if(!detailModel.isButtonEnable.get())return;
                if(!canScroll){
                    // Holding the thumb for 500 ms runs mLongPressRunnable and unlocks the bar.
                    mHandler.postDelayed(mLongPressRunnable, 500);
                }else{
                    // A new touch while unlocked cancels the pending relock; the 5 s countdown
                    // restarts on release.
                    mHandler.removeCallbacks(mLongPressCancelRunnable);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LogUtil.i(TAG, "StopTrackingTouch");
                if(!canScroll){
                    // A release before 500 ms cancels the unlock.
                    mHandler.removeCallbacks(mLongPressRunnable);
                }else{
                    // Commits the time to the device, then relocks after 5 s without another
                    // touch.
                    detailModel.setTimeToDevice();
                    mHandler.postDelayed(mLongPressCancelRunnable, 5000);
                }
            }
        });
        mViewDataBinding.seekTime.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                mViewDataBinding.seekTime.setEnabled(true);
                return true;
            }
        });
        mViewDataBinding.tempSeek.setOnSeekArcChangeListener(new SeekArc.OnSeekArcChangeListener() {
            @Override
            public void onProgressChanged(SeekArc seekArc, int i, boolean b) {
            }

            @Override
            public void onStartTrackingTouch(SeekArc seekArc) {

            }

            @Override
            public void onStopTrackingTouch(SeekArc seekArc) {
                // Only the final arc position is sent, when the finger lifts; intermediate values
                // are not.
                detailModel.setTempToDevice(seekArc.getProgress());
                LogUtil.i(TAG, "" + seekArc.getProgress());
            }
        });

        mViewDataBinding.seekVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // As with temperature, the volume is sent once on release.
                detailModel.setVolumeToDevice(seekBar.getProgress());
                LogUtil.i(TAG, "volume: " + seekBar.getProgress());
            }
        });

        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        filter = new ColorMatrixColorFilter(cm);

        mViewDataBinding.btnHeater.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                detailModel.changeTempUnit();
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
    }

    public void setArcFahrenheit(){
        mViewDataBinding.tempSeek.setFahrenheit();
        // The unit and its range change together: 60 to 97 here, 15 to 36 in setArcCel.
        mViewDataBinding.tempSeek.setRange(60, 97);
    }
    public void setRoomTemp(String temp){
        mViewDataBinding.tempSeek.setExtraText(temp);
    }

    public void setArcCel(){
        mViewDataBinding.tempSeek.setCel();
        mViewDataBinding.tempSeek.setRange(15, 36);
    }

    /**
     * Sends a request as a broadcast carrying the device address and an optional payload; the
     * connect and disconnect requests pass null data.
     */
    public void broadcastUpdate(final String action, String address, byte[] data) {
        Intent intent = new Intent(action);
        intent.putExtra("com.elsatix.fireplace.ble.EXTRA_DEVICE_ADDRESS", address);
        intent.putExtra("com.elsatix.fireplace.ble.EXTRA_DATA", data);
        sendBroadcast(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering before the connect request lets the resulting connection broadcasts be
        // received.
        registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
        broadcastUpdate("com.elsatix.fireplace.ble.ACTION_CONNECT_DEVICE", device.getMacAddress(),  null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_detail;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onResume, so events are handled only while the screen is in the foreground.
        unregisterReceiver(mGattUpdateReceiver);
    }
    /**
     * SERVICES_DISCOVERED is subscribed, but no branch of the receiver acts on it.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.elsatix.fireplace.ble.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.elsatix.fireplace.ble.ACTION_GATT_CONNECTING");
        intentFilter.addAction("com.elsatix.fireplace.ble.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.elsatix.fireplace.ble.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.elsatix.fireplace.ble.ACTION_DATA_AVAILABLE");
        return intentFilter;
    }

    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            String address = intent.getStringExtra("com.elsatix.fireplace.ble.EXTRA_DEVICE_ADDRESS");
            // Events for other devices, or with no address, are ignored; the match ignores letter
            // case.
            if(!device.getMacAddress().equalsIgnoreCase(address)) return;
            if ("com.elsatix.fireplace.ble.ACTION_GATT_CONNECTED".equals(action)) {
                // Connection state codes used here: 1 connected, 2 connecting, 0 disconnected.
                device.setConnect(1);
                detailModel.onConnect();
            } else if ("com.elsatix.fireplace.ble.ACTION_GATT_CONNECTING".equals(action)) {
                device.setConnect(2);
            } else if ("com.elsatix.fireplace.ble.ACTION_GATT_DISCONNECTED".equals(action)) {
                device.setConnect(0);
                detailModel.disConnect();
            }
            else if ("com.elsatix.fireplace.ble.ACTION_DATA_AVAILABLE".equals(action)) {
                // getByteArrayExtra gives null when the extra is absent, and the payload reaches
                // the model unparsed.
                byte[] value = intent.getByteArrayExtra("com.elsatix.fireplace.ble.EXTRA_DATA");
                detailModel.solveReceivedData(value);
            }
        }
    };

    public void setLock() {
        // Greys the six control icons while the device is locked; setUnLock clears the same six
        // filters.
        mViewDataBinding.btnPower.setColorFilter(Color.GRAY);
        mViewDataBinding.imgDimmer.setColorFilter(Color.GRAY);
        mViewDataBinding.imgHeater.setColorFilter(Color.GRAY);
        mViewDataBinding.imgSpeed.setColorFilter(Color.GRAY);
        mViewDataBinding.imgFlame.setColorFilter(Color.GRAY);
        mViewDataBinding.imgSpolt.setColorFilter(Color.GRAY);
    }

    public void setUnLock() {
        mViewDataBinding.btnPower.clearColorFilter();
        mViewDataBinding.imgDimmer.clearColorFilter();
        mViewDataBinding.imgHeater.clearColorFilter();
        mViewDataBinding.imgSpeed.clearColorFilter();
        mViewDataBinding.imgFlame.clearColorFilter();
        mViewDataBinding.imgSpolt.clearColorFilter();

    }

    public void setLockSwitch() {

        // Greys the title bar lock button; clearLock removes the filter.
        mViewDataBinding.titleBar.btnTitleFunction.setColorFilter(Color.GRAY);
    }


    public void setSeekTimeUnEnable(){
        mViewDataBinding.seekTime.setThumb(getResources().getDrawable(R.drawable.seekbar_thumb));
        Drawable unEnableDrawable = getResources().getDrawable(R.drawable.seek_bar_style_unenable);
        // Copies the old drawable's bounds onto the new one so it keeps the same size and
        // position.
        Rect bounds = mViewDataBinding.seekTime.getProgressDrawable().getBounds();
        mViewDataBinding.seekTime.setProgressDrawable(unEnableDrawable);
        mViewDataBinding.seekTime.getProgressDrawable().setBounds(bounds);
    }

    private Runnable mLongPressRunnable = new Runnable() {
        @Override
        public void run() {
            // Unlocks the time bar and swaps in the active thumb and track.
            canScroll = true;
            mViewDataBinding.seekTime.setThumb(getResources().getDrawable(R.drawable.seekbar_thumb_enable));
            Drawable unEnableDrawable = getResources().getDrawable(R.drawable.seek_bar_style);
            Rect bounds = mViewDataBinding.seekTime.getProgressDrawable().getBounds();
            mViewDataBinding.seekTime.setProgressDrawable(unEnableDrawable);
            mViewDataBinding.seekTime.getProgressDrawable().setBounds(bounds);
            LogUtil.i(TAG, "scroll true");
        }
    };

    public void setSeekTimeUnLock(){
        mViewDataBinding.seekTime.setThumb(getResources().getDrawable(R.drawable.seekbar_thumb_unlock));
        Drawable unEnableDrawable = getResources().getDrawable(R.drawable.seek_bar_style_unlock);
        Rect bounds = mViewDataBinding.seekTime.getProgressDrawable().getBounds();
        mViewDataBinding.seekTime.setProgressDrawable(unEnableDrawable);
        mViewDataBinding.seekTime.getProgressDrawable().setBounds(bounds);
    }
    private Runnable mLongPressCancelRunnable = new Runnable() {
        @Override
        public void run() {
            // Relocks the time bar after the 5 s idle period and restores its locked look.
            canScroll = false;
            setSeekTimeUnLock();
            LogUtil.i(TAG, "scroll false");
        }
    };

    public void clearLock() {
        mViewDataBinding.titleBar.btnTitleFunction.clearColorFilter();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Asks for the disconnect once the screen is no longer visible; onResume reconnects on
        // return.
        broadcastUpdate("com.elsatix.fireplace.ble.ACTION_DISCONNECT_DEVICE", device.getMacAddress(),  null);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void setTemp(int t){
        mViewDataBinding.tempSeek.setProgress(t);
    }

    /**
     * When locked, canScroll is raised only around setProgress so onProgressChanged accepts the
     * value, and that path also stores it in progress and calls detailModel.timeChange.
     */
    public void setTime(int t) {
        if(canScroll){
            mViewDataBinding.seekTime.setProgress(t);
        }else{
            // allow the programmatic update through the scroll guard
            canScroll = true;
            mViewDataBinding.seekTime.setProgress(t);
            canScroll = false;
        }
    }

    public void setVolume(int v) {
        mViewDataBinding.seekVolume.setProgress(v);
    }

    public void showLockDialog(final Device device) {
        StyledDialog.buildIosAlert("tips", "Are you sure you want to lock the device?", new MyDialogListener() {

            @Override
            public void onFirst() {
            }

            @Override
            public void onSecond() {
                // YES is the second button, so only it locks the device; NO closes the dialog
                // without action.
                detailModel.deviceLock();
            }

            @Override
            public void onThird() {

            }
        }).setBtnSize(20)
                .setBtnText("NO", "YES")
                .setBtnColor(DefaultConfig.iosBtnColor, DefaultConfig.iosBtnColor, DefaultConfig.iosBtnColor)
                .show();
    }

    public void showUnLockDialog(final Device device) {
        StyledDialog.buildIosAlert("tips", "Are you sure you want to unlock the device?", new MyDialogListener() {

            @Override
            public void onFirst() {
            }

            @Override
            public void onSecond() {
                // As in the lock dialog, the second button, YES, unlocks.
                detailModel.deviceUnLock();

            }

            @Override
            public void onThird() {

            }
        }).setBtnSize(20)
                .setBtnText("NO", "YES").show();
    }
}
