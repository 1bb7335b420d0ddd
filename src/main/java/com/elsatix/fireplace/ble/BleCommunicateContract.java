package com.elsatix.fireplace.ble;

/**
 * Contract between the BLE screen and its presenter.
 */
public interface BleCommunicateContract {

    interface View {

        /**
         * Parameters are final here but this does not bind implementations.
         */
        void setState(final String text);

        void addData(final String text);

    }
}
