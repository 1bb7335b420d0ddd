package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elsatix.cloud.framework.ITAMachine;
import com.elsatix.fireplace.FirePlaceApplication;
import com.elsatix.fireplace.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import standin.cloud.CloudStandIn;

/**
 * The start command (README "Start"): the app as a phone runs it, with Robolectric as its host.
 * Starts the cloud stand-in on 127.0.0.1, opens the launcher activity in the Application that the
 * manifest names, allows the phone permission when the app asks, waits until the service has
 * connected to the cloud and been authorised, then prints the screen's visible texts and saves
 * it as target/start.png. The tests use the same steps.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        FirePlaceApplication app = (FirePlaceApplication) RuntimeEnvironment.getApplication();
        CloudStandIn cloud = cloud();
        // Installed before the app opens, so its advertisement is on the looper when scanning
        // begins.
        Fireplace.install(app, "D5:CB:1E:B2:84:0B", "Electric Fireplace"); // in Bluetooth reach
        try {
            Activity screen = open();
            System.out.println("service connected: " + app.isServiceStart() + ", cloud authorised: " + app.isAuthorityVerify());
            System.out.println(screen.getClass().getSimpleName() + " shows: " + texts(screen.getWindow().getDecorView()));
            File png = new File("target/start.png");
            save(screen, png);
            System.out.println("screen saved as " + png.getAbsolutePath());
        } finally {
            // The cloud stops even if opening or saving fails.
            cloud.stop();
        }
    }

    /**
     * Starts the cloud stand-in with the app's access code.
     */
    public static CloudStandIn cloud() throws Exception {
        // The cloud is given the app's access code from its resources.
        CloudStandIn cloud = new CloudStandIn(RuntimeEnvironment.getApplication().getString(R.string.ita_app_authority));
        cloud.start();
        return cloud;
    }

    /**
     * Stops the machine, then the cloud stand-in (if one started).
     */
    public static void stop(CloudStandIn cloud) {
        try {
            ITAMachine.stopMachine();
        } finally {
            if (cloud != null) {
                cloud.stop();
            }
        }
    }

    /**
     * Opens the app and waits until its service is connected and authorised.
     */
    public static Activity open() throws Exception {
        FirePlaceApplication app = (FirePlaceApplication) RuntimeEnvironment.getApplication();
        Activity screen = launch();
        // Both flags must hold; otherwise waitFor fails after 15 s.
        waitFor(() -> app.isServiceStart() && app.isAuthorityVerify());
        return screen;
    }

    /**
     * Opens the launcher activity, as the home screen does, and allows what it asks for.
     */
    public static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher class comes from the manifest's launch intent, so renaming it needs no
        // change here.
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        // A permission request made during setup is answered before open() starts waiting on the
        // service.
        allowAsked(activity);
        return activity;
    }

    /**
     * Taps "Allow" on the permission request the activity made last, if any.
     */
    public static void allowAsked(Activity activity) {
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        if (asked == null) {
            return;
        }
        // Every requested permission is granted and each result reported as granted, so a denial
        // is never simulated.
        shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
        int[] results = new int[asked.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        // The activity gets back the same request code it asked with.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
    }

    /**
     * Runs the main thread's work until done holds; fails after 15 s.
     */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Due work runs before each check, so a condition met by work already posted passes at
            // once.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // The sleep lets work on other threads, such as the cloud's, move on between checks.
            Thread.sleep(20);
        }
    }

    /**
     * The texts shown on the screen, an empty field's hint in brackets.
     */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // isShown is false when the view or any parent is hidden, so a hidden subtree adds
        // nothing.
        if (view.isShown() && view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.length() > 0) {
                texts.add(text.getText().toString());
            } else if (text.getHint() != null) {
                texts.add("[" + text.getHint() + "]");
            }
        }
        if (view.isShown() && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /**
     * The view showing this text or hint.
     */
    public static View find(View view, String text) {
        // Depth first: the first view in tree order wins, and text and hint are compared exactly.
        if (view instanceof TextView && (text.equals(((TextView) view).getText().toString())
                || text.equals(String.valueOf(((TextView) view).getHint())))) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void save(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The decor view must already be laid out; a zero width or height makes createBitmap
        // throw. The NATIVE graphics mode is what makes draw render real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
