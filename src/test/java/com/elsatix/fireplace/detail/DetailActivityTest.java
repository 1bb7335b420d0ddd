/*
 * Exercises the fireplace control screen the way a user would, over the Bluetooth link of
 * host.Fireplace. Each tap or drag must change the device's state map, and the screen must redraw
 * from the device's next report. Setup installs the device, creates the communication service and
 * opens the screen for that address. Helpers tap views, send touch events and advance the main
 * looper by fixed amounts, so that posted writes and notifications get delivered.
 */
package com.elsatix.fireplace.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsatix.fireplace.R;
import com.elsatix.fireplace.bean.Device;
import com.elsatix.fireplace.service.BleCommunicateService;
import com.elsatix.fireplace.widget.SeekArc;

import java.time.Duration;

import host.Fireplace;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** J10: the control screen driven as a user does, against the fireplace stand-in over BLE. */
@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {
    /**
     * The same address is installed as the device and passed in the Device extra. The
     * foreign-report test depends on its address differing from this one.
     */
    private static final String ADDRESS = "D5:CB:1E:B2:84:0B";
    private Fireplace fireplace;
    private DetailActivity screen;

    @Before
    public void openTheScreen() {
        fireplace = Fireplace.install(RuntimeEnvironment.getApplication(), ADDRESS, "Fireplace");
        Robolectric.buildService(BleCommunicateService.class).create();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra(DetailActivity.EXTRA_DEVICE, new Device("Fireplace", "42", ADDRESS));
        screen = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        // One second of looper time lets the connection, service discovery and notification setup
        // finish. By then the device's first report has reached the screen, before any test checks
        // it.
        idle(1000);
    }

    @Test
    public void controlsSendTheirFrameAndTheScreenFollowsTheReport() {
        // The first report has power 0, so power shows closed and the heater stays disabled until
        // power is switched on.
        assertShows(R.mipmap.img_bluetooth, R.id.btn_bluetooth);
        assertShows(R.mipmap.switch_close, R.id.btn_power);
        assertFalse(view(R.id.btn_heater).isEnabled());

        tap(R.id.btn_power);
        assertShows(R.mipmap.switch_open, R.id.btn_power);
        assertTrue(view(R.id.btn_heater).isEnabled());
        tap(R.id.btn_heater);
        assertShows(R.mipmap.heater_h, R.id.img_heater);
        tap(R.id.btn_flame);
        // Flame commands count from 0 and Fireplace.apply stores value + 1, so reading 1 here
        // means the screen sent 0 (the initial report had 7).
        assertEquals(1, (int) fireplace.state.get(0x0B));
        assertShows(R.mipmap.fire_y, R.id.img_flame);
        tap(R.id.btn_volume);
        assertShows(R.mipmap.ic_volume_open, R.id.btn_volume);
        assertTrue(view(R.id.seek_volume).isEnabled());

        View timer = view(R.id.seek_time);
        touch(timer, MotionEvent.ACTION_DOWN, 0);
        idle(600); // held: the slider unlocks
        // Drags to the slider's right edge, its top end, before releasing.
        touch(timer, MotionEvent.ACTION_MOVE, timer.getWidth());
        touch(timer, MotionEvent.ACTION_UP, timer.getWidth());
        idle(100);
        assertEquals("Timer 12.0h", ((TextView) view(R.id.tv_time)).getText().toString());
        // The timer frame uses tag 0x07, which apply stores under remaining-time tag 0x09, so 22
        // is the value the screen sent for 12.0h.
        assertEquals(22, (int) fireplace.state.get(0x09));

        View arc = view(R.id.temp_seek);
        // A touch just inside the arc's right edge picks its top temperature. The device stores
        // the sent 33 unchanged because the unit is still 0.
        touch(arc, MotionEvent.ACTION_DOWN, arc.getWidth() - 1);
        touch(arc, MotionEvent.ACTION_UP, arc.getWidth() - 1);
        idle(100);
        assertEquals(33, (int) fireplace.state.get(0x05));

        // The long click sends tag 0x0A with 1. Apply then converts temperature 33 to round(33*9/5
        // + 32) = 91, and the arc follows that report.
        view(R.id.btn_heater).performLongClick();
        idle(100);
        assertEquals(1, (int) fireplace.state.get(0x0A));
        assertEquals(91, ((SeekArc) view(R.id.temp_seek)).getProgress());
    }

    @Test
    public void lockingAsksThenDisablesTheControlsUntilUnlocked() {
        // Power and volume are switched on first, so the lock has enabled controls to disable.
        tap(R.id.btn_power);
        tap(R.id.btn_volume);
        tap(R.id.btn_title_function);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming the dialog sends the lock frame, which leaves tag 0x01 at 1 after the report.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        assertEquals(1, (int) fireplace.state.get(0x01));
        assertShows(R.mipmap.lock, R.id.btn_title_function);
        assertFalse(view(R.id.btn_power).isEnabled());
        assertFalse(view(R.id.btn_heater).isEnabled());
        assertFalse(view(R.id.seek_volume).isEnabled());

        // The second tap asks again, and confirming unlocks and re-enables the same three
        // controls.
        tap(R.id.btn_title_function);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        assertShows(R.mipmap.unlock, R.id.btn_title_function);
        assertTrue(view(R.id.btn_power).isEnabled());
        assertTrue(view(R.id.btn_heater).isEnabled());
        assertTrue(view(R.id.seek_volume).isEnabled());
    }

    @Test
    public void aReportFromAnotherFireplaceIsIgnored() {
        // The bytes form one record, power tag 0x000D with length 1 and value 1, but the report
        // comes from an address other than ADDRESS.
        Intent report = new Intent("com.elsatix.fireplace.ble.ACTION_DATA_AVAILABLE")
                .putExtra("com.elsatix.fireplace.ble.EXTRA_DEVICE_ADDRESS", "11:22:33:44:55:66")
                .putExtra("com.elsatix.fireplace.ble.EXTRA_DATA", new byte[] {0x00, 0x0D, 0x01, 0x01});
        screen.sendBroadcast(report);
        idle(100);
        // Power still shows closed and the heater stays disabled, so this report was not applied.
        assertShows(R.mipmap.switch_close, R.id.btn_power);
        assertFalse(view(R.id.btn_heater).isEnabled());
    }

    private View view(int id) {
        return screen.findViewById(id);
    }

    private void tap(int id) {
        view(id).performClick();
        // 100 ms lets the write, the device's posted notification and the screen's redraw run
        // before the next assertion.
        idle(100);
    }

    private void assertShows(int resId, int viewId) {
        // Resource entry names are compared rather than ids, so a failure names the image the view
        // actually shows.
        assertEquals(screen.getResources().getResourceEntryName(resId), screen.getResources()
                .getResourceEntryName(shadowOf(((ImageView) view(viewId)).getDrawable()).getCreatedFromResId()));
    }

    private static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, and the touch sits at the view's vertical middle,
        // so only x varies between calls.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, view.getHeight() / 2f, 0);
        view.dispatchTouchEvent(event);
        // The event goes back to the pool once dispatch has returned.
        event.recycle();
    }

    private static void idle(long millis) {
        // Runs main-looper tasks that fall due within this much simulated time, including delayed
        // ones such as the one-second advertising repost.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
