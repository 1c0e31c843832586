/*
 * Deletes the junk the user chose on the scan screen while showing a spinning, colour-fading
 * animation, then moves on to TrashCleanResult. onCreate reads the starting size from the
 * clean_all_size extra and the work list from the shared JunkHolder.groups. It then starts the
 * rotation and a 30 ms colour timer and runs CleanJunkTask. The task works in three passes: app
 * caches, then residual and APK files, then memory. After each entry it lowers remainingSize and
 * notifies the TrashCleanListener. Its onPostExecute opens the result screen through that listener
 * and finishes this one.
 */
package com.talsavan.superclean.boot.ui;

import android.animation.ArgbEvaluator;
import android.app.ActionBar;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.listener.ColorFadeTask;
import app.ui.listener.TrashCleanListener;
import app.ui.listener.TrashSizeDisplayUpdater;
import app.util.permission.FileUtils;

import app.util.format.FormatUtils;

import model.junk.CacheInfo;
import model.junk.CleanItem;
import model.junk.JunkGroup;
import model.junk.JunkHolder;

import com.talsavan.superclean.boot.base.BaseSwipeBackActivity;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

public class TrashCleanAnimationActivity extends BaseSwipeBackActivity {
    public static final int RESULT_CODE = 0;
    public ImageView spinnerImage;
    public RelativeLayout animContainer;
    /**
     * Length in milliseconds of one 1080-degree rotation cycle.
     */
    public int animDurationMs = 2000;
    public RotateAnimation rotateAnimation;
    /**
     * Set only when the work list is non-empty, and every progress report and the hand-off to the
     * result screen go through it. With it null the task still runs, but it reports nothing and
     * never opens TrashCleanResult.
     */
    public CleanProgressListener progressListener;
    /**
     * Runs the ColorFadeTask on its own thread and is cancelled in onDestroy.
     */
    public Timer animTimer = new Timer();
    public Activity hostActivity;
    public View animView;
    public float progressFraction = 0.0F;
    public TextView sizeText;
    public TextView statusText;
    public long totalDurationMs;
    public List<CleanItem> selectedItems;
    /**
     * Starts at the clean_all_size extra and is lowered by each cleaned entry's size. For example,
     * 800 minus a 300-byte log group leaves 500.
     */
    public long remainingSize;
    public ActivityManager activityManager;

    public TrashCleanAnimationActivity() {
        // toMillis on a value already in milliseconds returns it unchanged, so this is 3000.
        this.totalDurationMs = TimeUnit.MILLISECONDS.toMillis(3000L);
        this.selectedItems = new ArrayList<>();
        this.remainingSize = 0L;
        this.activityManager = null;
    }

    /**
     * Does nothing once animContainer has been released in onStop or onDestroy.
     */
    public void addRlAnimView(View animView) {
        if (this.animContainer != null) {
            this.animContainer.addView(animView);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(2131492898);
        ActionBar actionBar = this.getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setBackgroundDrawable(FormatUtils.actionBarBackground());
        Window window = this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(this.getColor(2131099796));
        this.hostActivity = this;
        this.spinnerImage = (ImageView) this.findViewById(2131296442);
        this.animContainer = (RelativeLayout) this.findViewById(2131296627);
        this.animView = this.findViewById(2131296509);
        this.sizeText = (TextView) this.findViewById(2131296752);
        this.statusText = (TextView) this.findViewById(2131296775);
        // A missing or an empty extras bundle both mean a starting size of 0. Bundle.getLong also
        // returns 0 when the key is absent.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            if (!bundle.isEmpty()) {
                this.remainingSize = bundle.getLong("clean_all_size");
            } else {
                this.remainingSize = 0L;
            }
        } else {
            this.remainingSize = 0L;
        }

        // This assignment shares the same list object with TrashActivity rather than copying it.
        this.selectedItems = JunkHolder.groups;
        // With nothing selected the screen finishes, but the code below still runs. The animation
        // starts and the task runs over the empty list, and since progressListener stays null, no
        // result screen is opened.
        if (this.selectedItems.isEmpty()) {
            this.finish();
        } else {
            try {
                // Used by the memory pass to list running processes and stop them.
                this.activityManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
            } catch (Exception e) {
                e.printStackTrace();
            }

            this.progressListener = new TrashCleanListener(this);
            this.runOnUiThread(new TrashSizeDisplayUpdater(this));
        }

        // Three full turns about the view's centre per 2000 ms cycle, repeated forever. The
        // decelerate interpolator slows each cycle toward its end before the next one starts.
        this.rotateAnimation = new RotateAnimation(0.0F, 1080.0F, RotateAnimation.RELATIVE_TO_SELF, 0.5F, RotateAnimation.RELATIVE_TO_SELF, 0.5F);
        this.rotateAnimation.setDuration(this.animDurationMs);
        this.rotateAnimation.setRepeatCount(RotateAnimation.INFINITE);
        DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();
        this.rotateAnimation.setInterpolator(decelerateInterpolator);
        if (this.spinnerImage != null) {
            this.spinnerImage.startAnimation(this.rotateAnimation);
        }

        ArgbEvaluator argbEvaluator = new ArgbEvaluator();
        // ColorFadeTask runs every 30 ms from the start, on the Timer's own thread, until
        // animTimer is cancelled.
        this.animTimer.schedule(new ColorFadeTask(this, argbEvaluator), 0L, 30L);
        (new CleanJunkTask(null)).execute(new Void[0]);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The colour fade's timer ends with this screen; a recreated screen has its own.
        this.animTimer.cancel();
        // View cleanup happens only when the screen is really closing. onStop does the same, and
        // whichever runs first nulls the fields so the other skips them.
        if (this.isFinishing()) {

            try {
                if (this.animContainer != null) {
                    this.animContainer.removeAllViews();
                    this.animContainer = null;
                }

                if (this.spinnerImage != null) {
                    this.spinnerImage = null;
                }
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // app icon in action bar clicked; go home
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (this.isFinishing()) {

            try {
                if (this.animContainer != null) {
                    this.animContainer.removeAllViews();
                    this.animContainer = null;
                }

                if (this.spinnerImage != null) {
                    this.spinnerImage = null;
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Called after each cleaned entry. TrashCleanListener implements it and exposes the activity
     * that onPostExecute uses.
     */
    public interface CleanProgressListener {
        void onCleanFinished(Context context);
    }

    public class CleanJunkTask extends AsyncTask<Void, Integer, Object> {
        /**
         * The argument is ignored, and onCreate passes null.
         */
        public CleanJunkTask(TrashCleanListener tclr) {
        }

        public Object doInBackground(Void... params) {

            // Cache pass: for a selected cache item, every entry in JunkHolder.caches is cleaned,
            // whatever the item's own children are.
            for (CleanItem item : selectedItems) {
                if (item.path.equals("Cach Junk") && item.selected) {
                    for (CacheInfo info : JunkHolder.caches) {
                        try {
                            // Opens the named package's context to reach its cache folders. If the
                            // package is not installed, NameNotFoundException skips it and its
                            // size is not subtracted.
                            Context context = TrashCleanAnimationActivity.this.createPackageContext(info.name, 0);
                            ArrayList<File> files = new ArrayList<>();
                            files.add(context.getCacheDir());
                            // The internal cache and each external cache directory are removed as
                            // directories or as single files.
                            Collections.addAll(files, context.getExternalCacheDirs());
                            for (File f : files) {
                                if (FileUtils.exists(f)) {
                                    if (FileUtils.isDirectory(f)) {
                                        FileUtils.deleteDirectory(f);
                                    } else if (FileUtils.exists(f) && f.isFile()) {
                                        FileUtils.deleteFile(f);
                                    }
                                }
                            }
                            remainingSize -= info.size;
                            if (progressListener != null) {
                                progressListener.onCleanFinished(hostActivity);
                            }
                        } catch (PackageManager.NameNotFoundException ignored) {
                        }
                    }
                }
            }

            // Second pass over type-0 items. A selected residual child's name picks the JunkHolder
            // list of groups to delete, and each group's name is taken as a path.
            for (CleanItem item : selectedItems) {
                if (item.type == 0) {
                    if (item.path.equals("Residual Junk Files")) {
                        for (CleanItem other : item.children) {
                            if (other != null && other.selected) {
                                List<JunkGroup> backup;
                                if (other.name.equals("Log File")) {
                                    backup = JunkHolder.logFiles;
                                } else if (other.name.equals("Thum File")) {
                                    backup = JunkHolder.thumbFiles;
                                } else if (other.name.equals("Empty File")) {
                                    backup = JunkHolder.emptyFiles;
                                } else if (other.name.equals("Temp File")) {
                                    backup = JunkHolder.tempFiles;
                                } else if (other.name.equals("Lager File")) {
                                    backup = JunkHolder.largeFiles;
                                } else {
                                    backup = null;
                                }

                                // A path that is a directory is removed recursively; otherwise it
                                // is deleted only if it is a file path. The group's size is
                                // subtracted whether or not anything was removed.
                                for (JunkGroup group : backup) {
                                    String path = group.name;
                                    if (FileUtils.isDirectory(FileUtils.toFile(path))) {
                                        FileUtils.deleteDirectory(FileUtils.toFile(path));
                                    } else if (FileUtils.isFilePath(path)) {
                                        FileUtils.deleteFile(FileUtils.toFile(path));
                                    }
                                    remainingSize -= group.size;
                                    if (progressListener != null) {
                                        progressListener.onCleanFinished(hostActivity);
                                    }
                                }
                            }
                        }
                    } else if (item.path == "Obsolete APKs") {
                        // Each selected APK child's name is used as the file path, and its size is
                        // subtracted after the delete attempt.
                        for (CleanItem other : item.children) {
                            if (!other.selected) continue;
                            String path = other.name;
                            if (FileUtils.isDirectory(FileUtils.toFile(path))) {
                                FileUtils.deleteDirectory(FileUtils.toFile(path));
                            } else if (FileUtils.isFilePath(path)) {
                                FileUtils.deleteFile(FileUtils.toFile(path));
                            }
                            remainingSize -= other.size;
                            if (progressListener != null) {
                                progressListener.onCleanFinished(hostActivity);
                            }
                        }
                    }
                }
            }

            // Memory pass: each selected child is matched by process name against the running
            // processes, and the process list is fetched again for every child.
            for (CleanItem item : selectedItems) {
                if (item.path.equals("Memory Junk") && item.selected) {
                    for (CleanItem other : item.children) {
                        if (!other.selected) continue;
                        for (ActivityManager.RunningAppProcessInfo runningapp : activityManager.getRunningAppProcesses()) {
                            if (other.name.equals(runningapp.processName)) {
                                try {
                                    String pkg = runningapp.processName;
                                    // A process name like com.example.app:remote is cut at the
                                    // colon to its package, com.example.app, which both stop calls
                                    // take.
                                    if (pkg.indexOf(":") != -1) {
                                        String[] parts = pkg.split(":");
                                        pkg = parts[0];
                                    }
                                    activityManager.killBackgroundProcesses(pkg);
                                    // forceStopPackage is reached by reflection. Any exception
                                    // here or in killBackgroundProcesses is printed and ignored,
                                    // and the loop moves on.
                                    Method forceStopPackage = activityManager.getClass().getDeclaredMethod("forceStopPackage", String.class);
                                    forceStopPackage.setAccessible(true);
                                    forceStopPackage.invoke(activityManager, pkg);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // The child's size is subtracted once, even if no running process matched
                        // its name.
                        remainingSize -= other.size;
                        if (progressListener != null) {
                            progressListener.onCleanFinished(hostActivity);
                        }
                    }
                }
            }
            return null;
        }

        /**
         * Runs on the UI thread after all three passes have finished.
         */
        public void onPostExecute(Object result) {
            if (progressListener != null) {
                // Cleaning is done: open the result screen and close this one
                TrashCleanAnimationActivity target = ((TrashCleanListener) progressListener).activity;
                Intent intent = new Intent();
                intent.setClass(target, TrashCleanResult.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                target.startActivity(intent);
                target.finish();
            }

        }

        public void onPreExecute() {
        }
    }
}
