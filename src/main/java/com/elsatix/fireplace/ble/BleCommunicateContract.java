/*
 * Contract between a screen showing connection state and received data, and a presenter that
 * connects by device address.
 */
package com.elsatix.fireplace.ble;

import android.content.Context;

public interface BleCommunicateContract {

    interface View {

        void setState(final String text);

        void addData(final String text);

    }

    interface Presenter {

        void connect(Context context, String address);

        boolean isConnecting();

        void destroy();
    }
}
