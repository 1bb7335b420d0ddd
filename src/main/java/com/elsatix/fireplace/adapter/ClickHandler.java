/*
 * Callback for a tap on a device row, given that row's Device.
 */
package com.elsatix.fireplace.adapter;

import com.elsatix.fireplace.bean.Device;

public interface ClickHandler {
    void onClick(Device device);
}
