/*
 * Drives the SDK end to end under Robolectric. Each test makes an ITAMachine call, which returns a
 * request id, and passes it an inherited hear(...) callback. next then returns what that callback
 * received for the id: the method name, followed by its arguments. The @Before step adds one BLE
 * fireplace to the cloud's device table. Most tests log in first, creating the user and binding
 * that device to it.
 */
package com.elsatix.cloud.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.elsatix.cloud.framework.callback.*;
import com.elsatix.cloud.framework.obj.ITADeviceConfig;
import com.elsatix.cloud.framework.obj.ITADeviceHistory;
import com.elsatix.cloud.framework.obj.ITAUserConfig;
import com.elsatix.cloud.framework.util.ITAUtilities;

import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWifiInfo;

import host.MachineCalls;
import standin.cloud.CloudStandIn;
import standin.lan.LanFireplace;

/**
 * F7 to F11: the SDK's device control and status, configuration, history, home, and LAN search and
 * provisioning calls, each through ITAMachine's public static call, the service and the cloud
 * stand-in (or the LAN fireplace stand-in), back to the caller's callback.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceCallsTest extends MachineCalls {

    /**
     * PHONE is the logged-in user in most tests; OTHER is only created, in the home test, so it
     * can later join the shared home.
     */
    private static final String PHONE = "13800000004", OTHER = "13900000005";

    /**
     * userId is set by each test's login; device is set by addDevice before every test.
     */
    private String userId, device;

    /** The service's clock keeps time while the test waits, for up to 30 s. */
    @Override
    protected void runMainThread() {
        // Each step advances the main looper's clock by 20 ms and runs whatever is due, so delayed
        // posts and timeouts on the main thread can fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    @Override
    protected int waits() {
        // 1500 steps of 20 ms make 30000 ms, the 30 s limit.
        return 1500;
    }

    @Before
    public void addDevice() throws Exception {
        // Runs before every test, so each test starts with this record in cloud.devices. Its
        // device_mac is what getMessageWithQRCode and userQueryAllDeviceConfiguration are expected
        // to return.
        device = cloud.newId();
        cloud.devices.put(device, new JSONObject().put("device_id", device).put("device_mac", "A4C138000001")
                .put("device_key", "fireplace-key").put("device_brand", "fireplace").put("device_iot_type", "ble")
                .put("device_connect", "ble").put("device_online", "1").put("device_open", "1").put("device_release", "1.0"));
    }

    /** A user the cloud knows, with the password "secret"; returns the user id. */
    private String user(String phone) throws Exception {
        String id = cloud.newId();
        // The stored password is the MD5 digest of "secret" passed through
        // transformBytesToIdentity. userLogin is called with the plain "secret" and is expected to
        // succeed against it.
        cloud.users.put(id, new JSONObject().put("user_id", id).put("user_name", phone)
                .put("user_password", ITAUtilities.transformBytesToIdentity(ITAUtilities.encodeMD5("secret"))));
        return id;
    }

    /** Logs the user in (made first, when asked) and binds the device to it; returns the user id. */
    private String login(String phone, boolean make) throws Exception {
        if (make) user(phone);
        // The third userLogin argument is empty; login[1] is taken as the user id.
        Object[] login = next(ITAMachine.userLogin(phone, "secret", "", hear(ITALoginResultCallback.class)));
        assertEquals("onSuccess", login[0]);
        // The device is bound by writing into cloud.bindings under the user id, with an empty
        // nickname, rather than through a bind call.
        CloudStandIn.entry(cloud.bindings, (String) login[1]).put(device, new JSONObject().put("device_nickname", ""));
        return (String) login[1];
    }

    @Test
    public void controlAndStatusFollowWhatTheDeviceWasToldAndReported() throws Exception {
        userId = login(PHONE, true);
        Map<String, String> orders = new HashMap<>();
        orders.put("power", "1");
        // The returned id is also the expected last argument of onSuccess, after "0000".
        int control = ITAMachine.userControlDevice(device, orders, hear(ITAUserControlDeviceResultCallback.class));
        expect(control, "onSuccess", "0000", control);
        Bundle data = new Bundle();
        data.putString("temperature", "21");
        // This uploaded temperature is read back below by tryConnectDevice, beside the power set
        // by the control call.
        expect(ITAMachine.upLoadDeviceData(device, data, hear(ITAUpLoadDeviceDataResultCallback.class)), "onSuccess", device);

        // The key list is passed as a mutable ArrayList; state[2] is the Bundle of values.
        Object[] state = next(ITAMachine.tryConnectDevice(device, new ArrayList<>(Arrays.asList("power", "temperature")),
                hear(ITATryConnectDeviceResultCallback.class)));
        assertEquals("onSuccess", state[0]);
        assertEquals("1", ((Bundle) state[2]).getString("power"));
        assertEquals("21", ((Bundle) state[2]).getString("temperature"));

        Map<String, Object> property = new HashMap<>();
        property.put("device_name", "Hall");
        int update = ITAMachine.updateDevice(device, property, hear(ITAUpdateDeviceResultCallback.class));
        expect(update, "onSuccess", device, String.valueOf(update));
        // One Bundle is expected to carry both the name set through updateDevice and the power set
        // by the control call.
        Object[] got = next(ITAMachine.getDeviceProperty(device, Arrays.asList("device_name", "power"),
                hear(ITAGetDevicePropertyResultCallback.class)));
        assertEquals("onSuccess", got[0]);
        assertEquals("Hall", ((Bundle) got[2]).getString("device_name"));
        assertEquals("1", ((Bundle) got[2]).getString("power"));
        int bluetooth = ITAMachine.updateBluetoothDeviceProperty(device, new JSONArray().put(new JSONObject().put("id", "lock")),
                hear(ITAUpdateBluetoothDevicePropertyResultCallback.class));
        // The Bluetooth property update is expected to succeed with "push" and its own request id
        // as a string.
        expect(bluetooth, "onSuccess", "push", String.valueOf(bluetooth));

        // a device the cloud does not know: the failure reports the request and the cloud's code
        int unknown = ITAMachine.userControlDevice("00000000000000ff", orders, hear(ITAUserControlDeviceResultCallback.class));
        // For a device id the cloud lacks, onFail is expected with null, then the request id, then
        // the cloud's MISS_DEVICE code.
        expect(unknown, "onFail", null, unknown, CloudStandIn.MISS_DEVICE);
    }

    @Test
    public void uploadedConfigurationIsQueriedBack() throws Exception {
        userId = login(PHONE, true);
        ITAUserConfig user = new ITAUserConfig();
        user.setUserNickName("Al");
        user.setCustomConfig("theme", "dark");
        // An empty custom value is uploaded as well; the queries below expect it back as "", not
        // dropped.
        user.setCustomConfig("note", "");
        // Success is expected with the phone and 1.
        expect(ITAMachine.uploadUserConfiguration(user, hear(ITAUploadUserConfigurationResultCallback.class)), "onSuccess", PHONE, 1);
        Object[] mine = next(ITAMachine.queryUserConfiguration(hear(ITAQueryUserConfigurationResultCallback.class)));
        assertEquals("onSuccess", mine[0]);
        assertEquals(1, mine[2]);
        assertEquals("Al", ((ITAUserConfig) mine[3]).getUserNickName());
        assertEquals("dark", ((ITAUserConfig) mine[3]).getCustom().getString("theme"));
        assertEquals("", ((ITAUserConfig) mine[3]).getCustom().getString("note"));

        ITADeviceConfig config = new ITADeviceConfig();
        config.setDeviceName("Hall");
        // A JSON array string as a custom value; it is expected back verbatim, as text.
        config.setCustom("schedule", "[\"07:00\"]");
        config.setCustom("note", "");
        expect(ITAMachine.uploadDeviceConfiguration(device, config, hear(ITAUpLoadDeviceConfigurationResultCallback.class)), "onSuccess", device, 1);
        Object[] its = next(ITAMachine.queryDeviceConfiguration(device, hear(ITAQueryDeviceConfigurationResultCallback.class)));
        assertEquals("onSuccess", its[0]);
        assertEquals("Hall", ((ITADeviceConfig) its[3]).getDeviceName());
        assertEquals("[\"07:00\"]", ((ITADeviceConfig) its[3]).getCustom().getString("schedule"));
        assertEquals("", ((ITADeviceConfig) its[3]).getCustom().getString("note"));
        Object[] all = next(ITAMachine.userQueryAllDeviceConfiguration(device, hear(ITAQueryAllDeviceConfigurationResultCallback.class)));
        assertEquals("onSuccess", all[0]);
        assertEquals("A4C138000001", ((Bundle) all[2]).getString("device_mac"));
        // user_config arrives as a JSON string inside the Bundle and holds the device_name
        // uploaded above.
        assertEquals("Hall", new JSONObject(((Bundle) all[2]).getString("user_config")).getString("device_name"));

        // Here onFail is expected with null, then MISS_DEVICE, with no request id between them.
        expect(ITAMachine.queryDeviceConfiguration("00000000000000ff", hear(ITAQueryDeviceConfigurationResultCallback.class)),
                "onFail", null, CloudStandIn.MISS_DEVICE);
    }

    @Test
    public void historyRecordedFromUploadedDataIsReturnedByTimeAndById() throws Exception {
        userId = login(PHONE, true);
        // A window one minute either side of the uploads, so all three records fall inside it.
        Date before = new Date(System.currentTimeMillis() - 60000);
        for (String value : new String[] {"20", "21", "22"}) {
            Bundle data = new Bundle();
            data.putString("temperature", value);
            // Each upload is awaited before the next starts, so the records are expected in upload
            // order.
            expect(ITAMachine.upLoadDeviceData(device, data, hear(ITAUpLoadDeviceDataResultCallback.class)), "onSuccess", device);
        }
        Date after = new Date(System.currentTimeMillis() + 60000);

        Object[] byTime = next(ITAMachine.queryDeviceArgumentsHistoryByTime(device, userId, "temperature", before, after, 0, 10,
                hear(ITAQueryDeviceArgumentsHistoryByTimeResultCallback.class)));
        assertEquals("onSuccess", byTime[0]);
        assertEquals(Arrays.asList("20", "21", "22"), values(byTime[2]));
        // The second record's id; the by-id query with "0" and "10" is expected to return that
        // record and the one after it.
        String second = ((List<ITADeviceHistory>) byTime[2]).get(1).getHistoryId();
        Object[] byId = next(ITAMachine.queryDeviceArgumentsHistoryById(device, "temperature", second, "0", "10",
                hear(ITAQueryDeviceArgumentsHistoryByTimeResultCallback.class)));
        assertEquals(Arrays.asList("21", "22"), values(byId[2]));

        HashMap<String, Date> range = new HashMap<>();
        range.put("start", before);
        range.put("end", after);
        Object[] amount = next(ITAMachine.userQueryBugCatchAmountByTime(device, "temperature", Collections.singletonList(range),
                hear(ITAQueryBugCatchAmountByTimeResultCallback.class)));
        assertEquals("onSuccess", amount[0]);
        // amount[1] is a list of JSON strings, one per time range; the first is expected to hold
        // amount "63".
        assertEquals("63", new JSONObject(((List<String>) amount[1]).get(0)).getString("amount"));

        expect(ITAMachine.queryDeviceArgumentsHistoryByTime("00000000000000ff", userId, "temperature", before, after, 0, 10,
                hear(ITAQueryDeviceArgumentsHistoryByTimeResultCallback.class)), "onFail", "00000000000000ff", CloudStandIn.MISS_DEVICE);
    }

    /**
     * records must be a List of ITADeviceHistory; the cast is unchecked.
     */
    private static List<String> values(Object records) {
        List<String> values = new ArrayList<>();
        for (ITADeviceHistory record : (List<ITADeviceHistory>) records) values.add(record.getValue());
        return values;
    }

    @Test
    public void requestsAnsweredLateOrNeverEndInTheirTimeout() throws Exception {
        userId = login(PHONE, true);
        cloud.on(0x3124, (s, r) -> null); // Bluetooth properties: no answer
        int bluetooth = ITAMachine.updateBluetoothDeviceProperty(device, new JSONArray().put(new JSONObject().put("id", "lock")),
                hear(ITAUpdateBluetoothDevicePropertyResultCallback.class));
        // Answers for these three codes are held until the latch is counted down near the end of
        // the test.
        CountDownLatch late = late(0x2114, 0x3101, 0x2110);
        int all = ITAMachine.userQueryAllDeviceConfiguration(device, hear(ITAQueryAllDeviceConfigurationResultCallback.class));
        Bundle data = new Bundle();
        data.putString("temperature", "21");
        // All four requests are issued before any looper time passes, so their timeouts run
        // together.
        int upload = ITAMachine.upLoadDeviceData(device, data, hear(ITAUpLoadDeviceDataResultCallback.class));
        Date now = new Date();
        int history = ITAMachine.queryDeviceArgumentsHistoryByTime(device, userId, "temperature", now, now, 0, 10,
                hear(ITAQueryDeviceArgumentsHistoryByTimeResultCallback.class));
        // Ten seconds of main-looper time pass with none of the four answered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // The Bluetooth failure is expected with TIMEOUT, null and the request id as a string; the
        // other three with the device and TIMEOUT.
        expect(bluetooth, "onFail", TIMEOUT, null, String.valueOf(bluetooth));
        expect(all, "onFail", device, TIMEOUT);
        expect(upload, "onFail", device, TIMEOUT);
        expect(history, "onFail", device, TIMEOUT);

        // Releases the held answers.
        late.countDown();
        // the late answers come first and are dropped; the next request is answered
        expect(ITAMachine.upLoadDeviceData(device, data, hear(ITAUpLoadDeviceDataResultCallback.class)), "onSuccess", device);
    }

    @Test
    public void aHomeAddedIsListedSharedAndRemoved() throws Exception {
        // before login the service refuses at once
        assertEquals(ITAMachine.RESULT_USER_NOT_LOGIN, ITAMachine.addHome("", "Home", hear(ITAAddHomeResultCallback.class)));
        // OTHER is only created here, so it can log in later with make false.
        user(OTHER);
        userId = login(PHONE, true);

        // home[1] is a Bundle carrying the new home_id and home_name.
        Object[] home = next(ITAMachine.addHome(userId, "Home", hear(ITAAddHomeResultCallback.class)));
        String homeId = ((Bundle) home[1]).getString("home_id");
        assertEquals("Home", ((Bundle) home[1]).getString("home_name"));
        Object[] area = next(ITAMachine.addArea(userId, homeId, "Lounge", hear(ITAAddAreaResultCallback.class)));
        String areaId = ((Bundle) area[1]).getString("area_id");
        assertEquals("Lounge", ((Bundle) area[1]).getString("area_name"));
        Object[] added = next(ITAMachine.addDevice(userId, homeId, areaId, "Hall fire", device, hear(ITAAddDeviceResultCallback.class)));
        assertEquals("Hall fire", ((Bundle) added[2]).getString("device_name"));
        expect(ITAMachine.updateHome(userId, homeId, "Cottage", hear(ITAUpdateHomeResultCallback.class)), "onSuccess");
        expect(ITAMachine.updateArea(userId, areaId, "Den", hear(ITAUpdateAreaResultCallback.class)), "onSuccess");
        // The renames are read back through the list calls; each returns a JSON array string,
        // which list parses.
        assertEquals("Cottage", list(ITAMachine.getHomeList(hear(ITAGetListJsonStringCallback.class))).getJSONObject(0).getString("home_name"));
        assertEquals("Den", list(ITAMachine.getAreaListWithHomeId(homeId, hear(ITAGetListJsonStringCallback.class))).getJSONObject(0).getString("area_name"));
        assertEquals(device, list(ITAMachine.getDeviceListWithAreaId(homeId, areaId, hear(ITAGetListJsonStringCallback.class))).getJSONObject(0).getString("device_id"));
        assertEquals("A4C138000001", ((Bundle) next(ITAMachine.getMessageWithQRCode(device, hear(ITAGetMessageWithQRCodeResultCallback.class)))[1]).getString("device_mac"));

        // another user joins the home with its share code
        String code = (String) next(ITAMachine.getShareCode(userId, homeId, hear(ITAGetShareCodeResultCallback.class)))[1];
        // PHONE logs out before OTHER logs in, and OTHER logs out again before PHONE returns.
        assertEquals("onSuccess", next(ITAMachine.userLogout(hear(ITALogoutResultCallback.class)))[0]);
        String other = login(OTHER, false);
        assertEquals(homeId, new JSONObject((String) next(ITAMachine.validateShareCode(code, hear(ITAValidateShareCodeResultCallback.class)))[1]).getString("home_id"));
        // Using the same code a second time is expected to fail with VERIFY_ERR.
        expect(ITAMachine.validateShareCode(code, hear(ITAValidateShareCodeResultCallback.class)), "onFail", CloudStandIn.VERIFY_ERR);
        // Two members are expected: the owner and the user who joined.
        assertEquals(2, list(ITAMachine.getFamilyMemberListWithHomeId(homeId, hear(ITAGetListJsonStringCallback.class))).length());
        assertEquals("onSuccess", next(ITAMachine.userLogout(hear(ITALogoutResultCallback.class)))[0]);
        // PHONE, the owner, logs back in for the removals.
        login(PHONE, false);

        // Each of these calls is expected to succeed with the id it acted on.
        expect(ITAMachine.updateFamilyMemberDevice(userId, other, device, homeId, hear(ITAUpdateFamilyMemberDeviceResultCallback.class)), "onSuccess", device);
        expect(ITAMachine.removeFamilyMember(other, homeId, "", hear(ITARemoveFamilyMemberResultCallback.class)), "onSuccess", other);
        expect(ITAMachine.removeArea(areaId, hear(ITARemoveAreaResultCallback.class)), "onSuccess", areaId);
        expect(ITAMachine.removeHome(homeId, hear(ITARemoveHomeResultCallback.class)), "onSuccess", homeId);
        // No homes remain once removeHome succeeds.
        assertEquals(0, list(ITAMachine.getHomeList(hear(ITAGetListJsonStringCallback.class))).length());
    }

    @Test
    public void lanSearchAndProvisioningFindTheFireplace() throws Exception {
        // The fireplace is started with this id and "fireplace-key"; only a search using that key
        // gets an answer.
        String id = "00000000000000aa";
        LanFireplace fireplace = new LanFireplace(id, "fireplace-key", "A4C138000002");
        fireplace.start();
        try {
            // a key the fireplace does not have: it stays silent, and the search times out
            int wrong = ITAMachine.udpSearchDevice("home-wifi", "wifi-secret", "another-key", hear(ITAUdpSearchResultCallback.class));
            // Short real sleeps between idles give work off the main thread time to run, which
            // advancing the looper's clock alone does not.
            for (int i = 0; i < 10; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31)); // past its 30 s
            // The timed-out search is expected to fail with 22.
            expect(wrong, "onFail", 22);

            // With the right key, the search is expected to succeed with the id and to leave the
            // fireplace holding the network name sent.
            expect(ITAMachine.udpSearchDevice("home-wifi", "wifi-secret", "fireplace-key", hear(ITAUdpSearchResultCallback.class)), "onSuccess", id);
            assertEquals("home-wifi", fireplace.ssid());
            expect(ITAMachine.udpSearchDeviceByEsp("home-wifi", "wifi-secret", "fireplace-key", hear(ITAUdpSearchResultCallback.class)), "onSuccess", id);
            // tried again with another network, the fireplace is given that one
            expect(ITAMachine.udpSearchDeviceByEsp("guest-wifi", "guest-secret", "fireplace-key", hear(ITAUdpSearchResultCallback.class)), "onSuccess", id);
            // Both the network name and its password are expected to be replaced.
            assertEquals(Arrays.asList("guest-wifi", "guest-secret"), Arrays.asList(fireplace.ssid(), fireplace.password()));
            // the phone's own address on the Wi-Fi, where a provisioned fireplace reports itself
            WifiInfo phone = ShadowWifiInfo.newInstance();
            shadowOf(phone).setInetAddress(InetAddress.getByName("127.0.0.1"));
            shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(phone);
            // Unlike the searches above, the EasyLink lookup takes no device key.
            expect(ITAMachine.userGetDeviceIdByEasyLink("home-wifi", "wifi-secret", hear(ITAUdpSearchResultCallback.class)), "onSuccess", id);
            // provisioned, it goes online at the cloud, which tells the logged-in phone; or the phone binds what reports itself
            String userId = login(PHONE, true);
            Object[] bound = next(ITAMachine.userBindDeviceByEasyLink(id, "home-wifi", "wifi-secret", hear(ITABindDeviceByEasyLinkResultCallback.class)));
            assertEquals(Arrays.asList("onSuccess", id), Arrays.asList(bound[0], bound[1]));
            bound = next(ITAMachine.userBindDeviceByEasyLinkNew("home-wifi", "wifi-secret", hear(ITABindDeviceResultCallback.class)));
            assertEquals(Arrays.asList("onSuccess", id), Arrays.asList(bound[0], bound[1]));
            // After both bind calls, the cloud is expected to list the id as bound to this user.
            assertTrue(cloud.boundTo(userId).containsKey(id));

            expect(ITAMachine.udpSearch(hear(ITAUdpSearchResultCallback.class)), "onSuccess", id);
            Map<String, String> orders = new HashMap<>();
            orders.put("flame", "3");
            // Control over the LAN is expected to succeed with the id and request id, and to
            // change the fireplace's flame value to "3".
            int control = ITAMachine.userUdpControlDevice(id, orders, hear(ITAUserControlDeviceResultCallback.class));
            expect(control, "onSuccess", id, control);
            assertEquals("3", fireplace.value("flame"));

            // the machine stops while the search still repeats: nothing the service left queued runs
            ITAMachine.stopMachine();
            // Twenty seconds of looper time after stopMachine, long enough for repeats of the
            // search to come due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
            // heard must stay empty: no callback fired after the stop.
            assertTrue(heard.isEmpty());
        } finally {
            // Stopping in finally keeps the fireplace from running into later tests when an
            // assertion fails.
            fireplace.stop();
        }
    }

    private JSONArray list(int requestId) throws Exception {
        // Expects onSuccess and parses call[1] as a JSON array.
        Object[] call = next(requestId);
        assertEquals("onSuccess", call[0]);
        return new JSONArray((String) call[1]);
    }
}
