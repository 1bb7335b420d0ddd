/*
 * Tests the machine's start-up and its link to CloudStandIn from outside, through a handler that
 * records each event as text in heard and a universal-command callback that records each answer in
 * answers. Each test creates and starts a CloudStandIn with an access code, then starts the
 * machine. The helpers await and command poll those lists, draining the main looper between 20 ms
 * sleeps so callbacks posted there can run. The @After method hands the cloud to Start.stop after
 * every test, whether it passed or failed.
 */
package com.elsatix.cloud.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;

import com.elsatix.cloud.framework.callback.ITAUniversalCommandResultCallback;
import com.elsatix.fireplace.R;
import com.elsatix.fireplace.service.ITAApi;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.Start;
import standin.cloud.CloudStandIn;

/**
 * F1 and F2: the machine starts and binds ITACloudLocalService (through host.ServiceHost), which
 * connects to the cloud stand-in and is authorised with the manifest's access code.
 */
@RunWith(RobolectricTestRunner.class)
public class ITAMachineTest {

    /**
     * The Robolectric application, used for the machine, string resources, the files directory and
     * receiver checks.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Entries are compared as exact strings, such as "authority true", so the text built in the
     * handler below must match what the tests await.
     */
    private final List<String> heard = new ArrayList<>();
    private CloudStandIn cloud;

    /**
     * Each callback appends one entry, and the boolean is turned into text by concatenation, so
     * onAuthorityVerify(false) adds "authority false".
     */
    private final ITAGlobalExceptionHandler handler = new ITAGlobalExceptionHandler() {
        @Override public void onNetworkStateChanged(boolean connect) { heard.add("network " + connect); }
        @Override public void onAuthorityVerify(boolean pass) { heard.add("authority " + pass); }
        @Override public void onMacroCloudStateChanged(boolean connect) { heard.add("cloud " + connect); }
        @Override public void onLocalServiceStart(boolean ready) { heard.add("service " + ready); }
        @Override public void onMutiLogin() { heard.add("multi login"); }
    };

    /** The answers a universal-command callback hears, as "ok ID DATA" or "fail ID CODE". */
    private final List<String> answers = new ArrayList<>();
    /**
     * onFail puts the code where onSuccess puts the data, so parts[2] in command holds the data on
     * success and the code on failure.
     */
    private final ITAUniversalCommandResultCallback answer = new ITAUniversalCommandResultCallback() {
        @Override public void onSuccess(String data, int id) { answers.add("ok " + id + " " + data); }
        @Override public void onFail(int code, int id) { answers.add("fail " + id + " " + code); }
    };

    private void start(String accessCode) throws Exception {
        cloud = new CloudStandIn(accessCode);
        cloud.start();
        ITAMachine.startMachine(app, handler);
    }

    /**
     * Runs at most 500 rounds of about 20 ms of real sleep each, so it gives up after roughly ten
     * seconds and fails with the whole list in the message.
     */
    private void await(List<String> list, String event) throws InterruptedException {
        for (int i = 0; i < 500 && !list.contains(event); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(list + " lacks " + event, list.contains(event));
    }

    /** Runs a universal command and returns its one answer, checked against the request id. */
    private String[] command(int id) throws InterruptedException {
        // A call that returned zero or a negative id fails here at once, instead of waiting for an
        // answer that cannot match.
        assertTrue("request id " + id, id > 0);
        for (int i = 0; i < 500 && answers.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Exactly one answer must be present, so a duplicate or stray answer fails the test.
        assertEquals(1, answers.size());
        // The limit of 3 keeps spaces inside the data: "ok 7 {\"a\": 1}" splits into "ok", "7" and
        // "{\"a\": 1}".
        String[] parts = answers.remove(0).split(" ", 3);
        assertEquals(String.valueOf(id), parts[1]);
        return parts;
    }

    @After
    public void stop() {
        Start.stop(cloud);
    }

    @Test
    public void startBindsTheServiceWhichConnectsAndIsAuthorised() throws Exception {
        // The access code from the app's resources is the one the app presents, so this cloud
        // accepts it.
        start(app.getString(R.string.ita_app_authority));

        // Only the authority event is awaited; the service and cloud events must already be
        // present when it arrives.
        await(heard, "authority true");
        assertTrue(heard.toString(), heard.contains("service true"));
        assertTrue(heard.toString(), heard.contains("cloud true"));
    }

    @Test
    public void aCloudStartedWithAnotherAccessCodeRefusesTheApp() throws Exception {
        start("another-app-access");

        await(heard, "authority false");
        assertTrue(heard.toString(), !heard.contains("authority true"));
    }

    @Test
    public void universalCommandsGetTheCloudsAnswerForTheirRequestId() throws Exception {
        start(app.getString(R.string.ita_app_authority));
        await(heard, "authority true");

        // The request id returned by ITAApi goes straight into command, which waits for the answer
        // that carries it.
        String[] registered = command(ITAApi.userRegister("13800000001", "secret", answer));
        assertEquals("ok", registered[0]);
        // The user id sits in the data object of the JSON answer and is compared with the login
        // answer below.
        String userId = new JSONObject(registered[2]).getJSONObject("data").getString("user_id");

        String[] login = command(ITAApi.userLogin("13800000001", "secret", "uuid", app.getPackageName(), "", answer));
        assertEquals("ok", login[0]);
        assertEquals(userId, new JSONObject(login[2]).getJSONObject("data").getString("user_id"));

        // With the wrong password the third part is the failure code, not JSON data.
        String[] wrong = command(ITAApi.userLogin("13800000001", "wrong", "uuid", app.getPackageName(), "", answer));
        assertEquals("fail", wrong[0]);
        assertEquals(String.valueOf(CloudStandIn.APP_PASSWORD_ERR), wrong[2]);
    }

    @Test
    public void aCrashAfterASecondStartReachesTheEarlierHandlerOnceAndItsLogStaysInTheAppsFiles() throws Exception {
        List<Throwable> crashes = new ArrayList<>();
        // The JVM default is saved so the finally block can restore it for later tests.
        Thread.UncaughtExceptionHandler earlier = Thread.getDefaultUncaughtExceptionHandler();
        // Installed before the machine starts, so the machine finds this recorder as the earlier
        // handler.
        Thread.setDefaultUncaughtExceptionHandler((thread, crash) -> crashes.add(crash));
        try {
            start(app.getString(R.string.ita_app_authority));
            // A second start with the same handler; the crash must still reach the recorder only
            // once.
            ITAMachine.startMachine(app, handler);
            RuntimeException crash = new RuntimeException("crash");

            // The installed default handler is called directly, so the test thread is not ended by
            // a real uncaught throw.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

            assertEquals(Collections.singletonList(crash), crashes);
            assertTrue(new File(app.getFilesDir(), "elsatix").isDirectory());
            assertFalse(new File(Environment.getExternalStorageDirectory(), "elsatix").exists());
        } finally {
            // The machine is stopped before the saved handler is restored.
            ITAMachine.stopMachine();
            Thread.setDefaultUncaughtExceptionHandler(earlier);
        }
    }

    @Test
    public void theHandlerHearsTheCloudLostWhenTheCloudStops() throws Exception {
        start(app.getString(R.string.ita_app_authority));
        await(heard, "authority true");
        assertTrue(ITAMachine.isMacroCloudAvailable());
        // Clearing the list means only events heard after the cloud stops are awaited.
        heard.clear();

        cloud.stop();

        await(heard, "cloud false");
        assertFalse(ITAMachine.isMacroCloudAvailable());
        // the machine stops before the service's next try to reconnect, which then does not run
        ITAMachine.stopMachine();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    }

    @Test
    public void aServiceThatGaveUpOnTheCloudStillTakesCallsAndStops() throws Exception {
        start(app.getString(R.string.ita_app_authority));
        await(heard, "authority true");

        cloud.stop();
        // ten tries to reconnect fail, and the service waits for the network to change
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        // Each round advances the main looper by 500 ms of virtual time so the reconnect delays
        // elapse, until a receiver for connectivity changes is registered.
        for (int i = 0; i < 500 && !shadowOf(app).hasReceiverForIntent(change); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(20);
        }
        assertTrue(shadowOf(app).hasReceiverForIntent(change));

        // Without the cloud, the call still returns a positive request id.
        assertTrue(ITAApi.userLogin("13800000001", "secret", "uuid", app.getPackageName(), "", answer) > 0);
    }
}
