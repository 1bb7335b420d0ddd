/*
 * Drives the Bluetooth test screen under Robolectric. Two fireplaces come into reach one after the
 * other, and the main looper is advanced so the screen's scan sees their advertisements. The
 * checks show that the screen opens a GATT only to the device named Fireplace 1, shows its first
 * report, and follows a disconnection.
 */
package com.elsatix.fireplace.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothGatt;
import android.os.Looper;
import android.widget.TextView;

import com.elsatix.fireplace.R;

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
    public void theTestScreenScansConnectsToAnAcceptedFireplaceOnlyAndShowsTheConnection() {
        Application app = RuntimeEnvironment.getApplication();
        // Installed first and kept in reach through the whole test, this device must still have no
        // GATT connection at the end.
        Fireplace other = Fireplace.install(app, "D5:CB:1E:B2:84:0C", "Fireplace 9");
        Activity screen = Robolectric.buildActivity(BleCommunicateActivity.class).setup().get();
        // Three seconds of looper time cover several one-second advertising rounds while the
        // screen keeps its scanning state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        TextView state = screen.findViewById(R.id.tv_state);
        assertTrue(state.isShown());
        assertEquals("当前状态： Scanning", state.getText().toString());

        Fireplace accepted = Fireplace.install(app, "DF:2C:07:82:A0:17", "Fireplace 1");
        // These three seconds let the new device be seen, its connection be intercepted and
        // reported, and notifications be switched on so a report arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertEquals(1, shadowOf(accepted.device).getBluetoothGatts().size());
        BluetoothGatt gatt = shadowOf(accepted.device).getBluetoothGatts().get(0);
        assertTrue(shadowOf(gatt).isConnected());
        assertTrue(shadowOf(other.device).getBluetoothGatts().isEmpty());
        assertEquals("当前状态： Connected", state.getText().toString());
        String data = ((TextView) screen.findViewById(R.id.tv_data)).getText().toString();
        // The report's first record is tag 0x000D in two bytes, length 1 and power value 0, so the
        // shown hex begins 000D0100. The assertion message carries the actual text.
        assertTrue(data, data.startsWith("000D0100") && data.endsWith("\n"));

        // Idling runs the queued disconnection callback so the state text can change.
        shadowOf(gatt).notifyDisconnection(accepted.device.getAddress());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("当前状态： Disconnected", state.getText().toString());
    }
}
