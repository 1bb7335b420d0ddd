/*
 * Drives the login, register and reset screens through their views against the local cloud from
 * Start.cloud(). It asserts on toasts, on the screens started and on the users the cloud keeps.
 * Before each test the cloud starts and the login screen opens, and after each test the cloud is
 * stopped. Users are seeded and checked with passwords in the same MD5 text form the app sends,
 * built by md5 below. Taps go through tap, which idles the main looper so each click's effects
 * land before the next assertion.
 */
package com.elsatix.fireplace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elsatix.cloud.framework.callback.ITAUniversalCommandResultCallback;
import com.elsatix.cloud.framework.util.ITAUtilities;
import com.elsatix.fireplace.login.LoginActivity;
import com.elsatix.fireplace.register.RegisterActivity;
import com.elsatix.fireplace.reset.ResetActivity;
import com.elsatix.fireplace.service.ITAApi;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import host.Start;
import standin.cloud.CloudStandIn;

/**
 * J2 log in, J3 register, J4 reset password: from the login screen as a user runs them, typing and
 * tapping, with the cloud stand-in on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private static final String PHONE = "13800000000";
    /**
     * These are the input types an EditText holds while its password is hidden and while it is
     * shown as text; assertEye compares against both.
     */
    private static final int MASKED = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
    private static final int SHOWN = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;

    private CloudStandIn cloud;
    private Activity login;

    @Before
    public void openTheLoginScreen() throws Exception {
        cloud = Start.cloud();
        login = Start.open();
    }

    @After
    public void stop() {
        Start.stop(cloud);
    }

    @Test
    public void logInOpensTheDeviceListAndAWrongPasswordToastsTheCloudsError() throws Exception {
        // The seeded password is the MD5 form of "secret", so only a typed "secret" logs in and
        // "wrong" is refused by the cloud.
        cloud.users.put("0000000000000001", new JSONObject().put("user_id", "0000000000000001")
                .put("user_name", PHONE).put("user_password", md5("secret")));
        View button = login.findViewById(R.id.btn_login);
        EditText password = (EditText) login.findViewById(R.id.edit_login_password);
        type(login.findViewById(R.id.edit_login_phone), PHONE);
        // The button stays disabled until both the phone and the password hold text.
        assertFalse(button.isEnabled());
        type(password, "wrong");
        assertTrue(button.isEnabled());
        // The eye is taken as the second child of the password field's parent layout.
        assertEye(password, ((ViewGroup) password.getParent()).getChildAt(1));

        tap(button);
        Start.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The cloud's refusal of a wrong password is shown with the msg_register_fail_password
        // string.
        assertEquals(login.getString(R.string.msg_register_fail_password), ShadowToast.getTextOfLatestToast());

        type(password, "secret");
        tap(button);
        // the last screen started, once it is not the permission request
        Start.waitFor(() -> shadowOf(login).peekNextStartedActivity().getComponent() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // A fresh login screen shows the phone and password of the last successful login, so they
        // must have been saved.
        ActivityController<LoginActivity> again = Robolectric.buildActivity(LoginActivity.class).setup();
        assertEquals(PHONE, text(again.get().findViewById(R.id.edit_login_phone)));
        assertEquals("secret", text(again.get().findViewById(R.id.edit_login_password)));

        // logging in with them and leaving the screen before the cloud answers
        again.get().findViewById(R.id.btn_login).performClick();
        again.pause().stop().destroy();
        boolean[] later = new boolean[1]; // answered after the login, on the same connection
        // Either callback ends the wait. The test only needs some answer on the connection the
        // login left behind, not a successful one.
        ITAApi.userGetDeviceList("0000000000000001", new ITAUniversalCommandResultCallback() {
            @Override
            public void onSuccess(String json, int id) {
                later[0] = true;
            }

            @Override
            public void onFail(int code, int id) {
                later[0] = true;
            }
        });
        Start.waitFor(() -> later[0]);
    }

    @Test
    public void registerChecksTheFormThenTheCloudKeepsTheUser() throws Exception {
        Activity register = open(R.id.btn_register, RegisterActivity.class);
        // Mismatched passwords are caught on the screen itself, so the toast is read at once with
        // no wait for the cloud.
        fill(register, PHONE, "secret", "secrets", login.getString(R.string.register));
        assertEquals("the two passwords are different", ShadowToast.getTextOfLatestToast());

        fill(register, PHONE, "secret", "secret", login.getString(R.string.register));
        // On success the register screen finishes itself, which shows that the cloud's answer has
        // arrived.
        Start.waitFor(register::isFinishing);
        assertEquals(md5("secret"), cloud.userByName(PHONE).getString("user_password"));
    }

    @Test
    public void resetToastsAnUnknownPhoneThenSetsTheNewPassword() throws Exception {
        cloud.users.put("0000000000000001", new JSONObject().put("user_id", "0000000000000001")
                .put("user_name", PHONE).put("user_password", md5("old")));
        Activity reset = open(R.id.btn_retake_password, ResetActivity.class);
        // This phone is not among the cloud's users, so the reset is refused. The screen shows the
        // same string as for a wrong password and stays open.
        fill(reset, "13900000000", "new", "new", login.getString(R.string.reset));
        Start.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(login.getString(R.string.msg_register_fail_password), ShadowToast.getTextOfLatestToast());
        assertFalse(reset.isFinishing());

        fill(reset, PHONE, "new", "new", login.getString(R.string.reset));
        Start.waitFor(reset::isFinishing);
        assertEquals(md5("new"), cloud.userByName(PHONE).getString("user_password"));
    }

    /** Taps the login screen's link and opens the screen it starts. */
    private Activity open(int link, Class<? extends Activity> screen) {
        tap(login.findViewById(link));
        // getNextStartedActivity takes the intent off the queue, so each call of open sees only
        // the screen its own tap started.
        Intent opened = shadowOf(login).getNextStartedActivity();
        assertEquals(screen.getName(), opened.getComponent().getClassName());
        // The screen is built from the very intent the login screen sent, so any extras it carries
        // reach the new screen.
        return Robolectric.buildActivity(screen, opened).setup().get();
    }

    /** Types the register or reset form, each password's eye tapped twice, and taps its button. */
    private void fill(Activity screen, String phone, String password, String confirm, String button) {
        // Clearing the toasts first means a later check sees only a toast from this form.
        ShadowToast.reset();
        View root = screen.getWindow().getDecorView();
        // The phone field is found by its hint text and the button by its label, using Start.find
        // on the window's views.
        type(Start.find(root, screen.getString(R.string.hint_phone)), phone);
        EditText first = (EditText) screen.findViewById(R.id.et_password);
        EditText second = (EditText) screen.findViewById(R.id.et_password_confirm);
        type(first, password);
        type(second, confirm);
        assertEye(first, ((ViewGroup) first.getParent()).getChildAt(1));
        assertEye(second, ((ViewGroup) second.getParent()).getChildAt(1));
        tap(Start.find(root, button));
    }

    /** The first tap on the eye shows the password as text, the second hides it again. */
    private static void assertEye(EditText password, View eye) {
        assertEquals(MASKED, password.getInputType());
        tap(eye);
        assertEquals(SHOWN, password.getInputType());
        tap(eye);
        assertEquals(MASKED, password.getInputType());
    }

    /** Taps the view and lets the next frame draw what it changed. */
    private static void tap(View view) {
        view.performClick();
        // 100 ms of main-looper time runs posted work as well as anything already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void type(View field, String text) {
        ((EditText) field).setText(text);
    }

    private static String text(View field) {
        return ((TextView) field).getText().toString();
    }

    private static String md5(String password) {
        // Returns the MD5 of the password turned to text by transformBytesToIdentity, the form the
        // cloud stores for a user and register is checked against.
        return ITAUtilities.transformBytesToIdentity(ITAUtilities.encodeMD5(password));
    }
}
