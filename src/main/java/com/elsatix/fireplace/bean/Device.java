/*
 * Models one fireplace: identity fields, connection and online flags, and a set of small integer
 * mode codes that the click methods step through in fixed cycles. clickPower flips power and
 * either blanks or resets the modes with it, while deviceOpen restores the mode defaults without
 * touching power. The class is Parcelable, and writeToParcel and the Parcel constructor handle the
 * same fields in the same order.
 */
package com.elsatix.fireplace.bean;

import android.databinding.BaseObservable;
import android.os.Parcel;
import android.os.Parcelable;

public class Device extends BaseObservable implements Parcelable {

    private String id;
    private String name;
    private String macAddress;
    private int connect;
    private String iot_type;
    private String online;
    private int power_state;
    private int heater_state = 0;//0 - two-hours ,1 - one-hours; 2 - half-hours;
    private int dimmer_state = 4;//0 - Bright,1 - Light; 2- Middle;3 - Dim,4-Dark
    private int speed_state = 2;//0 - Low, 1-Middle low, 2-Middle, 3-Middle high, 4 - High
    private int fire_state = 0;//0 - color0, 1- color1, 2 - color2;3 - color3, 4-color4;5 - Lamp off, 6 : cool color
    private int spot_state = 1;//Floor lamp 0- off,1-Buleton,2-Horse Runing
    private int lock_state = 0;//0-off 1-on
    private int volume_switch = 0;//0 - on  1- off
    private int temp_unit = 0;//0 - C ,1 - F
    private int temp;
    private int room_temp;

    private String deviceKey;

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side shifts
     * every later value. iot_type, online and deviceKey are not parcelled, so a copy read from a
     * Parcel has them null.
     */
    protected Device(Parcel in) {
        id = in.readString();
        name = in.readString();
        macAddress = in.readString();
        connect = in.readInt();
        power_state = in.readInt();
        heater_state = in.readInt();
        dimmer_state = in.readInt();
        speed_state = in.readInt();
        fire_state = in.readInt();
        spot_state = in.readInt();
        lock_state = in.readInt();
        volume_switch = in.readInt();
        temp_unit = in.readInt();
        temp = in.readInt();
        room_temp = in.readInt();
    }

    public static final Creator<Device> CREATOR = new Creator<Device>() {
        @Override
        public Device createFromParcel(Parcel in) {
            return new Device(in);
        }

        @Override
        public Device[] newArray(int size) {
            return new Device[size];
        }
    };

    /**
     * Mode fields keep their declared defaults. power_state starts at 0, so the first clickPower
     * switches the device on.
     */
    public Device(String name, String id) {
        this.name = name;
        this.id = id;
    }

    public Device(String name, String id, String macAddress) {
        this.name = name;
        this.id = id;
        this.macAddress = macAddress;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public int getConnect() {
        return connect;
    }

    public void setConnect(int connect) {
        this.connect = connect;
    }

    public void setPower_state(int power_state) {
        this.power_state = power_state;
    }

    public int getHeater_state() {
        return heater_state;
    }

    public void setHeater_state(int heater_state) {
        this.heater_state = heater_state;
    }

    public int getDimmer_state() {
        return dimmer_state;
    }

    public void setDimmer_state(int dimmer_state) {
        this.dimmer_state = dimmer_state;
    }

    public int getSpeed_state() {
        return speed_state;
    }

    public void setSpeed_state(int speed_state) {
        this.speed_state = speed_state;
    }

    public int getFire_state() {
        return fire_state;
    }

    public void setFire_state(int fire_state) {
        this.fire_state = fire_state;
    }

    public int getSpot_state() {
        return spot_state;
    }

    public void setSpot_state(int spot_state) {
        this.spot_state = spot_state;
    }

    public int getLock_state() {
        return lock_state;
    }

    public void setLock_state(int lock_state) {
        this.lock_state = lock_state;
    }

    public int getVolume_switch() {
        return volume_switch;
    }

    public void setVolume_switch(int volume_switch) {
        this.volume_switch = volume_switch;
    }

    public int getTemp_unit() {
        return temp_unit;
    }

    public void setTemp_unit(int temp_unit) {
        this.temp_unit = temp_unit;
    }

    public int getTemp() {
        return temp;
    }

    public void setTemp(int temp) {
        this.temp = temp;
    }

    public int getRoom_temp() {
        return room_temp;
    }

    public void setRoom_temp(int room_temp) {
        this.room_temp = room_temp;
    }

    /**
     * Turning off sets heater, dimmer, speed and fire to -1 and leaves spot and lock as they were.
     * Turning on restores the defaults but sets spot to 0 rather than its declared 1. Returns the
     * new power state.
     */
    public int clickPower() {
        if (power_state == 1) {
            power_state = 0;
            heater_state = -1;
            dimmer_state = -1;
            speed_state = -1;
            fire_state = -1;

        } else {
            power_state = 1;
            heater_state = 0;
            dimmer_state = 4;
            speed_state = 2;
            fire_state = 0;
            spot_state = 0;

        }
        return power_state;
    }

    /**
     * Cycles 0, 1, 2 and back to 0. A -1 left by power-off steps to 0.
     */
    public int clickHeater() {
        heater_state += 1;
        if (heater_state > 2) {
            heater_state = 0;
        }
        return heater_state;
    }

    /**
     * Counts down 4, 3, 2, 1, 0 and then wraps to 4. From -1 it goes to -2, which also wraps to 4.
     */
    public int clickDimmer() {
        dimmer_state -= 1;
        if (dimmer_state < 0) {
            dimmer_state = 4;
        }
        return dimmer_state;

    }

    /**
     * Cycles 0 through 4 and wraps to 0. A -1 left by power-off steps to 0.
     */
    public int clickSpeed() {
        speed_state += 1;
        if (speed_state > 4) {
            speed_state = 0;
        }
        return speed_state;
    }

    /**
     * Cycles 0 through 6, covering the seven codes listed on fire_state, then wraps to 0.
     */
    public int clickFire() {
        fire_state += 1;
        if (fire_state > 6) {
            fire_state = 0;
        }
        return fire_state;
    }

    /**
     * Cycles 0, 1, 2 and wraps to 0. Power-off leaves spot untouched, so it keeps cycling from its
     * current value.
     */
    public int clickSpot() {
        spot_state += 1;
        if (spot_state > 2) {
            spot_state = 0;
        }
        return spot_state;
    }


    public String getDeviceKey() {
        return deviceKey;
    }

    public void setDeviceKey(String deviceKey) {
        this.deviceKey = deviceKey;
    }

    public String getIot_type() {
        return iot_type;
    }

    public void setIot_type(String iot_type) {
        this.iot_type = iot_type;
    }

    public String getOnline() {
        return online;
    }

    public void setOnline(String online) {
        this.online = online;
    }

    public int getPower_state() {
        return power_state;
    }

    /**
     * Resets the mode codes, lock and volume to the field defaults. power_state, temp, room_temp
     * and temp_unit are left as they are.
     */
    public void deviceOpen() {
        heater_state = 0;
        dimmer_state = 4;
        speed_state = 2;
        fire_state = 0;
        spot_state = 1;
        lock_state = 0;
        volume_switch = 0;
    }

    /**
     * The parcel holds no file descriptors, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(macAddress);
        dest.writeInt(connect);
        dest.writeInt(power_state);
        dest.writeInt(heater_state);
        dest.writeInt(dimmer_state);
        dest.writeInt(speed_state);
        dest.writeInt(fire_state);
        dest.writeInt(spot_state);
        dest.writeInt(lock_state);
        dest.writeInt(volume_switch);
        dest.writeInt(temp_unit);
        dest.writeInt(temp);
        dest.writeInt(room_temp);
    }

}
