package com.elsatix.fireplace.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import host.Fireplace;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BleCommunicateServiceTest {
    private static final String BLE = "com.elsatix.fireplace.ble.";
    private final List<Intent> heard = new ArrayList<>();

    @Test
    public void scanFindsTheFireplaceAndAControlFrameIsAnsweredWithItsReport() {
        Application app = RuntimeEnvironment.getApplication();
        Fireplace.install(app, "D5:CB:1E:B2:84:0B", "Fireplace");
        Robolectric.buildService(BleCommunicateService.class).create();
        IntentFilter filter = new IntentFilter();
        for (String action : Arrays.asList("ACTION_TARGET_DEVICE_FOUND", "ACTION_GATT_CONNECTING",
                "ACTION_GATT_CONNECTED", "ACTION_DATA_AVAILABLE", "ACTION_GATT_DISCONNECTED")) {
            filter.addAction(BLE + action);
        }
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent);
            }
        }, filter);

        send(app, "ACTION_START_SCAN_DEVICE", null);
        assertEquals(BLE + "ACTION_TARGET_DEVICE_FOUND", heard.get(0).getAction());
        assertEquals("Fireplace", heard.get(0).getStringExtra(BLE + "EXTRA_DEVICE_NAME"));
        send(app, "ACTION_STOP_SCAN_DEVICE", null);
        heard.clear();

        send(app, "ACTION_CONNECT_DEVICE", null);
        assertEquals(Arrays.asList(BLE + "ACTION_GATT_CONNECTING", BLE + "ACTION_GATT_CONNECTED",
                BLE + "ACTION_DATA_AVAILABLE"), actions());
        heard.clear();
        send(app, "ACTION_CONTROL_DEVICE", new byte[] {0x00, 0x0D, 0x01, 0x01});
        byte[] report = heard.get(0).getByteArrayExtra(BLE + "EXTRA_DATA");
        assertArrayEquals(new byte[] {0x00, 0x0D, 0x01, 0x01}, Arrays.copyOf(report, 4));
        send(app, "ACTION_DISCONNECT_DEVICE", null);
        assertEquals(BLE + "ACTION_GATT_DISCONNECTED", heard.get(1).getAction());
        for (Intent intent : heard) {
            assertEquals("D5:CB:1E:B2:84:0B", intent.getStringExtra(BLE + "EXTRA_DEVICE_ADDRESS"));
        }
    }

    private void send(Application app, String action, byte[] data) {
        Intent intent = new Intent(BLE + action);
        intent.putExtra(BLE + "EXTRA_DEVICE_ADDRESS", "D5:CB:1E:B2:84:0B");
        intent.putExtra(BLE + "EXTRA_DATA", data);
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private List<String> actions() {
        List<String> actions = new ArrayList<>();
        for (Intent intent : heard) {
            actions.add(intent.getAction());
        }
        return actions;
    }
}
