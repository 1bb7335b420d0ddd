/*
 * Stand-in for an electric fireplace's Bluetooth LE side, through Robolectric's Bluetooth shadows:
 * it advertises its service while the phone scans, accepts GATT connections, and answers each
 * 4-byte control frame (tag, 0x01, value) with a notification holding its whole state as TLV
 * records (tag, length 1, value), as detail/DetailModel.solveReceivedData reads them.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.elsatix.fireplace.service.BleCommunicateService;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

/**
 * Each instance holds one device's state map and a main-looper handler. Install creates it, and
 * the constructor starts advertising. The GATT interceptor puts a Link into each connection, which
 * applies written frames and answers with full reports.
 */
public class Fireplace {
    /**
     * These are the tags apply treats specially; any other known tag is stored as written.
     */
    private static final int TAG_TIME = 0x07, TAG_REMAIN_TIME = 0x09, TAG_DIMMER = 0x06, TAG_FLAME = 0x0B,
            TAG_TEMP_SWITCH = 0x0A, TAG_TEMPA = 0x05, TAG_ROOM_TEMPA = 0x04;
    /**
     * Advertise reposts itself after this delay, so a scan started later still sees the device
     * within a second.
     */
    private static final long ADVERTISING_INTERVAL_MS = 1000;

    /** Tag -> value, in report order: power, lock, heater, speed, dimmer 1-5, flame 1-7, spot,
     * sound, volume, unit (1 = Fahrenheit), temperature, room temperature, remaining timer step. */
    public final Map<Integer, Integer> state = new LinkedHashMap<>();
    /**
     * Public so tests can read its GATT connections through Robolectric's shadow.
     */
    public final BluetoothDevice device;
    private final BluetoothAdapter adapter;
    private final byte[] advertisement;
    /**
     * Advertising, connection reports and notifications all go through this handler, so tests
     * deliver them by idling the main looper.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /** Switches the phone's Bluetooth LE on and puts a fireplace with this address and name in reach. */
    public static Fireplace install(Context context, String address, String name) {
        // Each install sets the LE feature and enables the shared adapter, so a test needs nothing
        // else to make Bluetooth LE available.
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        return new Fireplace(adapter, address, name);
    }

    private Fireplace(BluetoothAdapter adapter, String address, String name) {
        this.adapter = adapter;
        // Insertion order into the LinkedHashMap fixes the record order of every report. Tag 0x0D
        // with 0 comes first, which is why a report starts 000D0100.
        int[][] initial = {{0x0D, 0}, {0x01, 0}, {0x03, 0}, {0x02, 0}, {TAG_DIMMER, 5}, {TAG_FLAME, 7}, {0x0E, 0},
                {0x0F, 0}, {0x10, 5}, {TAG_TEMP_SWITCH, 0}, {TAG_TEMPA, 25}, {TAG_ROOM_TEMPA, 20}, {TAG_REMAIN_TIME, 0}};
        for (int[] entry : initial) {
            state.put(entry[0], entry[1]);
        }
        device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream ad = new ByteArrayOutputStream();
        // Each structure is length, type, data. Flags come first, then the 16-bit service UUID
        // written low byte first (F0 FF).
        ad.write(new byte[] {2, 0x01, 0x06, 3, 0x03, (byte) 0xF0, (byte) 0xFF}, 0, 7); // flags, service 0xFFF0
        // The length byte also counts the type byte. For example, "Fireplace" is 9 bytes, so it
        // writes 10, then type 0x09 for the complete local name.
        ad.write(nameBytes.length + 1);
        ad.write(0x09);
        ad.write(nameBytes, 0, nameBytes.length);
        advertisement = ad.toByteArray();
        // Every connectGatt to this device is routed to accept instead of opening a real
        // connection.
        shadowOf(device).setGattConnectionInterceptor(this::accept);
        // The first advertisement is posted rather than run, so it comes only when the looper is
        // idled, after the app has had a chance to start scanning.
        handler.post(this::advertise);
    }

    private void advertise() {
        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(advertisement), -60,
                SystemClock.elapsedRealtimeNanos());
        ShadowBluetoothLeScanner scanner = shadowOf(adapter.getBluetoothLeScanner());
        // The active scans are copied, so a callback that starts or stops a scan cannot change the
        // list being iterated.
        for (ShadowBluetoothLeScanner.ScanParams scan : new ArrayList<>(scanner.getActiveScans())) {
            // A scan without filters takes every result; otherwise any one matching filter is
            // enough.
            boolean matches = scan.scanFilters() == null || scan.scanFilters().isEmpty();
            for (ScanFilter filter : scan.scanFilters() == null ? new ArrayList<ScanFilter>() : scan.scanFilters()) {
                matches |= filter.matches(result);
            }
            if (matches && scan.scanCallback() != null) {
                scan.scanCallback().onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
            }
        }
        // Callbacks registered through startLeScan get the raw advertisement bytes with no
        // filtering.
        for (BluetoothAdapter.LeScanCallback callback : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
            callback.onLeScan(device, -60, advertisement);
        }
        // The repost happens on every call, so the device keeps advertising while the looper runs,
        // even after it is connected.
        handler.postDelayed(this::advertise, ADVERTISING_INTERVAL_MS);
    }

    /** A new GATT client: offers the service and reports its connection a moment later. */
    private void accept(BluetoothGatt gatt) {
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        // Builds one primary service from the UUIDs the app's service defines: a notify
        // characteristic with its client-config descriptor, and a write characteristic.
        BluetoothGattService service = new BluetoothGattService(BleCommunicateService.SERVICE_UUID,
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(BleCommunicateService.NOTIFY_UUID,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(BleCommunicateService.CLIENT_CONFIG_UUID,
                BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(notify);
        service.addCharacteristic(new BluetoothGattCharacteristic(BleCommunicateService.WRITE_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(notify);
        BluetoothGattCallback app = shadow.getGattCallback();
        // Wrapping the app's callback keeps every callback reaching the app while Link also sees
        // descriptor and characteristic writes.
        shadow.setGattCallback(new Link(app, notify));
        // The connection is reported from the looper, after connectGatt has returned.
        handler.post(() -> shadow.notifyConnection(device.getAddress()));
    }

    /** Sits between the phone's GATT client and the app's callback, seeing what the app writes. */
    private class Link extends BluetoothGattCallback {
        private final BluetoothGattCallback app;
        private final BluetoothGattCharacteristic notify;
        /**
         * Set by the client-config descriptor write; until then report sends nothing.
         */
        private boolean notifying;

        Link(BluetoothGattCallback app, BluetoothGattCharacteristic notify) {
            this.app = app;
            this.notify = notify;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            app.onConnectionStateChange(gatt, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            app.onServicesDiscovered(gatt, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            app.onDescriptorWrite(gatt, descriptor, status);
            // Only this connection's notify descriptor counts. The full state is reported right
            // away, so the app gets its first report as soon as notifications are on.
            if (descriptor.getCharacteristic() == notify) {
                notifying = Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                report(gatt);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // The app always hears the write first. The frame is applied only when it is exactly
            // four bytes, goes to WRITE_UUID and has 0x01 as its third byte.
            app.onCharacteristicWrite(gatt, characteristic, status);
            byte[] frame = characteristic.getValue();
            if (BleCommunicateService.WRITE_UUID.equals(characteristic.getUuid()) && frame != null
                    && frame.length == 4 && frame[2] == 0x01) {
                // The first two bytes form a big-endian tag and the last is read as 0 to 255; for
                // example, {0x00, 0x07, 0x01, 0x16} sets the timer to 22.
                apply(((frame[0] & 0xff) << 8) | (frame[1] & 0xff), frame[3] & 0xff);
                report(gatt);
            }
        }

        private void report(BluetoothGatt gatt) {
            if (!notifying) {
                return;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (Map.Entry<Integer, Integer> entry : state.entrySet()) {
                // Each record is the tag's high byte, its low byte, length 1, then the value.
                // write(int) keeps only the low 8 bits of each.
                out.write(entry.getKey() >> 8);
                out.write(entry.getKey());
                out.write(1);
                out.write(entry.getValue());
            }
            // The bytes are taken now, so a later write cannot change what this notification
            // carries.
            byte[] value = out.toByteArray();
            // The notification arrives on a later looper turn, which is why the tests idle after
            // each write.
            handler.post(() -> {
                notify.setValue(value);
                app.onCharacteristicChanged(gatt, notify, value);
            });
        }
    }

    /**
     * Tags not in state are ignored, and dimmer and flame are stored one higher than sent.
     */
    private void apply(int tag, int value) {
        if (tag == TAG_TIME) {
            // The timer command's value becomes the remaining-time step, and tag 0x07 itself never
            // enters state.
            state.put(TAG_REMAIN_TIME, value);
        } else if (tag == TAG_DIMMER || tag == TAG_FLAME) {
            state.put(tag, value + 1); // commands count from 0, reports from 1
        } else if (tag == TAG_TEMP_SWITCH && value != state.get(tag)) {
            state.put(tag, value);
            state.put(TAG_TEMPA, convert(state.get(TAG_TEMPA), value));
            state.put(TAG_ROOM_TEMPA, convert(state.get(TAG_ROOM_TEMPA), value));
        } else if (state.containsKey(tag)) {
            state.put(tag, value);
        }
    }

    private static int convert(int temperature, int toFahrenheit) {
        // For example, 25 to Fahrenheit is round(225/5f + 32) = 77, and 77 back is round(45*5/9f)
        // = 25. Any unit value other than 1 converts to Celsius.
        return toFahrenheit == 1 ? Math.round(temperature * 9 / 5f + 32) : Math.round((temperature - 32) * 5 / 9f);
    }
}
