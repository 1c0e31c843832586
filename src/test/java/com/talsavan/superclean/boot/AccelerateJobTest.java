/*
 * Robolectric tests for the accelerate screen that three home entries open. Each test builds
 * MainActivity, clicks an entry and builds AccelerateActivity from the intent that MainActivity
 * recorded. The tests then step the main looper in one-second slices to follow the ripple, the
 * stopping of the listed app and the hand-over to AccelerateResult. The second test checks which
 * installed apps are listed when no usage data has been set up.
 */
package com.talsavan.superclean.boot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.view.View;

import com.talsavan.superclean.boot.ui.AccelerateActivity;
import com.talsavan.superclean.boot.ui.AccelerateResult;
import com.talsavan.superclean.boot.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import model.junk.AppInfo;

/**
 * Job 9: speed up, ultra power and CPU cooler.
 */
@RunWith(RobolectricTestRunner.class)
public class AccelerateJobTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // AsyncTask background work runs directly on the calling thread instead of a pool thread,
        // so it cannot race the test's assertions.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Clicks a home entry, takes the intent the click started from MainActivity, and runs that
     * intent through a full create, start and resume.
     */
    private AccelerateActivity open(MainActivity main, View entry) {
        entry.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(AccelerateActivity.class, intent).setup().get();
    }

    @Test
    public void eachHomeEntryStopsTheRecentAppsAndShowsItsResult() {
        JunkJobsTest.installUsedApp(app);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The four arrays are parallel: index i pairs an entry view with its expected action-bar
        // title, first icon and result message.
        View[] entries = {main.homeFragment.speedUpView, main.homeFragment.ultraPowerText, main.homeFragment.cpuCoolerText};
        int[] titles = {R.string.speed_up_animation_title, R.string.battery_saver_animation_title, R.string.cpu_cooler_animation_title};
        int[] icons = {R.drawable.accelerate, R.drawable.ultrapower_animation_item_icon, R.drawable.cooler};
        int[] messages = {R.string.speed_up_free_sucess_message, R.string.battery_saver_sucess_message, R.string.cpu_cooler_message};
        for (int i = 0; i < entries.length; i++) {
            AccelerateActivity accelerate = open(main, entries[i]);
            assertEquals(app.getString(titles[i]), accelerate.getActionBar().getTitle().toString());
            assertEquals(icons[i], shadowOf(accelerate.iconView.getDrawable()).getCreatedFromResId());
            // The one app set up by installUsedApp is expected to be the whole list.
            assertEquals(1, accelerate.appList.size());
            // The timeline is checked one second at a time. After the first second the ripple is
            // running. After the second, the app labelled Game is shown and its package has been
            // stopped as a background package. After the third, the result screen has been
            // started.
            Host.idle(1000);
            assertTrue(accelerate.rippleView.running);
            Host.idle(1000);
            assertEquals("Game", accelerate.scanLabel.getText().toString());
            assertEquals(JunkJobsTest.GAME, shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).getBackgroundPackage());
            // By this point the icon has been swapped from the entry's own icon to the cooler
            // icon, whichever entry was used.
            assertEquals(R.drawable.cpu_cooler_icon_2, shadowOf(accelerate.iconView.getDrawable()).getCreatedFromResId());
            Host.idle(1000);
            // The result intent is replayed into AccelerateResult, which must show the message
            // that matches entry i.
            Intent intent = shadowOf(accelerate).getNextStartedActivity();
            assertTrue(accelerate.isFinishing());
            AccelerateResult result = Robolectric.buildActivity(AccelerateResult.class, intent).setup().get();
            assertEquals(app.getString(messages[i]), result.messageText.getText().toString());
            assertEquals(View.INVISIBLE, result.templateView.getVisibility());
        }
    }

    @Test
    public void withoutUsageTheInstalledNonSystemAppsAreListed() {
        // A normal app and an app flagged FLAG_SYSTEM with uid 1000. Only the first should appear
        // when no usage data exists.
        Host.install("com.example.notes", "Notes", 0, 10124);
        Host.install("com.example.system", "System", ApplicationInfo.FLAG_SYSTEM, 1000);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AccelerateActivity accelerate = open(main, main.homeFragment.speedUpView);
        List<String> labels = new ArrayList<>();
        // The list is reduced to its labels so the assertion checks both what is listed and the
        // order.
        for (AppInfo info : accelerate.appList) {
            labels.add(info.label);
        }
        assertEquals(List.of("Notes"), labels);
    }
}
