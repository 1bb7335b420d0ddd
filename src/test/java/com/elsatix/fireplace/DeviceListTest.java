/*
 * Runs the device list and the search screen as a logged-in user, with two fireplaces installed at
 * NEAR and NEW and the local cloud from Start.cloud(). Before each test the app is launched, a
 * user is registered and logged in through ITAApi, and the user's id is set on the application.
 * FAR is known only to the cloud and is never installed. Bindings are made and checked in the
 * cloud through ask, which turns an ITAApi callback into a returned JSON string, while screens are
 * read through their RecyclerView rows. waitFor and idle move the main looper so that cloud
 * answers and scan results are delivered.
 */
package com.elsatix.fireplace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableList;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.elsatix.cloud.framework.callback.ITAUniversalCommandResultCallback;
import com.elsatix.fireplace.adapter.DevicesAdapter;
import com.elsatix.fireplace.adapter.ListDevicesAdapter;
import com.elsatix.fireplace.bean.Device;
import com.elsatix.fireplace.binder.RecyclerViewBindings;
import com.elsatix.fireplace.search.SearchDeviceActivity;
import com.elsatix.fireplace.service.BleCommunicateService;
import com.elsatix.fireplace.service.ITAApi;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collection;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowToast;

import host.Fireplace;
import host.Start;
import standin.cloud.CloudStandIn;

/**
 * J6-J9 on the device list and J11 on the search screen, after login, with the cloud stand-in and
 * fireplaces in Bluetooth reach.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceListTest {
    /**
     * NEAR and NEW are installed in setUp and so can be found by a scan. FAR is not, so binding it
     * gives a fireplace that is out of reach.
     */
    private static final String NEAR = "D5:CB:1E:B2:84:0B", NEW = "E8:8B:9A:33:C0:6B", FAR = "DF:2C:07:82:A0:17";

    private final FirePlaceApplication app = (FirePlaceApplication) RuntimeEnvironment.getApplication();
    private CloudStandIn cloud;
    private String userId;
    private ActivityController<MainActivity> list;

    @Before
    public void logIn() throws Exception {
        cloud = Start.cloud();
        Fireplace.install(app, NEAR, "Fireplace 1");
        Fireplace.install(app, NEW, "Fireplace 2");
        Start.launch();
        Start.waitFor(app::isAuthorityVerify);
        ask(a -> ITAApi.userRegister("13800000000", "secret", a));
        String login = ask(a -> ITAApi.userLogin("13800000000", "secret", "", app.getPackageName(), "", a));
        // The login answer's data.user_id names the user whose bindings the cloud's boundTo map
        // holds.
        userId = new JSONObject(login).getJSONObject("data").getString("user_id");
        app.setUserId(userId);
    }

    @After
    public void stop() {
        Start.stop(cloud);
    }

    @Test
    public void j6TheListShowsBoundFireplacesInReachAndOffersTheUnknownOnesForBinding() throws Exception {
        // Hall is in reach and bound, Attic is bound but not installed, and NEW is in reach but
        // unbound.
        bind(NEAR, "Hall");
        bind(FAR, "Attic");
        openList();
        // Waiting for the search row gives the scan time to find NEW before both lists are read.
        waitFor(() -> rows(R.id.rl_devices_search) == 1);

        assertEquals("[Hall]", Start.texts(list.get().findViewById(R.id.rl_devices)).toString());
        // The unbound fireplace is offered here under the name Electric Fireplace, not the name it
        // was installed with.
        assertEquals("[Electric Fireplace]", Start.texts(list.get().findViewById(R.id.rl_devices_search)).toString());
    }

    @Test
    public void j6ARefusedBluetoothIsNotAskedForAgainWhenTheListComesBack() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        openList();
        Intent asked = shadowOf(list.get()).getNextStartedActivity();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, asked.getAction());
        shadowOf(list.get()).clearNextStartedActivities(); // asked on allowing and again on resuming

        list.pause(); // the system's dialog covers the list; the user declines
        shadowOf(list.get()).receiveResult(asked, Activity.RESULT_CANCELED, null);
        list.resume();
        idle();
        // After the refusal, resuming the list does not send the request again.
        assertNull(shadowOf(list.get()).getNextStartedActivity());
    }

    @Test
    public void j6TheListsShowEachListTheyAreGivenAndTapsReachTheHandlerSetLast() throws Exception {
        list = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView found = list.get().findViewById(R.id.rl_devices_search);
        // follows checks each adapter's setItems with the same sequence of lists.
        follows(R.id.rl_devices, ((DevicesAdapter) ((RecyclerView) list.get().findViewById(R.id.rl_devices)).getAdapter())::setItems);
        follows(R.id.rl_devices_search, ((ListDevicesAdapter) found.getAdapter())::setItems);

        Device[] tapped = new Device[1];
        // The handler is set before the list is given, so the tap shows that it outlives a new
        // list.
        RecyclerViewBindings.setSearchClickHandler(found, device -> tapped[0] = device);
        ObservableList<Device> devices = new ObservableArrayList<>();
        devices.add(new Device("Den", "1"));
        RecyclerViewBindings.setSearchDevices(found, devices);
        idle();
        found.getChildAt(0).performClick();
        assertEquals(devices.get(0), tapped[0]);
    }

    /** The rows follow the list last given, with its later changes; null empties them. */
    private void follows(int id, Consumer<Collection<Device>> give) {
        // While this list is the one given, the rows follow its later changes.
        ObservableList<Device> first = new ObservableArrayList<>();
        give.accept(first);
        first.add(new Device("Hall", "1"));
        assertEquals("[Hall]", names(id));
        give.accept(null);
        assertEquals("[]", names(id));
        give.accept(Arrays.asList(new Device("Den", "2"), new Device("Attic", "3")));
        assertEquals("[Den, Attic]", names(id));
        // The first list is no longer the one given, so adding to it leaves the rows as they were.
        first.add(0, new Device("Porch", "4")); // no longer shown
        assertEquals("[Den, Attic]", names(id));
    }

    private String names(int id) {
        idle();
        return Start.texts(list.get().findViewById(id)).toString();
    }

    @Test
    public void j7ARefusedBindKeepsTheListOpenAndTellsWhyThenTheNextTapBindsIt() throws Exception {
        bind(NEAR, "Hall");
        openList();
        waitFor(() -> rows(R.id.rl_devices_search) == 1);
        String id = lookUp(NEW);
        // Binding the fireplace in the cloud behind the app's back makes the app's tap on the
        // offered row fail with CloudStandIn.BOUND.
        cloud.boundTo(userId).put(id, new JSONObject().put("device_nickname", "")); // bound meanwhile on another phone

        row(R.id.rl_devices_search, 0).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertFalse(list.get().isFinishing());
        // The toast carries the cloud's error code, so the user sees why the bind failed.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("" + CloudStandIn.BOUND));

        cloud.boundTo(userId).remove(id);
        row(R.id.rl_devices_search, 0).performClick();
        // The two bound rows are Hall and the newly bound fireplace, and the search list is then
        // empty.
        waitFor(() -> rows(R.id.rl_devices) == 2);
        assertEquals(0, rows(R.id.rl_devices_search));
        assertTrue(cloud.boundTo(userId).containsKey(id));
    }

    @Test
    public void j8DeletingASwipedRowAndConfirmingUnbindsIt() throws Exception {
        String id = bind(NEAR, "Hall");
        openList();
        waitFor(() -> rows(R.id.rl_devices) == 1);

        // Tapping ll_menu in the row asks for confirmation before anything is unbound.
        row(R.id.rl_devices, 0).findViewById(R.id.ll_menu).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("YES", confirm.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> rows(R.id.rl_devices) == 0);

        assertFalse(cloud.boundTo(userId).containsKey(id));
        // Both installed fireplaces, NEAR once more and NEW, are offered for binding.
        assertEquals(2, rows(R.id.rl_devices_search)); // offered for binding again
    }

    @Test
    public void j9ARenamedRowShowsItsNewNameAfterTheKeyboardCloses() throws Exception {
        String id = bind(NEAR, "Hall");
        openList();
        waitFor(() -> rows(R.id.rl_devices) == 1);
        // From here on the display height halves while the keyboard is shown, and that change is
        // what the list reacts to.
        keyboardFollowsTheInputMethod();
        InputMethodManager input = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        input.toggleSoftInput(0, 0); // the keyboard opened and closed with no row chosen
        input.toggleSoftInput(0, 0);

        // A long click on the row makes its name editable in et_name_item.
        row(R.id.rl_devices, 0).findViewById(R.id.ll_item).performLongClick();
        EditText name = row(R.id.rl_devices, 0).findViewById(R.id.et_name_item);
        name.setText("Living room");
        // Closing the keyboard restores the full height. The test expects the list to take this as
        // the end of the edit and save the name to the cloud.
        input.hideSoftInputFromWindow(name.getWindowToken(), 0); // the keyboard's own close key
        waitFor(() -> Start.texts(list.get().findViewById(R.id.rl_devices)).contains("Living room"));

        assertEquals("Living room", cloud.boundTo(userId).get(id).optString("device_nickname"));
    }

    @Test
    public void j11TheSearchScreenListsWhatTheScanFindsAndBindsTheTappedOne() throws Exception {
        // NEAR gets its id under the default key, so the later lookup with "fireplace-key" is
        // refused and NEAR drops out of the search list.
        lookUp(NEAR); // known to the cloud under another key
        app.startService(new Intent(app, BleCommunicateService.class)); // as the device list does
        // without a key the screen closes at once, starting no scan that nothing would stop
        assertTrue(Robolectric.buildActivity(SearchDeviceActivity.class).create().get().isFinishing());
        idle();
        // No scan is left running after the screen closed without a key.
        assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getActiveScans().isEmpty());

        Intent intent = new Intent(app, SearchDeviceActivity.class).putExtra("device_key", "fireplace-key");
        ActivityController<SearchDeviceActivity> screen = Robolectric.buildActivity(SearchDeviceActivity.class, intent).setup();
        SearchDeviceActivity search = screen.get();
        // The first result from the scan shows a row. NEAR may still be listed at this point,
        // until its lookup fails.
        waitFor(() -> rows(search, R.id.rl_devices_search) == 1);
        screen.pause().resume(); // the user leaves the screen and comes back: it scans again
        idle();
        assertFalse(shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getActiveScans().isEmpty());
        Thread.sleep(500);
        idle(); // the other fireplace's lookup has been refused meanwhile
        assertEquals("[Fireplace 2]", Start.texts(search.findViewById(R.id.rl_devices_search)).toString());
        ((RecyclerView) search.findViewById(R.id.rl_devices_search)).getChildAt(0).performClick();
        waitFor(search::isFinishing);
        // The bound id is NEW's id under the key the search screen was given.
        assertTrue(cloud.boundTo(userId).containsKey(lookUp(NEW, "fireplace-key")));
    }

    private void openList() throws Exception {
        list = Robolectric.buildActivity(MainActivity.class).setup();
        // the location permission dialog covers the list while the user allows it
        list.pause();
        Start.allowAsked(list.get());
        list.resume();
    }

    /** The fireplace's id from the cloud, as the app looks it up, then bound to the user and named. */
    private String bind(String mac, String name) throws Exception {
        String id = lookUp(mac);
        ask(a -> ITAApi.userBindDevice(userId, id, a));
        ask(a -> ITAApi.userUploadCustomProperty(userId, id, name, a));
        return id;
    }

    private String lookUp(String mac) throws Exception {
        return lookUp(mac, "YOUR_DEVICE_KEY");
    }

    private String lookUp(String mac, String key) throws Exception {
        // The MAC is sent to the cloud without colons, so NEAR goes out as D5CB1EB2840B.
        String answer = ask(a -> ITAApi.userGetDeviceId(mac.replace(":", ""), key, a));
        return new JSONObject(answer).getJSONObject("data").getString("device_id");
    }

    private int rows(int id) {
        return rows(list.get(), id);
    }

    /**
     * Idles first so pending layout and adapter updates are drawn. With no adapter set, the list
     * counts as empty.
     */
    private static int rows(android.app.Activity screen, int id) {
        idle();
        RecyclerView view = screen.findViewById(id);
        return view.getAdapter() == null ? 0 : view.getChildCount();
    }

    private View row(int id, int position) {
        // The position counts laid-out child views, which match adapter positions only while the
        // list is not scrolled.
        return ((RecyclerView) list.get().findViewById(id)).getChildAt(position);
    }

    /** The phone's soft keyboard: while shown it covers the lower part of the window. */
    private void keyboardFollowsTheInputMethod() {
        InputMethodManager input = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The layout sees ShadowDisplay's height, so changing it mimics the keyboard covering part
        // of the window.
        ShadowDisplay display = shadowOf(ShadowDisplay.getDefaultDisplay());
        int height = ShadowDisplay.getDefaultDisplay().getHeight();
        // Robolectric calls this handler whenever the input method shows or hides the keyboard. It
        // halves the display height while the keyboard is shown and fires a global layout on the
        // list, so its listeners see the change at once.
        shadowOf(input).setSoftInputVisibilityHandler(shown -> {
            display.setHeight(shown ? height / 2 : height);
            list.get().getWindow().getDecorView().getViewTreeObserver().dispatchOnGlobalLayout();
        });
    }

    interface Request {
        /**
         * Hands the callback to one ITAApi call; ask ignores the int it returns.
         */
        int send(ITAUniversalCommandResultCallback answer);
    }

    /** Sends a universal command through the app's ITAApi and waits for the cloud's answer. */
    private static String ask(Request request) throws Exception {
        final String[] answer = new String[1];
        request.send(new ITAUniversalCommandResultCallback() {
            @Override
            public void onSuccess(String json, int param) {
                answer[0] = json;
            }

            @Override
            public void onFail(int errorcode, int param) {
                // A failure becomes "error" plus the code, which ask then throws as an
                // AssertionError, so the test fails showing the cloud's code.
                answer[0] = "error " + errorcode;
            }
        });
        waitFor(() -> answer[0] != null);
        if (answer[0].startsWith("error")) throw new AssertionError(answer[0]);
        return answer[0];
    }

    /** Runs the main thread, its clock following real time, until done holds; fails after 15 s. */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        // The deadline is in real time. Each round sleeps 20 ms and advances the main looper's
        // clock by the same 20 ms, so delayed tasks come due as real time passes.
        long end = System.currentTimeMillis() + 15000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    private static void idle() {
        // Runs only tasks that are already due, without moving the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
