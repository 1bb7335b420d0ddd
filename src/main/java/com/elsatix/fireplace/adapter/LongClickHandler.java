/*
 * Callback for a long press on a row, given its binding and Device.
 */
package com.elsatix.fireplace.adapter;

import android.databinding.ViewDataBinding;

import com.elsatix.fireplace.bean.Device;

public interface LongClickHandler {
    void onLongClick(ViewDataBinding binding, Device device);
}
