/*
 * Opens the app's screens as a user would, against the local cloud from Start.cloud(). It covers
 * the first screen and its permission request, the instructions pager, the device list's reaction
 * to a message pushed by the cloud, and the application's logout reaching screens. Each test
 * starts its own cloud and stops it afterwards. The nested Screen, a BaseActivity, counts its
 * logout calls so the test can tell which screens the application reached.
 */
package com.elsatix.fireplace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.elsatix.fireplace.base.BaseActivity;
import com.elsatix.fireplace.illustrate.IllustrateActivity;
import com.elsatix.fireplace.login.LoginActivity;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import host.Start;
import standin.cloud.CloudStandIn;

/**
 * J1 start, J5 instructions, J13 session events: the app's screens as a user opens them, with the
 * cloud stand-in on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private final FirePlaceApplication app = (FirePlaceApplication) RuntimeEnvironment.getApplication();
    private CloudStandIn cloud;

    @Before
    public void startCloud() throws Exception {
        cloud = Start.cloud();
    }

    @After
    public void stop() {
        Start.stop(cloud);
    }

    @Test
    public void startShowsTheLoginScreenWithTheServiceConnectedAndAuthorised() throws Exception {
        Activity screen = Start.open();

        assertTrue(screen instanceof LoginActivity);
        // The first screen asks for READ_PHONE_STATE among its permissions.
        assertTrue(Arrays.asList(shadowOf(screen).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.READ_PHONE_STATE));
        assertTrue(screen.findViewById(R.id.btn_login).isShown());
    }

    @Test
    public void aDeniedPhonePermissionAsksTheUserToAllowIt() throws Exception {
        Activity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        // Denies the permission as the system would report it, using the same request code.
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        // Waiting for the service and the authority check lets the denial's handling run before
        // the toast is read.
        Start.waitFor(() -> app.isServiceStart() && app.isAuthorityVerify());

        assertEquals("please allow permission to use App", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theLoginScreensLinkOpensTheInstructionsWhoseBackButtonCloses() throws Exception {
        Activity login = Start.open();
        Start.find(login.getWindow().getDecorView(), login.getString(R.string.instruction)).performClick();
        Intent opened = shadowOf(login).getNextStartedActivity();
        assertEquals(IllustrateActivity.class.getName(), opened.getComponent().getClassName());

        Activity instructions = Robolectric.buildActivity(IllustrateActivity.class, opened).setup().get();
        assertTrue(instructions.findViewById(R.id.title_bar).isShown());
        ViewPager pages = instructions.findViewById(R.id.view_pager);
        // There are two pages, each checked by the resource id its drawable was created from.
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals(R.mipmap.illustrate_1, shadowOf(shownPage(pages).getDrawable()).getCreatedFromResId());
        // The jump is made without animation, so the new page is in place after one idle.
        pages.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.mipmap.illustrate_2, shadowOf(shownPage(pages).getDrawable()).getCreatedFromResId());
        View back = instructions.findViewById(R.id.iv_back);
        assertTrue(back.isShown());
        back.performClick();
        assertTrue(instructions.isFinishing());
    }

    @Test
    public void anotherLoginBringsTheDeviceListBackToLogin() throws Exception {
        Activity login = Start.open();
        Activity list = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Only authorised sessions are sent 0x0108 with an ok body. The test expects the device
        // list to give way to the login screen.
        for (CloudStandIn.Session session : cloud.sessions()) {
            if (session.authorised) {
                session.send(0x0108, 0, CloudStandIn.ok(null));
            }
        }
        Start.waitFor(list::isFinishing);
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), opened.getComponent().getClassName());
        // The earlier login screen stays open; only the list finishes and starts a new one.
        assertFalse(login.isFinishing());
    }

    @Test
    public void logoutReachesTheOpenScreensOnly() {
        ActivityController<Screen> closed = Robolectric.buildActivity(Screen.class).setup();
        Screen open = Robolectric.buildActivity(Screen.class).setup().get();
        // The destroyed screen must no longer hear the application's logout.
        closed.pause().stop().destroy();

        app.logout();

        assertEquals(1, open.logouts);
        assertEquals(0, closed.get().logouts);
    }

    /** The page that covers the pager's visible area. */
    private static ImageView shownPage(ViewPager pages) {
        for (int i = 0; i < pages.getChildCount(); i++) {
            View page = pages.getChildAt(i);
            // A page counts as shown when its left edge sits at the pager's scroll position, it
            // has some width and it is visible.
            if (page.getLeft() == pages.getScrollX() && page.getWidth() > 0 && page.isShown()) {
                return (ImageView) page;
            }
        }
        throw new AssertionError("no page shows");
    }

    /** An open screen that counts the logouts it hears. */
    public static class Screen extends BaseActivity {
        int logouts;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate so that R.style.AppTheme is in place for
            // whatever BaseActivity.onCreate builds.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }

        @Override
        public void logout() {
            // Only counts the calls, so the test can compare how often each screen heard logout.
            logouts++;
        }
    }
}
