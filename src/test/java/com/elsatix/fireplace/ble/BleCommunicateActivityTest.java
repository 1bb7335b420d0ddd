package com.elsatix.fireplace.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.time.Duration;

import host.Fireplace;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BleCommunicateActivityTest {

    @Test
    public void theTestScreenScansAndConnectsToAnAcceptedFireplaceOnly() {
        Application app = RuntimeEnvironment.getApplication();
        Fireplace other = Fireplace.install(app, "D5:CB:1E:B2:84:0C", "Fireplace 9");
        Fireplace accepted = Fireplace.install(app, "DF:2C:07:82:A0:17", "Fireplace 1");

        Robolectric.buildActivity(BleCommunicateActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertEquals(1, shadowOf(accepted.device).getBluetoothGatts().size());
        assertTrue(shadowOf(shadowOf(accepted.device).getBluetoothGatts().get(0)).isConnected());
        assertTrue(shadowOf(other.device).getBluetoothGatts().isEmpty());
    }
}
