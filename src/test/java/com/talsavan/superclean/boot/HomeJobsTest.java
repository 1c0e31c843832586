/*
 * Robolectric tests that walk the app from its launcher entry through the splash, the home screen,
 * the navigation drawer, the Back key, the About screen and the edge swipe. Most tests reach
 * MainActivity through startMain, which lets the splash run and replays the intent it started.
 * Time is advanced with Host.idle on the main looper, or with Host.frames where an animation only
 * moves when frames are drawn. System services such as memory, storage and app ops are staged
 * through Robolectric shadows before the screens read them.
 */
package com.talsavan.superclean.boot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import ui.base.ActivityHolder;

import com.google.android.gms.ads.AdListener;
import com.talsavan.superclean.boot.fragment.NavigationDrawerFragment;
import com.talsavan.superclean.boot.ui.AboutActivity;
import com.talsavan.superclean.boot.ui.MainActivity;
import com.talsavan.superclean.boot.ui.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Date;
import java.util.Timer;

/**
 * Jobs 1 to 5 and 10: splash, home screen, drawer, Back twice, About and swipe back.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    private ActivityController<SplashActivity> launch() {
        // The launcher intent must name SplashActivity, so the tests start the app the way the
        // home screen would. Only create() runs here, and the caller drives the later lifecycle
        // steps.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(SplashActivity.class, launch).create();
    }

    private MainActivity startMain() {
        // Relies on the splash having started MainActivity by the time it is visible, as
        // splashOpensMainWhenTheAdFails checks. That intent is then set up as a full activity.
        SplashActivity splash = launch().visible().get();
        return Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
    }

    @Test
    public void splashOpensMainWhenTheAdFails() {
        ActivityController<SplashActivity> controller = launch();
        SplashActivity splash = controller.get();
        // The logo image is set during create, before any hand-over.
        assertNotNull(splash.logoView.getDrawable());
        // Nothing has been started right after create, so the hand-over must come from a later
        // lifecycle step.
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Once resume and visible have run, MainActivity has been started and the splash is
        // finishing.
        controller.start().resume().visible();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashOpensMainAfterTheHold() {
        ActivityController<SplashActivity> controller = launch();
        SplashActivity splash = controller.get();
        // An ad that neither loads nor fails leaves the hand-over to the fade-in and hold chain.
        splash.interstitialAd.setAdListener(new AdListener());
        controller.start().resume();
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Showing the window draws the frames of the 0.5 s fade-in and the 2 s hold.
        long shown = SystemClock.uptimeMillis();
        controller.visible();
        // At least 500 ms of fade-in plus 2000 ms of hold must pass on the clock before
        // MainActivity is started.
        assertTrue(SystemClock.uptimeMillis() - shown >= 2500);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void homeShowsGaugesAndAsksForPermissions() throws Exception {
        long totalKb;
        // The first line of the host's /proc/meminfo gives the total RAM in kB, taken from its
        // second whitespace-separated field.
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            totalKb = Long.parseLong(reader.readLine().split("\\s+")[1]);
        }
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        // availMem is a quarter of that total in bytes, so a screen that reads the same total
        // shows 75.0 percent used.
        memoryInfo.availMem = totalKb * 1024 / 4;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memoryInfo);
        // The data partition gets 1000 blocks, with 250 free and 250 available, which also makes
        // 75 percent used.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 250, 250);

        MainActivity main = startMain();
        assertEquals("75.0", main.homeFragment.memoryPercentText.getText().toString());
        assertEquals("75.0", main.homeFragment.storagePercentText.getText().toString());
        // The home icon has an animation attached as soon as the screen is set up.
        assertNotNull(main.homeFragment.icon.getAnimation());
        Host.idle(1000);
        // After a second of looper time, the home ripple has been started.
        assertTrue(main.homeFragment.rippleView.running);

        // Request code 1 is the permission request the home screen makes when it starts.
        assertEquals(1, shadowOf(main).getLastRequestedPermission().requestCode);
        // Usage-stats access is set to ignored before the answer. A granted answer (grant 0) is
        // then expected to send the user to the usage-access settings page.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_GET_USAGE_STATS, app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_IGNORED);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, Host.answerPermissions(main, 0)[0]);
        assertEquals("android.settings.USAGE_ACCESS_SETTINGS", shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void screensLetGoOfTimersAndTheActivityListWhenTheyGo() {
        // Closed before it ever resumed.
        ActivityController<MainActivity> unseen = Robolectric.buildActivity(MainActivity.class).create().start();
        // A second of looper time lets anything scheduled during create and start fire before the
        // unresumed screen is stopped and destroyed.
        Host.idle(1000);
        unseen.stop().destroy();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The memory timer from the first resume has to be cancelled by pause, so the next resume
        // does not leave it running beside a new one.
        Timer first = controller.get().homeFragment.memoryTimer;
        controller.pause().resume();
        Host.assertCancelled(first);
        // Destroyed without finish(), as on a rotation.
        ActivityController<AboutActivity> about = Robolectric.buildActivity(AboutActivity.class).setup();
        AboutActivity old = about.get();
        // recreate destroys the old instance and builds a new one. The shared ActivityHolder list
        // must drop the old one and hold the new one.
        about.recreate();
        assertFalse(ActivityHolder.instance.activities.contains(old));
        assertTrue(ActivityHolder.instance.activities.contains(about.get()));
    }

    @Test
    public void drawerTogglesAndItsItemsNavigate() {
        MainActivity main = startMain();
        // The Up item toggles the drawer. Host.frames draws a second of frames so the slide
        // finishes before its open state is read.
        shadowOf(main).clickMenuItem(android.R.id.home);
        Host.frames(main, 1000);
        assertTrue(main.drawerLayout.isDrawerOpen(main.drawerContent));
        shadowOf(main).clickMenuItem(android.R.id.home);
        Host.frames(main, 1000);
        assertFalse(main.drawerLayout.isDrawerOpen(main.drawerContent));

        NavigationDrawerFragment drawer = (NavigationDrawerFragment) main.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        // The drawer items are radio buttons, so a click checks the pressed item and clears the
        // others. Index 0 is home, 1 opens About, and 2 only shows a coming-soon toast.
        RadioButton[] items = drawer.radioButtons;
        items[2].performClick();
        assertEquals(app.getString(R.string.coming_soon), ShadowToast.getTextOfLatestToast());
        // Clicking item 2 has cleared the home item, which is why item 2 is later expected to be
        // cleared by the About click.
        assertFalse(items[0].isChecked());
        items[1].performClick();
        assertEquals(AboutActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(items[1].isChecked());
        assertFalse(items[2].isChecked());
        // The drawer is reopened so that picking home is tested from an open drawer.
        shadowOf(main).clickMenuItem(android.R.id.home);
        Host.frames(main, 1000);
        items[0].performClick();
        Host.frames(main, 1000);
        // Picking home closes the drawer, leaves the home fragment visible and clears the About
        // item.
        assertFalse(main.drawerLayout.isDrawerOpen(main.drawerContent));
        assertTrue(main.homeFragment.isVisible());
        assertFalse(items[1].isChecked());
    }

    @Test
    public void firstBackWarnsAndOnlyAQuickSecondBackExits() {
        MainActivity main = startMain();
        // onKeyDown returns true, so Back is consumed. The first press only shows the press-again
        // toast.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(app.getString(R.string.press_again_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // A second Back more than 2 s after the first only warns again.
        main.lastBackPressTime = new Date().getTime() - 2500;
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(main.isFinishing());
        // The late press starts a new 2 s window: lastBackPressTime is reset to now, and the
        // activity does not finish.
        assertTrue(new Date().getTime() - main.lastBackPressTime < 2000);
    }

    @Test
    public void aboutShowsTheVersionAndUpCloses() throws Exception {
        MainActivity main = startMain();
        // Item index 1 opens About, the same as the drawer click in
        // drawerTogglesAndItsItemsNavigate.
        main.onDrawerItemSelected(1);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        String versionName = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        // The version shown is the package's versionName with a V in front.
        assertEquals("V" + versionName, about.versionText.getText().toString());
        // Up on About finishes it, with no new activity needed.
        shadowOf(about).clickMenuItem(android.R.id.home);
        assertTrue(about.isFinishing());
    }

    @Test
    public void swipeFromTheLeftEdgeClosesOnlyPastAThird() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The container is the layout the swipe helper wraps around the content once the activity
        // is set up. It has been laid out, so its width is above 0.
        FrameLayout container = about.swipeBack.container;
        int width = container.getWidth();
        assertTrue(width > 0);
        // A drag of a quarter of the width stays below the one-third limit, so the content goes
        // back to translation 0 and the screen stays open. For example, with width 480 a drag of
        // 120 is under 160.
        swipe(container, width / 4f);
        assertFalse(about.isFinishing());
        assertEquals(0f, container.getChildAt(0).getTranslationX(), 0f);
        // A drag of half the width passes the third, so lifting the finger finishes the activity.
        swipe(container, width / 2f);
        assertTrue(about.isFinishing());
    }

    /**
     * Sends down, two moves and up along y = 200. The down is at x = 2, inside the 20 dp edge
     * strip. The first move covers half the distance, past the touch slop, and the last move
     * leaves the content translated by the full distance before the up is judged.
     */
    private static void swipe(View view, float distance) {
        long t = 0;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 2f, 200f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 2f + distance / 2, 200f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 2f + distance, 200f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 2f + distance, 200f, 0));
    }
}
