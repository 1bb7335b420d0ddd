/*
 * Holds an integer x/y position with upper bounds maxX and maxY, exposes them to data binding and
 * reports whether each axis is at its start (0) or its end (its max). Every setter calls
 * notifyChange, so bound views re-read all properties, including the derived start and end flags.
 * It can be parcelled, and it writes and reads the four ints in the same order: x, y, maxX, maxY.
 */
package com.elsatix.fireplace.utils;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.os.Parcel;
import android.os.Parcelable;

public class Coordinate extends BaseObservable implements Parcelable {
    private int x;//x坐标
    private int y;//y坐标
    private int maxX;
    private int maxY;

    public Coordinate() {
    }

    /**
     * Leaves both bounds at 0, so until setMaxX or setMaxY is called, isXEnd and isYEnd are true
     * only when that coordinate is 0.
     */
    public Coordinate(int x, int y) {
        this.x = x;
        this.y = y;
    }

    protected Coordinate(Parcel in) {
        x = in.readInt();
        y = in.readInt();
        maxX = in.readInt();
        maxY = in.readInt();

    }

    @Bindable
    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
        // notifyChange refreshes every property, which keeps isXStart and isXEnd in step with x.
        notifyChange();
    }

    @Bindable
    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
        notifyChange();
    }

    @Bindable
    public int getMaxX() {
        return maxX;
    }

    public void setMaxX(int maxX) {
        this.maxX = maxX;
        notifyChange();
    }

    @Bindable
    public int getMaxY() {
        return maxY;
    }

    public void setMaxY(int maxY) {
        this.maxY = maxY;
        notifyChange();
    }

    @Bindable
    public boolean isXStart() {
        return x == 0;
    }

    @Bindable
    public boolean isXEnd() {
        return x == maxX;
    }

    @Bindable
    public boolean isYStart() {
        return y == 0;
    }

    @Bindable
    public boolean isYEnd() {
        return y == maxY;
    }

    public static final Creator<Coordinate> CREATOR = new Creator<Coordinate>() {
        @Override
        public Coordinate createFromParcel(Parcel in) {
            return new Coordinate(in);
        }

        @Override
        public Coordinate[] newArray(int size) {
            return new Coordinate[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(x);
        dest.writeInt(y);
        dest.writeInt(maxX);
        dest.writeInt(maxY);
    }
}
