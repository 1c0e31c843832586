/*
 * Drives the junk flow end to end under Robolectric: the home screen's clean button and its
 * storage permission answer, the scan in TrashActivity through a bound CleanerService, row
 * selection in the junk list, the clean in TrashCleanAnimationActivity and the TrashCleanResult
 * screen. setUp seeds a 100-byte log and two APKs of 200 and 300 bytes in external storage, plus
 * one used app whose running process reports 2048 kB of private dirty memory through
 * ShadowProcessMemory. Background tasks run inline, so a step usually needs only the main looper
 * idled before its results show. Scan and clean share JunkHolder's static lists and sizes, which
 * the tests read directly and sometimes clear first.
 */
package com.talsavan.superclean.boot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import app.junk.adapter.holder.GroupJunkHolder;
import app.junk.adapter.holder.JunkItemHolder;
import app.util.format.FormatUtils;
import model.junk.CleanItem;
import model.junk.JunkGroup;
import model.junk.JunkHolder;
import model.junk.MemoryUsage;

import com.talsavan.superclean.boot.service.CleanerService;
import com.talsavan.superclean.boot.ui.MainActivity;
import com.talsavan.superclean.boot.ui.TrashActivity;
import com.talsavan.superclean.boot.ui.TrashCleanAnimationActivity;
import com.talsavan.superclean.boot.ui.TrashCleanResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Jobs 6, 7, 8 and 11: the junk scan, its list, the clean and the clean-and-exit start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowProcessMemory.class)
public class JunkJobsTest {
    /**
     * Package of the one user app; it names the installed app, its usage stats and its running
     * process, and the kill check compares against it.
     */
    static final String GAME = "com.example.game";
    /**
     * Passed to Host.install together with the package and its label "Game".
     */
    static final int GAME_UID = 10123;
    /**
     * Used both as the running process's pid and as its key in ShadowProcessMemory.privateDirtyKb,
     * which ties the 2048 kB reading to this process.
     */
    static final int GAME_PID = 4321;

    private Application app;
    /**
     * Set by answerCleanButton; the denied-permission test reads the settings intent from it.
     */
    private MainActivity main;
    /**
     * The three seeded files; the clean tests check which of them still exist afterward.
     */
    private File log;
    private File oldApk;
    private File keptApk;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Background work runs at once; its results still come back through the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Every seeded file sits under this root, where the scan looks; the .apk files go in a
        // Download subfolder.
        File storage = Environment.getExternalStorageDirectory();
        // The only log, so the scan's logFiles should hold just this path.
        log = write(new File(storage, "app.log"), 100);
        // 200 + 300 bytes gives the 500 the scan must report for APKs; keepOneApk later keeps only
        // the 300-byte file out of the clean.
        oldApk = write(new File(storage, "Download/old.apk"), 200);
        keptApk = write(new File(storage, "Download/kept.apk"), 300);
        installUsedApp(app);
        // The memory belongs to the game's running process, found by its pid.
        ShadowProcessMemory.privateDirtyKb.put(GAME_PID, 2048);
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(GAME, GAME_PID, new String[]{GAME});
        // Makes this process the only one running, so memory junk has exactly one entry.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
    }

    /**
     * Writes the given number of zero bytes, so the file's length equals the size the scan should
     * count. The parent folders are created first because of names like "Download/old.apk".
     */
    static File write(File file, int bytes) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        return file;
    }

    /** A non-system app used an hour ago. */
    static void installUsedApp(Application app) {
        Host.install(GAME, "Game", 0, GAME_UID);
        // Usage window from two hours ago (7200000 ms) to now, last used one hour ago (3600000
        // ms), so the app falls inside a recent daily usage query.
        long now = System.currentTimeMillis();
        shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE)).addUsageStats(UsageStatsManager.INTERVAL_DAILY,
                ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName(GAME)
                        .setFirstTimeStamp(now - 7200000).setLastTimeStamp(now).setLastTimeUsed(now - 3600000).build());
    }

    /**
     * Runs every task due now on the main looper, where results from the inline background work
     * are delivered.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds the text the screen should show for a byte count: FormatUtils.formatSize picks value
     * and unit, and DecimalFormat ".00" keeps two decimals with no leading zero, so a value of 0.5
     * reads ".50".
     */
    private static String size(long bytes) {
        MemoryUsage usage = FormatUtils.formatSize(bytes);
        return new DecimalFormat(".00").format(usage.size) + usage.unit;
    }

    /** Home screen, clean button, the user's answer, then the screen that it opens. */
    private Intent answerCleanButton(int grant) {
        // setup() takes the activity through create, start and resume, so the home fragment and
        // its button exist.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Answers the request the home screen makes at start; 0 is
        // PackageManager.PERMISSION_GRANTED, and -1 means denied.
        Host.answerPermissions(main, 0);
        main.homeFragment.cleanButton.performClick();
        // The click's own request gets the answer under test; the returned names show that the
        // first permission asked is storage write.
        String[] asked = Host.answerPermissions(main, grant);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);
        // Null when the answer started no screen, which the denied test relies on.
        return shadowOf(main).getNextStartedActivity();
    }

    private TrashActivity scan() {
        // Granted, so the clean button must open TrashActivity.
        Intent intent = answerCleanButton(0);
        assertEquals(TrashActivity.class.getName(), intent.getComponent().getClassName());
        CleanerService service = Robolectric.setupService(CleanerService.class);
        // bindService for CleanerService then hands back this service's binder, so the activity
        // works with this service instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CleanerService.class), service.onBind(null));
        TrashActivity trash = Robolectric.buildActivity(TrashActivity.class, intent).setup().get();
        // The scan runs inline while the activity sets up; idling delivers its posted results to
        // the rows.
        idle();
        return trash;
    }

    @Test
    public void deniedStoragePermissionOffersTheAppSettings() {
        // Denied: no screen starts; an alert dialog is shown instead.
        assertNull(answerCleanButton(-1));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent settings = shadowOf(main).getNextStartedActivity();
        // The positive button opens this app's details page in the system settings.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }

    @Test
    public void scanFillsTheFourRows() {
        TrashActivity trash = scan();
        assertEquals(app.getString(R.string.scan_complete), trash.cacheSizeText.getText().toString());
        // All four done icons show and all four spinners are hidden, so every part of the scan
        // reported back.
        for (View done : new View[]{trash.cacheDoneIcon, trash.residualDoneIcon, trash.memoryDoneIcon, trash.apkDoneIcon}) {
            assertEquals(View.VISIBLE, done.getVisibility());
        }
        for (View spinner : new View[]{trash.cacheProgress, trash.residualProgress, trash.memoryProgress, trash.apkProgress}) {
            assertEquals(View.INVISIBLE, spinner.getVisibility());
        }
        assertEquals(View.VISIBLE, trash.junkList.getVisibility());
        // Adapter order, which differs from the order of the icons above: cache, residual, APK,
        // then memory. Index 2 is the APK row that keepOneApk uses.
        String[] rows = {"Cach Junk", "Residual Junk Files", "Obsolete APKs", "Memory Junk"};
        // Four items means no group is expanded after the scan.
        assertEquals(rows.length, trash.junkAdapter.items.size());
        for (int i = 0; i < rows.length; i++) {
            assertEquals(rows[i], ((GroupJunkHolder) trash.junkList.findViewHolderForAdapterPosition(i)).titleText.getText().toString());
        }
        // Only app.log counts as a log file; the .apk files are kept out of it.
        assertEquals(Collections.singletonList(log.getPath()), names(JunkHolder.logFiles));
        assertEquals(500, JunkHolder.apkFilesSize);
        assertEquals(2048 * 1024, JunkHolder.memoryItemsSize);
        // The memory entry takes the installed app's label, not the process name.
        assertEquals("Game", JunkHolder.memoryItems.get(0).appName);
        // The header text reuses size(), so it matches the screen's own format of the full total.
        assertEquals(app.getString(R.string.junk_found) + " " + size(JunkHolder.totalSize()), trash.emptyText.getText().toString());
        assertEquals(View.VISIBLE, trash.cleanButton.getVisibility());
    }

    /**
     * For file entries a group's name is its path, which lets the results be compared with
     * File.getPath values.
     */
    static List<String> names(List<JunkGroup> groups) {
        List<String> names = new ArrayList<>();
        for (JunkGroup group : groups) {
            names.add(group.name);
        }
        return names;
    }

    /** Clears the APK row, then selects only the kept APK's child again, as a user taps them. */
    private CleanItem keepOneApk(TrashActivity trash) {
        CleanItem apks = trash.junkAdapter.items.get(2);
        GroupJunkHolder apkRow = (GroupJunkHolder) trash.junkList.findViewHolderForAdapterPosition(2);
        // Total before any change; the later header checks subtract from it.
        long total = JunkHolder.totalSize();
        // The arrow clears the whole APK group, taking both files' 500 bytes out of the total.
        apkRow.arrowView.performClick();
        idle();
        assertFalse(apks.selected);
        assertEquals(app.getString(R.string.junk_found) + " " + size(total - 500), trash.emptyText.getText().toString());

        // The view holder is fetched again because the change rebinds the list and the earlier
        // holder may no longer sit at this position.
        apkRow = (GroupJunkHolder) trash.junkList.findViewHolderForAdapterPosition(2);
        // The title expands the group: four groups plus two APK children make six items.
        apkRow.titleText.performClick();
        assertEquals(6, trash.junkAdapter.items.size());
        Host.idle(100);
        // Children come in no assumed order, so the 200-byte APK is found by its path.
        CleanItem old = apks.children.get(0).name.equals(oldApk.getPath()) ? apks.children.get(0) : apks.children.get(1);
        JunkItemHolder oldRow = (JunkItemHolder) trash.junkList.findViewHolderForAdapterPosition(trash.junkAdapter.items.indexOf(old));
        // Checking one child reselects its group as well; the total becomes total - 500 + 200,
        // that is total - 300.
        oldRow.checkBox.performClick();
        idle();
        assertTrue(old.selected);
        assertTrue(apks.selected);
        assertEquals(app.getString(R.string.junk_found) + " " + size(total - 300), trash.emptyText.getText().toString());
        return old;
    }

    @Test
    public void listRowsExpandAndSelect() {
        TrashActivity trash = scan();
        keepOneApk(trash);
        GroupJunkHolder apkRow = (GroupJunkHolder) trash.junkList.findViewHolderForAdapterPosition(2);
        // A second title click collapses the group back to its four items.
        apkRow.titleText.performClick();
        assertEquals(4, trash.junkAdapter.items.size());
        Host.idle(100);
        // The cache row is never enabled, so its title does not expand it.
        ((GroupJunkHolder) trash.junkList.findViewHolderForAdapterPosition(0)).titleText.performClick();
        assertEquals(4, trash.junkAdapter.items.size());
    }

    @Test
    public void cleanDeletesTheSelectionAndShowsTheResult() {
        TrashActivity trash = scan();
        keepOneApk(trash);
        // Everything selected except the kept 300-byte APK.
        long total = JunkHolder.totalSize() - 300;
        trash.cleanButton.performClick();
        Intent intent = shadowOf(trash).getNextStartedActivity();
        // The clean screen receives the selected size in the "clean_all_size" extra; the trash
        // screen finishes as it leaves.
        assertEquals(total, intent.getLongExtra("clean_all_size", 0));
        assertTrue(trash.isFinishing());

        // The deletion happens while the clean screen sets up: the log and old APK are gone, the
        // kept APK stays, and the game's background processes are killed.
        TrashCleanAnimationActivity clean = Robolectric.buildActivity(TrashCleanAnimationActivity.class, intent).setup().get();
        assertFalse(log.exists());
        assertFalse(oldApk.exists());
        assertTrue(keptApk.exists());
        assertEquals(GAME, shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).getBackgroundPackage());
        // The size text starts at "0"; idling then lets the screen move on to TrashCleanResult and
        // finish.
        assertEquals("0", clean.sizeText.getText().toString());
        idle();
        Intent result = shadowOf(clean).getNextStartedActivity();
        assertEquals(TrashCleanResult.class.getName(), result.getComponent().getClassName());
        assertTrue(clean.isFinishing());

        TrashCleanResult done = Robolectric.buildActivity(TrashCleanResult.class, result).setup().get();
        idle();
        assertEquals("Cleaned all junk file.", done.resultText.getText().toString());
        // The ad view stays hidden because AdLoader.loadAd never calls its listener, so no ad ever
        // arrives.
        assertEquals(View.INVISIBLE, done.nativeAdView.getVisibility());
    }

    @Test
    public void cleanWithNothingSelectedCloses() {
        // With no groups nothing is selected, so the clean screen closes at once, starts nothing
        // and deletes nothing.
        JunkHolder.groups.clear();
        ActivityController<TrashCleanAnimationActivity> controller = Robolectric.buildActivity(TrashCleanAnimationActivity.class).setup();
        TrashCleanAnimationActivity clean = controller.get();
        idle();
        assertTrue(clean.isFinishing());
        assertNull(shadowOf(clean).getNextStartedActivity());
        assertTrue(log.exists());
        // Destroying the screen must cancel its animation timer.
        controller.destroy();
        Host.assertCancelled(clean.animTimer);
    }

    @Test
    public void scanWithoutAListeningScreenStillCountsEveryApp() {
        CleanerService service = Robolectric.setupService(CleanerService.class);
        // Cleared first so that the count comes only from this run of the task.
        JunkHolder.caches.clear();
        // The task runs inline because of the executor override, and no listener is set on the
        // service.
        service.new CleanTask().execute();
        // Even with no listening screen, the task records one cache entry for every installed app.
        assertEquals(app.getPackageManager().getInstalledApplications(0).size(), JunkHolder.caches.size());
    }

    @Test
    public void cleanAndExitStartRunsTheScan() {
        // Cleared first so the log entry can only come from the scan this start command triggers.
        JunkHolder.logFiles.clear();
        Intent intent = new Intent("com.talsavan.superclean.boot.cache.cleaner.CLEAN_AND_EXIT");
        // Start id 1 with no flags; the scan runs inline, so logFiles is filled before
        // startCommand returns.
        CleanerService service = Robolectric.buildService(CleanerService.class, intent).create().startCommand(0, 1).get();
        assertEquals(Collections.singletonList(log.getPath()), names(JunkHolder.logFiles));
        // Once the posted results are delivered, the service marks itself as no longer running.
        idle();
        assertFalse(service.running);
    }
}
