/*
 * Runs the fireplace detail screen. Button presses become 4-byte control frames, which are
 * broadcast to the BLE layer with the device's MAC address. Status records received from the
 * device become Device state, data-binding fields (drawables and enable flags) and calls on the
 * activity. Control handlers only send the next value. Device and the bound fields change when the
 * matching setter runs, for example from solveReceivedData through solveStateCode. Power, lock and
 * connection state gate the other controls: deviceOpen and deviceClose redraw everything from
 * stored Device state, and setLockState and disConnect disable controls on top of that.
 * isImageCycle is shared with ImageThread, which animates the flame drawable while the flag stays
 * true.
 */
package com.elsatix.fireplace.detail;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.graphics.drawable.Drawable;

import com.elsatix.fireplace.R;
import com.elsatix.fireplace.bean.Device;
import com.elsatix.fireplace.utils.DataUtil;
import com.elsatix.fireplace.utils.LogUtil;

public class DetailModel {
    /**常量**/
    public static final String TAG = "DetailModel";

    /**通讯协议**/
    private static final int TAG_LOCK = 0x0001;
    /**
     * Tags are written into the first two bytes of each control frame and matched against incoming
     * records in solveStateCode. TAG_TIME is only sent and TAG_REMAIN_TIME is only received;
     * TAG_TIME falls to the default case if it ever arrives.
     */
    private static final int TAG_SPEED = 0x0002;
    private static final int TAG_HEATER = 0x0003;
    private static final int TAG_ROOM_TEMPA = 0x0004;
    private static final int TAG_TEMPA = 0x0005;
    private static final int TAG_DIMMER = 0x0006;
    private static final int TAG_TIME = 0x0007;
    private static final int TAG_REMAIN_TIME = 0x0009;
    private static final int TAG_TEMP_SWITCH = 0x000A;
    private static final int TAG_FLAME = 0x000B;
    private static final int TAG_POWER = 0x000D;
    private static final int TAG_SPOT = 0x000E; //特效灯开关灯
    private static final int TAG_SOUND_SWITCH = 0X000F; //声音开关
    private static final int TAG_SOUND_VOLUME = 0X0010;//声音音量


    /**
     * Each array is indexed directly by a stored 0-based state, so each setter's range check
     * matches its array length: heater 3, dimmer and speed 5, flame 7, spot 3, volume 2.
     */
    private int[] heaterImg = new int[]{R.mipmap.heater_w,R.mipmap.heater_h,R.mipmap.heater_l};
    private int[] dimmerImg = new int[]{R.mipmap.dimmer1,R.mipmap.dimmer2,R.mipmap.dimmer3,R.mipmap.dimmer4,R.mipmap.dimmer5};
    private int[] speedImg = new int[]{R.mipmap.speed1,R.mipmap.speed2,R.mipmap.speed3,R.mipmap.speed4,R.mipmap.speed5};
    private int[] frameImg = new int[]{R.mipmap.fire_y,R.mipmap.fire_o,R.mipmap.fire_yo,R.mipmap.fire_bo,R.mipmap.fire_yb,
            R.mipmap.fire_yob,R.mipmap.fire_all};
    private int[] spotImg = new int[]{R.mipmap.spot_light_w,R.mipmap.spot_light_f,R.mipmap.spot_light_hr};
    private int[] lockImg = new int[]{R.mipmap.unlock,R.mipmap.lock};
    private int[] volumeImg = new int[]{R.mipmap.ic_volume_close,R.mipmap.ic_volume_open};


    /**
     * Holds the timer step chosen on the seek bar, 0 to 22. timeChange sets it and only
     * setTimeToDevice sends it.
     */
    private int off_time = 0x00;

    /**成员变量**/
    private DetailActivity mContext;
    private Device device;
    /**
     * Loop flag for ImageThread. Close, lock and disconnect clear it. setUnLockState leaves it
     * true only when power is on, because deviceClose clears it again.
     */
    public boolean isImageCycle = false;


    /**成员变量**/
    public ObservableField<Drawable> powerSwitch;
    public ObservableField<Drawable> heaterSwitch;
    public ObservableField<Drawable> dimmerSwitch;
    public ObservableField<Drawable> speedSwitch;
    public ObservableField<Drawable> fireSwitch;
    public ObservableField<Drawable> spotSwitch;
    public ObservableField<Drawable> lockSwitch;
    public ObservableField<Drawable> bluetoothSwitch;
    public ObservableField<Drawable> volumeSwitch;
    /**
     * True only after deviceOpen has run on an unlocked device; close, lock and disconnect set it
     * false.
     */
    public ObservableBoolean isButtonEnable;
    public ObservableBoolean isVolumeProgressEnable;
    public ObservableBoolean isPowerEnable;
    public ObservableBoolean isLockEnable;


    public ObservableField<String> timeString;
    /**
     * device and mContext are assigned first because getDrawable and setRoomTemp dereference them,
     * and setRoomTemp also reads device.getTemp_unit(). Controls start greyed, while the power and
     * lock buttons start enabled.
     */
    public DetailModel(DetailActivity mContext, Device device) {
        this.device = device;
        this.mContext = mContext;

        powerSwitch = new ObservableField<>(getDrawable(R.mipmap.switch_g));
        heaterSwitch = new ObservableField<>(getDrawable(R.mipmap.heater_g));
        dimmerSwitch = new ObservableField<>(getDrawable(R.mipmap.dimmer5_g));
        speedSwitch = new ObservableField<>(getDrawable(R.mipmap.speed3_g));
        fireSwitch = new ObservableField<>(getDrawable(R.mipmap.fire_g));
        spotSwitch = new ObservableField<>(getDrawable(R.mipmap.spot_light_g));
        lockSwitch = new ObservableField<>(getDrawable(R.mipmap.unlock));
        bluetoothSwitch = new ObservableField<>(getDrawable(R.mipmap.img_bluetooth_g));
        volumeSwitch = new ObservableField<>(getDrawable(R.mipmap.ic_volume_close));

        isButtonEnable = new ObservableBoolean(false);
        isVolumeProgressEnable = new ObservableBoolean(false);
        isPowerEnable = new ObservableBoolean(true);
        isLockEnable = new ObservableBoolean(true);

        timeString = new ObservableField<>("Timer 0.0h");
        setRoomTemp((short) 66);
        setTemp((short) 77);

    }

    /******************用户操作功能区域*******************/
    /**
     * 连接蓝牙
     */
    public void onBluetoothButton(Device device){
        // Only a device whose getConnect() is 0 triggers a connect request, sent with no payload.
        if(device.getConnect()==0){
           mContext.broadcastUpdate("com.elsatix.fireplace.ble.ACTION_CONNECT_DEVICE",device.getMacAddress(),null);
        }else{
           device.getConnect();
        }
    }

    public void onVolumeButton(Device device){
        // Requests the opposite of the stored sound switch. Nothing local changes here;
        // volumeSwitch updates when setSoundSwitch later applies a TAG_SOUND_SWITCH value.
        byte[] message = packControlFrame(TAG_SOUND_SWITCH,device.getVolume_switch()==1?0:1);
        sendControlCommomd(device, message);
    }

    public void onLock(Device device){
        int state = device.getLock_state();
        // Lock state 0 opens the lock dialog; any other value opens the unlock dialog.
        if(state==0){
            mContext.showLockDialog(device);
        }else{
            mContext.showUnLockDialog(device);
        }
    }

    /**
     * 火焰机主电源
     */
    public void onPower(Device device) {
        byte[] message;
        // A stored power state of 1 sends 0; any other value sends 1.
        message = packControlFrame(TAG_POWER,device.getPower_state()==1?0:1);
        sendControlCommomd(device, message);
    }

    /**
     * 加热丝控制 0 - 2
     */
    public void onHeat(Device device) {
        byte[] message;
        // Cycles upward with wrap: 0→1, 1→2, 2→0.
        int value = device.getHeater_state()==2?0:device.getHeater_state()+1;
        message = packControlFrame(TAG_HEATER, value);
        sendControlCommomd(device, message);
    }

    /**
     * 调光 0 - 4
     */
    public void onDimmer(Device device) {
        byte[] message;
        // Cycles downward with wrap: 3→2, 0→4. The stored 0-4 index is sent, while setDimmer
        // subtracts one from the values it receives.
        int value = device.getDimmer_state()==0?4:device.getDimmer_state()-1;
        message = packControlFrame(TAG_DIMMER, value);
        sendControlCommomd(device, message);
    }

    /**
     * 风速控制 0 - 4
     */
    public void onSpeed(Device device) {
        byte[] message;
        // Cycles upward 0 to 4, and 4 wraps to 0.
        int value = device.getSpeed_state()==4?0:device.getSpeed_state()+1;
        message = packControlFrame(TAG_SPEED, value);
        sendControlCommomd(device, message);
    }

    /**
     * 火焰控制 0 - 6
     */
    public void onFire(Device device) {
        byte[] message;
        // Cycles 0 to 6 with 6 wrapping to 0; incoming flame values pass through setFlame, which
        // expects 1 to 7.
        int value = device.getFire_state()==6?0:device.getFire_state()+1;
        message = packControlFrame(TAG_FLAME, value);
        sendControlCommomd(device, message);
    }

    /**
     * 聚光灯 0 - 2
     */
    public void onSpot(Device device) {
        byte[] message;
        // Cycles 0 to 2, and 2 wraps to 0.
        int value = device.getSpot_state()==2?0:device.getSpot_state()+1;
        message = packControlFrame(TAG_SPOT, value);
        sendControlCommomd(device, message);
    }

    /**
     * 定时器 0 - 22 档
     */
    public void timeChange(int progress, Device device) {
            /* 前20档每档半小时,之后每档一小时
            */
        double steps = Math.rint(progress/(100/22.0));
        double time;
        // Progress is divided by 100/22 (about 4.545) and rounded by Math.rint, which sends ties
        // to even, so progress 0-100 gives steps 0-22. For example, 50 gives 11.0, which is 5.5h;
        // 95 gives 20.9, which becomes 21 and 11h; 100 gives 22 and 12h.
        if(steps<=20){
            time = steps*0.5;
        }else{
            time = steps - 20;
            time +=10;
        }

        timeString.set("Timer "+time+"h");
        // Only the step index is kept, not hours. Nothing is sent until setTimeToDevice.
        off_time = (int) steps;
    }


    /************* 私有方法 ****************/


    private void deviceOpen(){
        device.setPower_state(1);
        powerSwitch.set(getDrawable(R.mipmap.switch_open));
        // Each lookup uses a stored state, and setters store a state only after its range check,
        // even while power is off. This redraws the latest values inside array bounds.
        heaterSwitch.set(getDrawable(heaterImg[device.getHeater_state()]));
        dimmerSwitch.set(getDrawable(dimmerImg[device.getDimmer_state()]));
        fireSwitch.set(getDrawable(frameImg[device.getFire_state()]));
        // Enables the volume slider only when sound is on; the lock check below can disable it
        // again.
        if(device.getVolume_switch()==1) {
            isVolumeProgressEnable.set(true);
        }
        speedSwitch.set(getDrawable(speedImg[device.getSpeed_state()]));
        spotSwitch.set(getDrawable(spotImg[device.getSpot_state()]));
        isButtonEnable.set(true);
        // Runs after the controls are enabled, so a locked device ends up with them disabled
        // again.
        if(device.getLock_state()==1) {
            setLockState();
        }
        mContext.setSeekTimeUnLock();
    }

    private void deviceClose(){
        device.setPower_state(0);
        // Moves the timer seek bar back to position 0.
        setTime((short) 0);
        isImageCycle = false;
        powerSwitch.set(getDrawable(R.mipmap.switch_close));
        heaterSwitch.set(getDrawable(R.mipmap.heater_g));
        dimmerSwitch.set(getDrawable(R.mipmap.dimmer));
        fireSwitch.set(getDrawable(R.mipmap.fire_xian));
        speedSwitch.set(getDrawable(R.mipmap.speed));
        spotSwitch.set(getDrawable(R.mipmap.spot_light_g));
        isButtonEnable.set(false);
        isVolumeProgressEnable.set(false);
        mContext.setSeekTimeUnEnable();
    }

    public void deviceLock(){
        byte[] message;
        // Only requests the lock; the model switches to locked when setLock receives a TAG_LOCK
        // value of 1.
        message = packControlFrame(TAG_LOCK,1);
        sendControlCommomd(device, message);
    }

    public void setLockState(){
        // Disables every control, including power and the timer seek bar, and stops the flame
        // animation.
        isImageCycle = false;
        device.setLock_state(0x01);
        mContext.setLock();
        isButtonEnable.set(false);
        isVolumeProgressEnable.set(false);
        mContext.setSeekTimeUnEnable();
        isPowerEnable.set(false);
        lockSwitch.set(getDrawable(R.mipmap.lock));
    }

    public void deviceUnLock(){
        byte[] message;
        message = packControlFrame(TAG_LOCK,0);
        sendControlCommomd(device, message);

    }

    public void setUnLockState(){
        // The flag is set first so that deviceClose can clear it when power is off. deviceOpen
        // runs while lock_state still holds its old value. setLock stores 0 beforehand, but if
        // lock_state were still 1, deviceOpen would call setLockState and the controls would stay
        // disabled.
        isImageCycle = true;
        if(device.getPower_state()==0x01){
            deviceOpen();
        }else{
            deviceClose();
        }
        device.setLock_state(0x00);
        lockSwitch.set(getDrawable(R.mipmap.unlock));
        isPowerEnable.set(true);
        mContext.setUnLock();
    }

    private Drawable getDrawable(int resId) {
        return mContext.getResources().getDrawable(resId);
    }

    /**
     * 封装一个命令帧
     */

    private byte[] packControlFrame(int keyState, int mode) {
        // Frame layout: bytes 0-1 hold the tag written by DataUtil.putShort, byte 2 holds the
        // value length (fixed at 1), and byte 3 holds the value. solveReceivedData parses the same
        // layout. The cast keeps the low 8 bits, so 300 becomes 44.
        byte[] message = new byte[4];
        DataUtil.putShort(message, (short)keyState, 0);
        message[2] = 0x01;
        message[3] = (byte) mode;
        return message;
    }

    /**
     * 向外设发送操作命令请求
     */
    private void sendControlCommomd(Device device, byte[] message) {
        // The broadcast carries the action, the MAC address and the frame.
        mContext.broadcastUpdate("com.elsatix.fireplace.ble.ACTION_CONTROL_DEVICE", device.getMacAddress(), message);
    }

    /*************解析数据**************/
    /**
     * 解析固件发回的状态数据
     */
    public void solveReceivedData(byte[] receivedBuff){
        int i = 0;
        short tag;
        byte len;
        byte value;
        // Records are laid out as tag (2 bytes), len (1 byte) and value (len bytes); only the
        // first value byte is used, and the next record starts at i+3+len. For example, an 8-byte
        // buffer holding power (len 1, value 1) then dimmer (len 1, value 3) calls setPower(1),
        // moves i to 4, calls setDimmer(3) to store index 2, and stops at i=8.
        while(i < (receivedBuff.length - 1)){
            try {
                tag = DataUtil.getShort(receivedBuff,i);
                len = receivedBuff[i+2];
                int valueIndex = i + 3;
                // The byte is signed and widens to short, so 0x80-0xFF arrive negative and the
                // range-checked setters reject them.
                value=receivedBuff[valueIndex];
                i = valueIndex + len;
                LogUtil.i("data", "tag:"+tag+" value:"+value);
                solveStateCode(tag,value);
            } catch (IndexOutOfBoundsException e) {
                LogUtil.e(TAG, "Fail to generate a data frame. " + e);
                break;
            }
        }
        // Reapplies the lock on the activity after all records, whatever order they arrived in.
        if(device.getLock_state()==0x01){
            mContext.setLock();
        }
    }

    /**
     * 连接成功
     */
    public void onConnect(){
        bluetoothSwitch.set(getDrawable(R.mipmap.img_bluetooth));
        // The activity's lock is cleared first and then rebuilt from the stored lock_state.
        // isLockEnable is re-enabled only here.
        mContext.clearLock();
        if(device.getLock_state()==1) {
            setLockState();
        }else{
            setUnLockState();
        }
        isLockEnable.set(true);
    }

    /**
     * 断开连接
     */
    public void disConnect(){
        bluetoothSwitch.set(getDrawable(R.mipmap.img_bluetooth_g));
        isLockEnable.set(false);
        mContext.setLockSwitch();
        isImageCycle = false;
        // Because lock_state stays 1, a later onConnect takes the locked branch unless a TAG_LOCK
        // 0 record is applied in between.
        device.setLock_state(0x01);
        mContext.setLock();
        isButtonEnable.set(false);
        isVolumeProgressEnable.set(false);
        mContext.setSeekTimeUnEnable();
        isPowerEnable.set(false);
        lockSwitch.set(getDrawable(R.mipmap.lock));
    }

    private void solveStateCode(short tag,short value){
        // Unknown tags, including TAG_TIME, are ignored.
        switch (tag){
            case TAG_LOCK:
                setLock(value);
                break;
            case TAG_TEMPA:
                setTemp(value);
                break;
            case TAG_HEATER:
                setHeater(value);
                break;
            case TAG_DIMMER:
                setDimmer(value);
                break;
            case TAG_SPEED:
                setSpeed(value);
                break;
            case TAG_FLAME:
                setFlame(value);
                break;
            case TAG_SPOT:
                setSpot(value);
                break;
            case TAG_ROOM_TEMPA:
                setRoomTemp(value);
                break;
            case TAG_TEMP_SWITCH:
                setTempUnit(value);
                break;
            case TAG_POWER:
                setPower(value);
                break;
            case TAG_REMAIN_TIME:
                setTime(value);
                break;
            case TAG_SOUND_SWITCH:
                setSoundSwitch(value);
                break;
            case TAG_SOUND_VOLUME:
                setVolume(value);
                break;
            default:break;
        }
    }

    /**
     * 设置主电源
     */
    public void setPower(short state){
        // Values outside 0..1 are logged and dropped. Both branches store the state again through
        // deviceClose or deviceOpen.
        if(state>1||state<0){
            LogUtil.e(TAG,"power value error");
            return;
        }
        device.setPower_state(state);
        if(state==0){
            deviceClose();
        }else{
            deviceOpen();
        }
    }

    /**
     * 设置锁
     */
    public void setLock(short state){
        if(state>1||state<0){
            LogUtil.e(TAG,"Lock value error");
            return;
        }
        device.setLock_state(state);
        if(state==1){
            setLockState();
        }else{
            setUnLockState();
        }

    }

    /**
     * 设置风速
     */
    public void setSpeed(short state){
        if(state>4||state<0){
            LogUtil.e(TAG,"speed value error");
            return;
        }
        // While power is off, the state is stored without a redraw so that deviceOpen shows it
        // later. heater, dimmer, flame, spot and sound switch follow the same pattern.
        if(device.getPower_state()==0) {
            device.setSpeed_state(state);
            return;
        }
        device.setSpeed_state(state);
        speedSwitch.set(getDrawable(speedImg[state]));
    }

    /**
     * 设置加热丝
     */
    public void setHeater(short state){
        if(state>2||state<0){
            LogUtil.e(TAG,"heater value error");
            return;
        }
        if(device.getPower_state()==0) {
            device.setHeater_state(state);
            return;
        }
        device.setHeater_state(state);
        heaterSwitch.set(getDrawable(heaterImg[state]));
    }

    /**
     * 设置调光
     */
    public void setDimmer(short state){
        // The device reports dimmer levels 1-5, stored as 0-4. For example, 5 becomes index 4
        // (dimmer5), and 0 becomes -1, which is rejected.
        state--;
        if(state>4||state<0){
            LogUtil.e(TAG,"dimmer value error");
            return;
        }
        if(device.getPower_state()==0) {
            device.setDimmer_state(state);
            return;
        }
        device.setDimmer_state(state);
        dimmerSwitch.set(getDrawable(dimmerImg[state]));
    }

    /**
     * 设置火焰
     */
    public void setFlame(short state){
        // The device reports flame 1-7, stored as 0-6; 7 becomes index 6 (fire_all).
        state--;
        if(state>6||state<0){
            LogUtil.e(TAG,"flame value error");
            return;
        }
        if(device.getPower_state()==0) {
            device.setFire_state(state);
            return;
        }
        device.setFire_state(state);
        fireSwitch.set(getDrawable(frameImg[state]));
    }

    /**
     * 设置特效灯
     */
    public void setSpot(short state){
        if(state>2||state<0){
            LogUtil.e(TAG,"spot value error");
            return;
        }
        if(state>2){
            device.setSpot_state(0);
            return;
        }

        if(device.getPower_state()==0) {
            device.setSpot_state(state);
            return;
        }
        device.setSpot_state(state);
        spotSwitch.set(getDrawable(spotImg[state]));
    }

    public void setTemp(short temp) {
        // The value is passed on and stored without a range check.
        mContext.setTemp(temp);
        device.setTemp(temp);
    }
    public void setTempToDevice(int temp) {
        byte[] message;
        // packControlFrame truncates the temperature to one byte.
        message = packControlFrame(TAG_TEMPA,temp);
        sendControlCommomd(device,message);
    }

    public void setTime(short time) {
        // Treats time as a step count, the same way timeChange does, and truncates the seek
        // position: 11 gives 50, 22 gives 100.
        mContext.setTime((int) (time*(100/22.0)));
    }

    public void setTimeToDevice() {
        if(off_time>10){
            double realTime = (off_time-11)*0.5;
        }else{
            double realTime = off_time*0.5;
        }
        // Snaps the seek bar to the chosen step's position (step 21 gives 95). The step index, not
        // hours, is sent.
        mContext.setTime((int) (off_time*(100/22.0)));
        byte[] message;
        message = packControlFrame(TAG_TIME,off_time);
        sendControlCommomd(device,message);
    }


    public void setRoomTemp(short temp){
        // The unit suffix is ℉ when temp_unit is 1, otherwise ℃. The number itself is not
        // converted.
        mContext.setRoomTemp(temp+(device.getTemp_unit()==1?"℉":"℃"));
        device.setRoom_temp(temp);
    }
    /**
     * 动画线程
     */
    public class ImageThread extends Thread{
        private int frameIndex = 0;
        @Override
        public void run() {
            super.run();
            // Cycles frameImg indexes 0-5 every 200 ms and never shows index 6. The flag is
            // checked once per frame, so the loop ends within about 200 ms of being cleared. An
            // interrupt is only printed and does not end the loop.
            while (isImageCycle){
                fireSwitch.set(getDrawable(frameImg[frameIndex]));
                frameIndex++;
                if(frameIndex>0x05){
                    frameIndex=0;
                }
                try {
                    sleep(200);
                }catch (InterruptedException e){
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * 设置 声音开关
     */
    public void setSoundSwitch(short state){
        if(state>1||state<0){
            LogUtil.e(TAG,"spot value error");
            return;
        }

        if(device.getPower_state()==0) {
            device.setVolume_switch(state);
            return;
        }
        // The volume slider is enabled only when sound is on and the device is unlocked.
        if(state==1 && device.getLock_state()==0) {
            isVolumeProgressEnable.set(true);
        }else{
            isVolumeProgressEnable.set(false);
        }
        device.setVolume_switch(state);
        volumeSwitch.set(getDrawable(volumeImg[state]));
    }

    /**
     * 接受到设备发送的音量
     */
    public void setVolume(short state){
        // The volume is passed to the activity with no range check and is not stored.
        mContext.setVolume(state);
    }

    /**
     * 手动设置音量
     */
    public void setVolumeToDevice(int state){
        byte[] message;
        message = packControlFrame(TAG_SOUND_VOLUME,state);
        sendControlCommomd(device,message);
    }

    /**
     * 发送更改温度单位命令
     */
    public void changeTempUnit(){
        byte[] message;
        // A stored unit of 0 sends 1; any other value sends 0.
        message = packControlFrame(TAG_TEMP_SWITCH,device.getTemp_unit()==0?1:0);
        sendControlCommomd(device,message);
    }

    /**
     * 设置 温度单位
     */
    public void setTempUnit(short state){
        if(state>1||state<0){
            LogUtil.e(TAG,"spot value error");
            return;
        }

        // The stored temperatures are not converted; only the arc and the suffix change.
        device.setTemp_unit(state);

        if(state==1) {
            mContext.setArcFahrenheit();
            mContext.setTemp(device.getTemp());
            mContext.setRoomTemp(device.getRoom_temp()+"℉");
        }else{
            mContext.setArcCel();
            mContext.setTemp(device.getTemp());
            mContext.setRoomTemp(device.getRoom_temp()+"℃");
        }
    }
}
