/*
 * Checks, each on its own, the rules the junk jobs rest on: how CleanerService.scanDirectory sorts
 * files into JunkHolder's categories, JunkHolder's sums and category list, CleanItem's tree of
 * selectable rows, how the clean skips cleared items, how PermissionHelper matches answers to its
 * pending request, size formatting in steps of 1024, and FileUtils' size and delete helpers. Files
 * live in a fresh TemporaryFolder and get their length from RandomAccessFile.setLength, so no
 * content is written. JunkHolder's state is static and outlives each test, so each test resets the
 * fields it reads first.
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
import android.app.Application;
import android.content.Context;

import app.clean.core.feature.process.ProcessInfo;
import app.util.permission.FileUtils;
import app.util.permission.PermissionHelper;
import app.util.format.FormatUtils;
import model.junk.CleanItem;
import model.junk.JunkGroup;
import model.junk.JunkHolder;
import model.junk.MemoryUsage;

import com.talsavan.superclean.boot.service.CleanerService;
import com.talsavan.superclean.boot.service.NoOpCleanerCallback;
import com.talsavan.superclean.boot.ui.MainActivity;
import com.talsavan.superclean.boot.ui.TrashCleanAnimationActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The rules that the jobs rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Background tasks run inline on the calling thread, so results arrive before the next
        // statement.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Gives the file its length without writing bytes; parent folders are made first for nested
     * names such as "a/b/c.tmp".
     */
    private File file(String name, long length) throws Exception {
        File file = new File(folder.getRoot(), name);
        file.getParentFile().mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(length);
        }
        return file;
    }

    @Test
    public void scanSortsFilesIntoCategories() throws Exception {
        // 10 MiB is 10485760 bytes, the size the large-file check is tested around.
        long tenMiB = 10 * 1024 * 1024;
        // Exactly 10 MiB already counts as large.
        File large = file("video.mp4", tenMiB);
        // A 10 MiB .apk still goes to apkFiles and not to largeFiles.
        File largeApk = file("big.apk", tenMiB);
        // One byte below 10 MiB, so it stays a log file.
        File nearlyLargeLog = file("a/trace.log", tenMiB - 1);
        // Zero length puts it in emptyFiles, even though it ends in .log.
        File empty = file("a/empty.log", 0);
        // The upper-case .XLOG name also lands in the log files.
        File xlog = file("a/b/net.XLOG", 5);
        File thumbs = file("a/.thumbnails", 7);
        File temp = file("a/b/c.tmp", 11);
        // A .dat file is counted as temp, next to the .tmp file; notes.txt below matches no
        // category.
        File data = file("game.dat", 13);
        file("notes.txt", 17);
        CleanerService service = Robolectric.setupService(CleanerService.class);
        // Gives the scan a listener to report to; NoOpCleanerCallback is given the service.
        service.listener = new NoOpCleanerCallback(service);
        // Lists and sizes are static, so earlier tests' results are cleared before the scan adds
        // to them.
        for (List<JunkGroup> list : Arrays.asList(JunkHolder.largeFiles, JunkHolder.apkFiles, JunkHolder.logFiles,
                JunkHolder.emptyFiles, JunkHolder.thumbFiles, JunkHolder.tempFiles)) {
            list.clear();
        }
        JunkHolder.largeFilesSize = JunkHolder.apkFilesSize = JunkHolder.logFilesSize = 0;
        JunkHolder.emptyFilesSize = JunkHolder.thumbFilesSize = JunkHolder.tempFilesSize = 0;

        service.scanDirectory(folder.getRoot());
        assertEquals(List.of(large.getPath()), JunkJobsTest.names(JunkHolder.largeFiles));
        assertEquals(List.of(largeApk.getPath()), JunkJobsTest.names(JunkHolder.apkFiles));
        // Both sides are sorted because the walk's order is not fixed.
        assertEquals(sorted(nearlyLargeLog.getPath(), xlog.getPath()), sorted(JunkJobsTest.names(JunkHolder.logFiles).toArray(new String[0])));
        assertEquals(List.of(empty.getPath()), JunkJobsTest.names(JunkHolder.emptyFiles));
        assertEquals(List.of(thumbs.getPath()), JunkJobsTest.names(JunkHolder.thumbFiles));
        assertEquals(sorted(temp.getPath(), data.getPath()), sorted(JunkJobsTest.names(JunkHolder.tempFiles).toArray(new String[0])));
        // 10485759 + 5 = 10485764 bytes.
        assertEquals(tenMiB - 1 + 5, JunkHolder.logFilesSize);
        // 11 bytes of .tmp plus 13 of .dat.
        assertEquals(24, JunkHolder.tempFilesSize);
    }

    private static List<String> sorted(String... values) {
        List<String> list = new ArrayList<>(Arrays.asList(values));
        Collections.sort(list);
        return list;
    }

    @Test
    public void holderTotalsAndCategories() {
        JunkHolder.logFilesSize = 10;
        JunkHolder.thumbFilesSize = 0;
        JunkHolder.emptyFilesSize = 0;
        JunkHolder.tempFilesSize = 20;
        JunkHolder.largeFilesSize = 40;
        JunkHolder.apkFilesSize = 100;
        JunkHolder.cachesSize = 200;
        JunkHolder.memoryItemsSize = 400;
        // categorySize adds log, thumb, empty, temp and large: 10 + 0 + 0 + 20 + 40 = 70;
        // totalSize adds APKs, caches and memory: 70 + 100 + 200 + 400 = 770.
        assertEquals(70, JunkHolder.categorySize());
        assertEquals(770, JunkHolder.totalSize());
        List<String> names = new ArrayList<>();
        for (Object group : JunkHolder.buildCategories()) {
            names.add(((JunkGroup) group).name);
        }
        // Thumb and empty, both zero here, are absent; the others come in log, temp, large order.
        assertEquals(List.of("Log File", "Temp File", "Lager File"), names);
    }

    @Test
    public void cleanItemsPopulateAndSelect() {
        ProcessInfo process = new ProcessInfo("com.example.game:remote", 12, 10123);
        process.appName = "Game";
        process.memory = 4096;
        CleanItem memory = new CleanItem();
        memory.populate(List.of(process), 3);
        CleanItem child = memory.children.get(0);
        // A memory child shows the app name as its path and the process name as its name, with the
        // process memory as its size.
        assertEquals("Game", child.path);
        assertEquals("com.example.game:remote", child.name);
        assertEquals(4096, child.size);

        JunkGroup inner = new JunkGroup("/sdcard/a.log", 5);
        CleanItem residual = new CleanItem();
        residual.populate(List.of(new JunkGroup("Log File", 5, List.of(inner)), new JunkGroup("Temp File", 7)), 0);
        CleanItem logs = residual.children.get(0);
        assertEquals("Log File", logs.path);
        assertEquals("/sdcard/a.log", logs.children.get(0).name);
        // Children start selected, so the residual total is 5 + 7 = 12.
        assertEquals(12, residual.selectedSize());

        residual.children.get(1).selected = false;
        assertEquals(5, residual.selectedSize());
        // Clears only the direct children: the log group is unselected while its file stays
        // selected, and selectedSize drops to 0 because an unselected child counts nothing.
        residual.setChildrenSelected(false);
        assertFalse(logs.selected);
        assertTrue(logs.children.get(0).selected);
        assertEquals(0, residual.selectedSize());
    }

    @Test
    public void cleanPassesSkipClearedItems() throws Exception {
        File log = file("keep.log", 3);
        JunkHolder.logFiles.clear();
        // Gives buildCategories a Log File group holding this 3-byte file.
        JunkHolder.logFiles.add(new JunkGroup(log.getPath(), 3));
        JunkHolder.logFilesSize = 3;
        CleanItem residual = new CleanItem();
        residual.path = "Residual Junk Files";
        residual.populate(JunkHolder.buildCategories(), 0);
        ProcessInfo process = new ProcessInfo("com.example.game", 12, 10123);
        CleanItem memory = new CleanItem();
        memory.path = "Memory Junk";
        memory.populate(List.of(process), 3);
        // Both groups are cleared, so the clean has nothing to delete or kill.
        residual.setChildrenSelected(false);
        memory.setChildrenSelected(false);
        JunkHolder.groups.clear();
        JunkHolder.groups.addAll(List.of(residual, memory));
        ActivityManager activityManager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo running = new ActivityManager.RunningAppProcessInfo("com.example.game", 12, null);
        // The process is running, so a kill could happen if the item were selected.
        shadowOf(activityManager).setProcesses(List.of(running));

        // The clean runs during setup, so the checks can follow at once.
        Robolectric.buildActivity(TrashCleanAnimationActivity.class).setup();
        assertTrue(log.exists());
        assertNull(shadowOf(activityManager).getBackgroundPackage());
    }

    @Test
    public void permissionResultsGrantOnlyAFullAnswerToThePendingRequest() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Answers the request that the home screen makes at start, so only the request below is
        // pending.
        Host.answerPermissions(main, 0);
        final List<String> answers = new ArrayList<>();
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        PermissionHelper.requestPermissions(main, 7, storage, new PermissionHelper.PermissionCallback() {
            public void onGranted() {
                answers.add("granted");
            }

            public void onDenied() {
                answers.add("denied");
            }
        });
        assertEquals(7, shadowOf(main).getLastRequestedPermission().requestCode);
        // The request shows up as a started activity, which is how it reaches the system.
        assertNotNull(shadowOf(main).getNextStartedActivity());
        // Code 8 matches no pending request, so nothing is reported; an empty result and a partial
        // grant both count as denied, and only the full grant reports granted.
        PermissionHelper.onRequestPermissionsResult(8, new int[]{0, 0});
        PermissionHelper.onRequestPermissionsResult(7, new int[0]);
        PermissionHelper.onRequestPermissionsResult(7, new int[]{0, -1});
        PermissionHelper.onRequestPermissionsResult(7, new int[]{0, 0});
        assertEquals(List.of("denied", "denied", "granted"), answers);

        // Already granted: the answer comes at once, with no request.
        shadowOf(app).grantPermissions(storage);
        PermissionHelper.requestPermissions(main, 9, storage, new PermissionHelper.PermissionCallback() {
            public void onGranted() {
                answers.add("at once");
            }

            public void onDenied() {
                answers.add("denied");
            }
        });
        assertEquals("at once", answers.get(3));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void sizesScaleBy1024() {
        String[] expected = {"512.0B", "1.5KB", "12.3MB", "2.0GB", "3072.0GB"};
        long[] bytes = {512, 1536, 12897485, 2L << 30, 3L << 40};
        for (int i = 0; i < bytes.length; i++) {
            MemoryUsage usage = FormatUtils.formatSize(bytes[i]);
            // Locale.ROOT keeps the decimal point the same on any host; 1536 / 1024 = 1.5 KB,
            // 12897485 / 1048576 ≈ 12.3 MB, and 3 << 40 stays in GB as 3072.0.
            assertEquals(expected[i], String.format(java.util.Locale.ROOT, "%.1f", usage.size) + usage.unit);
        }
    }

    @Test
    public void filesDeleteAndMeasure() throws Exception {
        file("dir/a.bin", 10);
        file("dir/sub/b.bin", 20);
        File single = file("one.bin", 5);
        File dir = new File(folder.getRoot(), "dir");
        // The size is summed through subfolders: 10 + 20 = 30; a missing path gives 0.
        assertEquals(30, FileUtils.dirSize(dir));
        assertEquals(0, FileUtils.dirSize(new File(folder.getRoot(), "missing")));
        assertTrue(FileUtils.isFilePath(single.getPath()));
        assertFalse(FileUtils.isFilePath(dir.getPath()));
        FileUtils.deleteFile(single);
        // Removes the folder together with its nested file and subfolder.
        FileUtils.deleteDirectory(dir);
        assertFalse(single.exists());
        assertFalse(dir.exists());
    }
}
