/*
 * Callback for a tap on a row's delete menu, given its Device.
 */
package com.elsatix.fireplace.adapter;

import com.elsatix.fireplace.bean.Device;

public interface DeleteClickHandler {
    void onItemDelete(Device device);
}
