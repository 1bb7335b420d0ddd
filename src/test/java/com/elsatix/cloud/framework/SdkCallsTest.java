/*
 * Runs the SDK's account, SMS code, user and device calls end to end against CloudStandIn, using
 * the app, cloud, heard, hear, expect, next, late and TIMEOUT inherited from MachineCalls. Each
 * step makes a public static ITAMachine or ITAApi call with a callback from hear and passes the
 * returned request id to expect or next, which check or return what that callback received.
 * Entries in heard are arrays whose first element names the callback method, such as "onSuccess".
 * Calls made before login, or with arguments the SDK rejects, return a result constant instead of
 * a request id, and the tests compare those directly.
 */
package com.elsatix.cloud.framework;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.elsatix.cloud.framework.callback.ITAAnotherLoginResultReceiver;
import com.elsatix.cloud.framework.callback.ITABindDeviceResultCallback;
import com.elsatix.cloud.framework.callback.ITADeviceBindDeviceListResultCallback;
import com.elsatix.cloud.framework.callback.ITAGetVerificationCoadResultCallBack;
import com.elsatix.cloud.framework.callback.ITAHostDeviceBindGuestDeviceResultCallback;
import com.elsatix.cloud.framework.callback.ITAHostDeviceUnbindGuestDeviceResultCallback;
import com.elsatix.cloud.framework.callback.ITALoginResultCallback;
import com.elsatix.cloud.framework.callback.ITALogoutResultCallback;
import com.elsatix.cloud.framework.callback.ITAModifyPasswordResultCallback;
import com.elsatix.cloud.framework.callback.ITAQueryBoundDeviceListResultCallback;
import com.elsatix.cloud.framework.callback.ITAQueryUserInfoByPhoneResultCallback;
import com.elsatix.cloud.framework.callback.ITARegisterResultCallback;
import com.elsatix.cloud.framework.callback.ITARetakePasswordResultCallback;
import com.elsatix.cloud.framework.callback.ITASearchUserWithPhoneNumResultCallback;
import com.elsatix.cloud.framework.callback.ITASetNewPasswordResultCallback;
import com.elsatix.cloud.framework.callback.ITAUnBindDeviceResultCallback;
import com.elsatix.cloud.framework.callback.ITAUniversalCommandResultCallback;
import com.elsatix.cloud.framework.callback.ITAUpDateUserInfoResultCallback;
import com.elsatix.cloud.framework.callback.ITAUserBindUserResultCallback;
import com.elsatix.cloud.framework.callback.ITAUserUnBindUserResultCallback;
import com.elsatix.cloud.framework.callback.ITAVerifyPhoneIsRegisteredResultCallback;
import com.elsatix.cloud.framework.callback.ITAVirtualLoginResultCallback;
import com.elsatix.cloud.framework.obj.ITADeviceInfo;
import com.elsatix.cloud.framework.protocol.ITAChannelInfo;
import com.elsatix.cloud.framework.protocol.ITACommandHolder;
import com.elsatix.cloud.framework.protocol.ITADataFrameFactory;
import com.elsatix.cloud.framework.protocol.ITAKeyCache;
import com.elsatix.cloud.framework.util.ITAUtilities;
import com.elsatix.fireplace.R;
import com.elsatix.fireplace.service.ITAApi;

import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.MachineCalls;
import standin.cloud.CloudStandIn;

/**
 * F3 to F6: the SDK's account, SMS code, user and device-binding calls, each through ITAMachine's
 * public static call, the service and the cloud stand-in, back to the caller's callback.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkCallsTest extends MachineCalls {

    /**
     * PHONE is the account that logs in; OTHER is either unregistered or a second user to find and
     * bind.
     */
    private static final String PHONE = "13800000002", OTHER = "13900000003";

    /**
     * The app's access code, which the second connection below also sends under SDK_KEY.
     */
    private final String access = app.getString(R.string.ita_app_authority);

    /**
     * Records multi-login in the same array shape as the callbacks, so next() returns
     * {"onMutiLogin"}.
     */
    @Override
    protected void multiLogin() {
        heard.add(new Object[] {"onMutiLogin"});
    }

    /** Registers PHONE with this password and logs in; returns the user id. */
    private String registerAndLogin(String phone, String password) throws Exception {
        // Registration must succeed with the phone as its argument before logging in; the login
        // answer carries the user id in its second place.
        expect(ITAMachine.register(phone, password, "Al", "1234", hear(ITARegisterResultCallback.class)), "onSuccess", phone);
        Object[] login = next(ITAMachine.userLogin(phone, password, "", hear(ITALoginResultCallback.class)));
        assertEquals("onSuccess", login[0]);
        return (String) login[1];
    }

    @Test
    public void accountRegistersLogsInChangesPasswordAndLogsOut() throws Exception {
        // A five-digit phone is rejected at once with RESULT_ARG_ILLEGAL, not a request id.
        assertEquals(ITAMachine.RESULT_ARG_ILLEGAL, ITAMachine.register("12345", "secret", "Al", "", hear(ITARegisterResultCallback.class)));
        String userId = registerAndLogin(PHONE, "secret");
        // isUserLogin returns the id while the user is logged in and null after logout.
        assertEquals(userId, ITAMachine.isUserLogin(userId));
        // A wrong password fails with code 6 and the phone.
        expect(ITAMachine.userLogin(PHONE, "wrong", "", hear(ITALoginResultCallback.class)), "onFail", 6, PHONE);

        // After the change, only the new password is used to log in again, and it yields the same
        // user id.
        expect(ITAMachine.modifyPassword("secret", "newer", hear(ITAModifyPasswordResultCallback.class)), "onSuccess");
        expect(ITAMachine.userLogout(hear(ITALogoutResultCallback.class)), "onSuccess");
        assertNull(ITAMachine.isUserLogin(userId));
        expect(ITAMachine.userLogin(PHONE, "newer", "", hear(ITALoginResultCallback.class)), "onSuccess", userId);
    }

    @Test
    public void accountPasswordsAreRetakenAndSetAndUserInfoUpdated() throws Exception {
        expect(ITAMachine.registerBySMS(PHONE, "secret", "1234", hear(ITARegisterResultCallback.class)), "onSuccess", PHONE);
        expect(ITAMachine.verifyPhoneIsRegistered(PHONE, hear(ITAVerifyPhoneIsRegisteredResultCallback.class)), "onSuccess", true);
        expect(ITAMachine.verifyPhoneIsRegistered(OTHER, hear(ITAVerifyPhoneIsRegisteredResultCallback.class)), "onSuccess", false);

        // When the second argument differs from the phone the cloud answers VERIFY_ERR; with the
        // same phone it succeeds.
        expect(ITAMachine.retakePassword(PHONE, OTHER, "", hear(ITARetakePasswordResultCallback.class)), "onFail", CloudStandIn.VERIFY_ERR);
        expect(ITAMachine.retakePassword(PHONE, PHONE, "", hear(ITARetakePasswordResultCallback.class)), "onSuccess");
        expect(ITAMachine.setNewPassword(PHONE, "second", hear(ITASetNewPasswordResultCallback.class)), "onSuccess");
        // The password is now "third", which the login below uses.
        expect(ITAMachine.retakePasswordNew(PHONE, PHONE, "third", hear(ITARetakePasswordResultCallback.class)), "onSuccess");
        String userId = (String) next(ITAMachine.userLogin(PHONE, "third", "", hear(ITALoginResultCallback.class)))[1];

        HashMap<String, String> info = new HashMap<>();
        info.put("user_nickname", "Al");
        Object[] updated = next(ITAMachine.upDateUserInfo(info, hear(ITAUpDateUserInfoResultCallback.class)));
        assertEquals("onSuccess", updated[0]);
        // The first update reports user_version "1" in the returned Bundle.
        assertEquals("1", ((Bundle) updated[1]).getString("user_version"));
        expect(ITAMachine.virtualLogin(userId, hear(ITAVirtualLoginResultCallback.class)), "onSuccess");
    }

    @Test
    public void accountReceiversHearPushesAndAnotherLogin() throws Exception {
        String userId = registerAndLogin(PHONE, "secret");
        // Both receivers are registered after login, so the push and the second login reach them.
        ITAMachine.registerMessageReceiver(hear(ITAMessageReceiver.class));
        ITAMachine.anotherLogin(hear(ITAAnotherLoginResultReceiver.class));

        // The push is sent to the user id returned at login, and the test expects 1 from it; the
        // message then arrives with "0000" in second place.
        assertEquals(1, cloud.push(userId, "hello", "2026-01-02T03:04:05"));
        assertArrayEquals(new Object[] {"onReceiveMessage", "0000", "hello", "2026-01-02T03:04:05"}, next());

        // the same user logs in from another phone
        ITADataFrameFactory frames = new ITADataFrameFactory(new ITAKeyCache());
        ITAChannelInfo channel = new ITAChannelInfo("0000");
        channel.configSecurity(true, true, false);
        // A raw socket to the cloud host given by a system property acts as the second phone.
        try (Socket other = new Socket(System.getProperty("ita.cloud.host"), 17777)) {
            // The two requests are sent in order: first the app name with SDK_KEY, then the user
            // name with the password's MD5 hash as an identity string.
            for (String[] request : new String[][] {
                    {"258", new JSONObject().put("app_name", "other").put("SDK_KEY", access).toString()},
                    {"260", new JSONObject().put("user_name", PHONE).put("user_password",
                            ITAUtilities.transformBytesToIdentity(ITAUtilities.encodeMD5("secret"))).toString()}}) {
                ITACommandHolder command = new ITACommandHolder("0000");
                command.setTag(Integer.parseInt(request[0]));
                // Each request takes the channel's next serial number.
                command.setSerialNumber(channel.sequensor());
                command.setData(request[1].getBytes());
                other.getOutputStream().write(frames.pack(channel, command));
            }
            // This app hears multi-login first and then another-login, in that order.
            assertArrayEquals(new Object[] {"onMutiLogin"}, next());
            assertArrayEquals(new Object[] {"onAnotherLogin"}, next());
        }
    }

    @Test
    public void smsCodeIsAskedThroughTheRegisteredApp() throws Exception {
        // After the app is registered, a code request for PHONE succeeds and one for an empty
        // phone fails.
        ITAMachine.mobRegisterApp("app-key", "app-secret");
        ITAMachine.mobGetVerificationCode(PHONE, hear(ITAGetVerificationCoadResultCallBack.class));
        assertArrayEquals(new Object[] {"onSuccess"}, next());
        ITAMachine.mobGetVerificationCode("", hear(ITAGetVerificationCoadResultCallBack.class));
        assertArrayEquals(new Object[] {"onFail"}, next());

        ITAMachine.mobUnregisterApp();
        ITAMachine.mobGetVerificationCode(PHONE, hear(ITAGetVerificationCoadResultCallBack.class));
        // After unregistering, nothing is heard even once the main looper is drained.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(heard.isEmpty());
    }

    @Test
    public void usersAreFoundByPhoneAndBound() throws Exception {
        expect(ITAMachine.register(OTHER, "secret", "Bo", "", hear(ITARegisterResultCallback.class)), "onSuccess", OTHER);
        // Search before login returns RESULT_USER_NOT_LOGIN, not a request id.
        assertEquals(ITAMachine.RESULT_USER_NOT_LOGIN, ITAMachine.searchUserWithPhoneNum(OTHER, new ArrayList<String>(),
                hear(ITASearchUserWithPhoneNumResultCallback.class)));
        String userId = registerAndLogin(PHONE, "secret");

        Object[] info = next(ITAMachine.queryUserInfoByPhone(OTHER, hear(ITAQueryUserInfoByPhoneResultCallback.class)));
        assertEquals("onSuccess", info[0]);
        String otherId = ((Bundle) info[1]).getString("user_id");
        // The result Bundle is keyed by phone; the unregistered number is absent, so it holds
        // exactly two entries.
        Object[] found = next(ITAMachine.searchUserWithPhoneNum(OTHER, Arrays.asList(PHONE, "13700000000"),
                hear(ITASearchUserWithPhoneNumResultCallback.class)));
        assertEquals(otherId, ((Bundle) found[1]).getString(OTHER));
        assertEquals(userId, ((Bundle) found[1]).getString(PHONE));
        assertEquals(2, ((Bundle) found[1]).size());

        expect(ITAMachine.userBindUser(otherId, hear(ITAUserBindUserResultCallback.class)), "onSuccess", otherId);
        // Binding the same user twice fails with BOUND.
        expect(ITAMachine.userBindUser(otherId, hear(ITAUserBindUserResultCallback.class)), "onFail", CloudStandIn.BOUND);
        expect(ITAMachine.userUnBindUser(otherId, hear(ITAUserUnBindUserResultCallback.class)), "onSuccess", otherId);
    }

    /** The cloud's id of the fireplace with this MAC, asked as the app asks it. */
    private String deviceId(String mac) throws Exception {
        // The answer's second element is a JSON string whose data object holds device_id.
        Object[] answer = next(ITAApi.userGetDeviceId(mac, "fireplace-key", hear(ITAUniversalCommandResultCallback.class)));
        return new JSONObject((String) answer[1]).getJSONObject("data").getString("device_id");
    }

    @Test
    public void devicesAreBoundListedAndUnbound() throws Exception {
        // Binding before login returns RESULT_USER_NOT_LOGIN.
        assertEquals(ITAMachine.RESULT_USER_NOT_LOGIN, ITAMachine.bindDevice("0000000000000009", hear(ITABindDeviceResultCallback.class)));
        String userId = registerAndLogin(PHONE, "secret");
        String host = deviceId("AABBCCDDEE01"), guest = deviceId("AABBCCDDEE02");

        Object[] bound = next(ITAMachine.bindDevice(host, hear(ITABindDeviceResultCallback.class)));
        assertEquals("onSuccess", bound[0]);
        // The third element of the answer is a Bundle describing the bound device.
        assertEquals("AABBCCDDEE01", ((Bundle) bound[2]).getString("device_mac"));
        // An unknown device fails with its id and MISS_DEVICE.
        expect(ITAMachine.bindDevice("0000000000000099", hear(ITABindDeviceResultCallback.class)),
                "onFail", "0000000000000099", CloudStandIn.MISS_DEVICE);
        Object[] list = next(ITAMachine.userGetBindDeviceList(hear(ITAQueryBoundDeviceListResultCallback.class)));
        // The list answer and getUserBoundDeviceList both hold the host first, and its
        // configuration version is 0.
        assertEquals(host, ((ITADeviceInfo) ((List<?>) list[2]).get(0)).getId());
        assertEquals(host, ITAMachine.getUserBoundDeviceList()[0].getId());
        assertEquals(0, ITAMachine.getUserBoundDeviceConfigurationVersion(host));

        expect(ITAMachine.hostDeviceBindGuestDevice(host, guest, hear(ITAHostDeviceBindGuestDeviceResultCallback.class)),
                "onSuccess", host, guest);
        expect(ITAMachine.getDevicebindDeviceList(host, hear(ITADeviceBindDeviceListResultCallback.class)),
                "onSuccess", host, new ArrayList<>(Collections.singletonList(guest)));
        expect(ITAMachine.hostDeviceUnbindGuestDevice(host, guest, hear(ITAHostDeviceUnbindGuestDeviceResultCallback.class)),
                "onSuccess", host, guest);

        Object[] byDevice = next(ITAMachine.deviceBindUser(guest, userId, hear(ITABindDeviceResultCallback.class)));
        // Only the first two elements are checked: the method name and the guest id.
        assertArrayEquals(new Object[] {"onSuccess", guest}, Arrays.copyOf(byDevice, 2));
        expect(ITAMachine.deviceUnBindUser(guest, userId, hear(ITAUnBindDeviceResultCallback.class)), "onSuccess", guest);
        expect(ITAMachine.unBindDevice(host, hear(ITAUnBindDeviceResultCallback.class)), "onSuccess", host);
    }

    @Test
    public void answersComingAfterTheirTimeoutAreDropped() throws Exception {
        registerAndLogin(PHONE, "secret");
        String none = "0000000000000099";
        // The latch is counted down only after the four timeouts have been checked.
        CountDownLatch late = late(0x1100, 0x2101, 0x1102, 0x1112);
        int bind = ITAMachine.bindDevice(none, hear(ITABindDeviceResultCallback.class));
        int guests = ITAMachine.getDevicebindDeviceList(none, hear(ITADeviceBindDeviceListResultCallback.class));
        int user = ITAMachine.userBindUser(none, hear(ITAUserBindUserResultCallback.class));
        int unbindUser = ITAMachine.userUnBindUser(none, hear(ITAUserUnBindUserResultCallback.class));
        // Ten seconds of virtual time pass on the main looper, so each of the four requests ends
        // with onFail and TIMEOUT.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        expect(bind, "onFail", none, TIMEOUT);
        expect(guests, "onFail", none, TIMEOUT);
        expect(user, "onFail", TIMEOUT);
        expect(unbindUser, "onFail", TIMEOUT);

        late.countDown();
        // the late answers come first and are dropped; the next request is answered
        expect(ITAMachine.bindDevice(none, hear(ITABindDeviceResultCallback.class)), "onFail", none, CloudStandIn.MISS_DEVICE);
    }
}
