/*
 * Runs a junk scan on a background task and gathers the results into the static lists and size
 * totals of JunkHolder. CleanTask sizes each installed app's external cache and files directories,
 * walks external storage and sorts its files into groups, then measures the private memory of apps
 * used in the last day. Each stage reports to the public listener, which is null-checked at every
 * call. onStartCommand installs a callback that ignores every event and uses the running flag, so
 * it never starts a second task while one is in progress.
 */
package com.talsavan.superclean.boot.service;

import android.app.ActivityManager;
import android.app.Service;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Debug;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import model.junk.CacheInfo;
import model.junk.JunkGroup;
import model.junk.JunkHolder;
import app.clean.core.feature.process.ProcessInfo;
import app.util.permission.FileUtils;
import app.util.permission.PermissionHelper;

import java.io.File;
import java.util.List;

public class CleanerService extends Service {
    /**
     * Zero, used as the flags argument of package lookups and as the starting value of the cache
     * total.
     */
    public static final int DEFAULT_FLAG = 0;

    /**
     * 回调
     */
    public CleanListener listener;
    //程序是否正在运行
    public boolean running = false;

    /**
     * Both managers are set in onCreate and read by CleanTask.
     */
    public PackageManager packageManager = null;

    public ActivityManager activityManager = null;

    /**
     * Returned from onBind, so a client bound in the same process reaches this service through the
     * binder's service field.
     */
    public LocalBinder binder = new LocalBinder();


    @Override
    public void onCreate() {
        try {
            activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            packageManager = getApplicationContext().getPackageManager();
            getPackageManager().getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
            getPackageManager().getClass().getMethod("freeStorageAndNotify", Long.TYPE, IPackageDataObserver.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only this exact action starts a scan; any other action, or none, leaves the service
        // idle. The new callback ignores every event, so a scan started this way leaves its
        // results only in JunkHolder.
        String action = intent.getAction();
        if (action != null && action.equals("com.talsavan.superclean.boot.cache.cleaner.CLEAN_AND_EXIT")) {
            listener = new NoOpCleanerCallback(this);
            // running is set on the main thread before the task starts and cleared in
            // onPostExecute, so a repeat start in between does nothing.
            if (!running) {
                running = true;
                new CleanTask().execute();
            }
        }
        // START_NOT_STICKY tells the system not to recreate the service if its process is killed.
        return START_NOT_STICKY;
    }

    /**
     * 递归扫描目录，按类型归类垃圾文件
     */
    public final void scanDirectory(File dir) {
        try {
            // listFiles returns null when dir is not a readable directory; in that case, as for an
            // empty directory, nothing is added, though the finally block still reports.
            File[] listFiles = dir.listFiles();
            if (listFiles == null || listFiles.length <= 0) {
                return;
            }

            // Subdirectories are scanned depth first. Each file lands in at most one group, tested
            // in the order of the branches below.
            for (File file : listFiles) {
                String name = file.getName().toUpperCase();
                if (file.isDirectory()) {
                    // A directory that lists no entries is recorded as empty; one whose listing
                    // fails is not. Its reported length is added as is.
                    String[] entries = file.list();
                    if (entries != null && entries.length == 0) {
                        JunkGroup junkGroup = new JunkGroup(file.getPath(), file.length());
                        JunkHolder.emptyFiles.add(junkGroup);
                        JunkHolder.emptyFilesSize += file.length();
                    }

                    scanDirectory(file);
                } else {
                    // 0x00a00000 bytes is 10485760, or 10 MiB. Names are upper-cased, so ".log"
                    // and ".LOG" match alike. Because this branch is tested first, a 12 MiB
                    // trace.log is counted as large and not as a log. APK files of any size skip
                    // it and reach the APK branch.
                    if (file.length() >= 0x00a00000 && !name.endsWith(".apk".toUpperCase())) {
                        JunkGroup junkGroup = new JunkGroup(file.getPath(), file.length());
                        JunkHolder.largeFiles.add(junkGroup);
                        JunkHolder.largeFilesSize += file.length();
                    } else if (file.length() == 0) {
                        // A zero-byte file counts as empty whatever its suffix, since this test
                        // comes before the suffix tests. Large and empty files raise no
                        // onPathScanned.
                        JunkGroup junkGroup = new JunkGroup(file.getPath(), file.length());
                        JunkHolder.emptyFiles.add(junkGroup);
                        JunkHolder.emptyFilesSize += file.length();
                    } else if (name.endsWith(".log".toUpperCase())
                        || name.endsWith("log.txt".toUpperCase())
                        || name.endsWith(".xlog".toUpperCase())
                        || name.endsWith(".livelog".toUpperCase())
                        || name.endsWith(".logs".toUpperCase())) {
                        // The "log.txt" suffix needs no dot, so crashlog.txt also lands here.
                        JunkGroup junkGroup = new JunkGroup(file.getPath(), file.length());
                        JunkHolder.logFiles.add(junkGroup);
                        JunkHolder.logFilesSize += file.length();
                        // listener is null once the screen that set it has gone, so each report is
                        // null-checked and the scan goes on.
                        if (null != listener) listener.onPathScanned(CleanerService.this, file.getPath());
                    } else if (name.endsWith(".apk".toUpperCase())) {
                        JunkGroup junkGroup = new JunkGroup(file.getPath(), file.length());
                        JunkHolder.apkFiles.add(junkGroup);
                        JunkHolder.apkFilesSize += file.length();
                        if (null != listener) listener.onPathScanned(CleanerService.this, file.getPath());
                    } else if (name.endsWith(".thumbnails".toUpperCase())) {
                        JunkGroup junkGroup = new JunkGroup(file.getPath(), file.length());
                        JunkHolder.thumbFiles.add(junkGroup);
                        JunkHolder.thumbFilesSize += file.length();
                        if (null != listener) listener.onPathScanned(CleanerService.this, file.getPath());
                    } else if (name.toUpperCase().endsWith(".temp".toUpperCase())
                        || name.toUpperCase().endsWith(".tmp".toUpperCase())
                        || name.toUpperCase().endsWith(".bak".toUpperCase())
                        || name.toUpperCase().endsWith(".dat".toUpperCase())) {
                        // A file that matches no branch, such as a small photo.jpg, is recorded in
                        // no group.
                        JunkGroup junkGroup = new JunkGroup(file.getPath(), file.length());
                        JunkHolder.tempFiles.add(junkGroup);
                        JunkHolder.tempFilesSize += file.length();
                        if (null != listener) listener.onPathScanned(CleanerService.this, file.getPath());
                    }
                }
            }
        } catch (Exception e) {

        } finally {
            // The finally block runs for every directory visited, nested ones included, so
            // onFilesScanned fires once per directory, each time with the whole log list gathered
            // so far. An exception stops only the remaining entries of the directory in which it
            // was thrown.
            if (null != listener) {
                listener.onFilesScanned(CleanerService.this, JunkHolder.logFiles);
            }
        }
    }

    /**
     * The three scan steps run in order on a background thread, while onPreExecute,
     * onProgressUpdate and onPostExecute run on the main thread.
     */
    public class CleanTask extends AsyncTask<Void, Integer, Object> {
        @Override
        public void onProgressUpdate(Integer[] values) {
            if (null != listener) {
                // Expects at least two values, current then total; with fewer, values[1] throws.
                listener.onProgress(CleanerService.this, values[0], values[1]);
            }
        }

        @Override
        public void onPostExecute(Object result) {

            if (null != listener) {
                // result is always null, since doInBackground returns null.
                listener.onComplete(CleanerService.this, result);
            }

            // Reset only after completion, so a start while a scan runs does not start another.
            running = false;
        }

        @Override
        public Object doInBackground(Void[] params) {

            // 统计已安装应用的缓存大小
            scanAppCaches();
            // 扫描SD卡
            final String path = Environment.getExternalStorageDirectory().getAbsolutePath();
            // Reports for each matched file reach the same listener that received the app cache
            // results.
            scanDirectory(new File(path));
            // 统计最近使用应用的进程内存
            scanRecentAppMemory();
            return null;
        }

        /**
         * 统计所有已安装应用的外部缓存目录和文件目录大小
         */
        protected void scanAppCaches() {
            // The total restarts at 0 before summing, while each new entry is appended to
            // JunkHolder.caches.
            JunkHolder.cachesSize = DEFAULT_FLAG;

            List<ApplicationInfo> applications = getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);

            try {
                for (ApplicationInfo app : applications) {
                    try {

                        // A context for the other package exposes its directory paths.
                        // NameNotFoundException skips only that one app.
                        Context appContext = getApplicationContext().createPackageContext(app.packageName, DEFAULT_FLAG);
                        long cacheSize = 0;
                        for (File dir : appContext.getExternalCacheDirs()) {
                            // The app's entry is the sum over every external cache directory plus
                            // its files directory. For example, cache directories of 300 and 200
                            // plus a files directory of 100 give 600.
                            cacheSize += FileUtils.dirSize(dir);
                        }
                        cacheSize += FileUtils.dirSize(appContext.getFilesDir());

                        CacheInfo cacheInfo = new CacheInfo(app.packageName, app.name, cacheSize);
                        //记录扫描到的缓存信息
                        JunkHolder.caches.add(cacheInfo);

                        JunkHolder.cachesSize += cacheSize;
                        if (null != listener) {
                            listener.onPathScanned(CleanerService.this, app.packageName);
                        }

                    } catch (PackageManager.NameNotFoundException e) {
                    }
                }
            } catch (Exception e) {
                // Any other exception ends the loop early, and the finally block still reports the
                // caches found so far.
                e.printStackTrace();
            } finally {
                if (null != listener) {
                    listener.onAppsScanned(CleanerService.this, JunkHolder.caches);
                }
            }
        }

        /**
         * 统计最近一天内使用过的应用进程内存
         */
        protected void scanRecentAppMemory() {
            //查询最近24小时
            final long timeRange = 86400000L;

            //获取应用使用状态管理
            UsageStatsManager usageStatsManager = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
            final long currentTimeMillis = System.currentTimeMillis();
            // The window starts 86400000 ms, which is 24 hours, before now.
            final long t = currentTimeMillis - timeRange;
            //根据起始时间检索到的与应用有关的数据
            final List<UsageStats> queryUsageStats = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, t, currentTimeMillis);
            // lastTime never changes, so it is a fixed cut-off: only apps last used after the
            // window start are measured.
            long lastTime = t;

            if (queryUsageStats != null && queryUsageStats.size() > 0) {
                // Asked once: the running processes give each app's pid below.
                final List<ActivityManager.RunningAppProcessInfo> runningProcesses = activityManager.getRunningAppProcesses();
                for (UsageStats stats : queryUsageStats) {
                    if (stats != null && stats.getLastTimeUsed() > lastTime) {

                        try {
                            //包信息
                            final ApplicationInfo applicationInfo = packageManager.getApplicationInfo(stats.getPackageName(), DEFAULT_FLAG);
                            // The memory query below is made with the pid of the running process
                            // of that name; with none running it is 0, which holds no memory.
                            int pid = 0;
                            // If several running processes share the name, the last one in the
                            // list supplies the pid.
                            for (ActivityManager.RunningAppProcessInfo running : runningProcesses) {
                                if (running.processName.equals(applicationInfo.processName)) {
                                    pid = running.pid;
                                }
                            }
                            final ProcessInfo processInfo = new ProcessInfo(applicationInfo.processName, pid, applicationInfo.uid);


                            String appName = stats.getPackageName();

                            try {
                                // This second lookup uses the process name as a package name. When
                                // no package of that name exists, the catch block sets memory to
                                // 0, so the app is left out.
                                final ApplicationInfo appInfo = packageManager.getApplicationInfo(applicationInfo.processName, DEFAULT_FLAG);
                                Log.e("CleanerService2", "22 appInfo==" + appInfo.toString());
                                appName = appInfo.loadLabel(packageManager).toString();
                                processInfo.appName = appName;
                                Log.e("CleanerService2", "22 appInfo appName==" + appName);

                                // Asks for the memory of the single pid and takes the only element
                                // of the result.
                                final Debug.MemoryInfo memoryInfo = activityManager.getProcessMemoryInfo(new int[]{processInfo.pid})[0];
                                // getTotalPrivateDirty reports kilobytes; times 1024 gives bytes,
                                // e.g. 2048 KB becomes 2097152. The multiply is in long, so it
                                // does not wrap past about 2 GB.
                                processInfo.memory = memoryInfo.getTotalPrivateDirty() * 1024L;

                                processInfo.processName = applicationInfo.processName;

                            } catch (PackageManager.NameNotFoundException e) {
                                Log.e("CleanerService2", "22111");
                                processInfo.processName = applicationInfo.processName;
                                processInfo.appName = applicationInfo.processName;

                                processInfo.memory = 0L;
                            }
                            // Only apps with positive memory are kept, so an app that is not
                            // running or cannot be resolved adds nothing to the list or the total.
                            if (processInfo.memory > 0L) {
                                JunkHolder.memoryItemsSize += processInfo.memory;
                                JunkHolder.memoryItems.add(processInfo);
                            }

                        } catch (PackageManager.NameNotFoundException e) {

                        }
                    }
                }
            } else {
                // Reached when the query returns no stats, as happens without usage-stats access;
                // no memory is measured then.
                PermissionHelper.hasUsageStatsAccess(CleanerService.this);
            }
        }

        @Override
        public void onPreExecute() {
            // Called on the main thread before doInBackground begins.
            if (null != listener) {
                listener.onStart(CleanerService.this);
            }
        }
    }

    /**
     * 回调
     */
    public interface CleanListener {
        /**
         * Call order in a scan: onStart, then onPathScanned for each app and onAppsScanned, then
         * onPathScanned for each matched file and onFilesScanned for each directory, and
         * onComplete last. onProgress is called only when progress is published.
         */
        void onAppsScanned(Context context, List<CacheInfo> caches);

        void onPathScanned(Context context, String cache);

        void onComplete(Context context, Object result);

        void onProgress(Context context, int current, int all);

        void onStart(Context context);

        void onFilesScanned(Context context, List<JunkGroup> logFiles);
    }


    public class LocalBinder extends Binder {
        /**
         * Refers to the enclosing service, so a bound client can read and set its listener and
         * running fields directly.
         */
        public final CleanerService service = CleanerService.this;

    }

}
