/*
 * Runs an animated "speed up", battery saver or CPU cooler sequence and then hands off to
 * AccelerateResult. onCreate chooses the title and icon from the "Type" extra and fills appList
 * with non-system apps. It takes apps with usage stats from the last day, or every installed app
 * when there are no stats. After 2 s a radar animation starts along with AppScanTask, which walks
 * appList on a worker thread, updates the icon and label on the UI thread and calls
 * killBackgroundProcesses for each package. When the task ends, the interstitial is shown if it is
 * loaded; the ad listener's failure and close callbacks post startResult after 1 s, and
 * startResult passes the same "Type" on.
 */
package com.talsavan.superclean.boot.ui;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.format.FormatUtils;

import app.ui.listener.AccelerateFinisher;
import app.ui.listener.AppInfoUpdater;
import app.ui.listener.RippleRadiusTask;
import model.junk.AppInfo;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.talsavan.superclean.boot.R;
import com.talsavan.superclean.boot.base.BaseSwipeBackActivity;
import com.talsavan.superclean.boot.view.ObjectRippleView;
import com.talsavan.superclean.boot.view.RadarView2;

import java.util.ArrayList;
import java.util.List;

public class AccelerateActivity extends BaseSwipeBackActivity {

    public RadarView2 radarView;
    public TextView scanLabel;
    public Context context;
    public ImageView iconView;
    public AppScanTask scanTask;
    public ObjectRippleView rippleView;
    /**
     * Static, so a single handler serves every instance of this screen. The ripple, the scan start
     * and the result step are all posted through it.
     */
    public static Handler handler = new Handler();
    public PackageManager packageManager = null;
    public ActivityManager activityManager = null;
    /**
     * Filled on the UI thread in onCreate before the scan task is started, and afterwards only
     * read by scanAndKillApps on the task's thread.
     */
    public List<AppInfo> appList = new ArrayList<AppInfo>();
    /**
     * Compared against "SpeedUp", "UltraPower" and "CpuCooler" to choose the title and icon, and
     * forwarded to AccelerateResult by startResult. If no value matches, the layout's defaults
     * stay.
     */
    public String type;
    public InterstitialAd interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accelerate);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setBackgroundDrawable(FormatUtils.actionBarBackground());
        SetStatusBar();
        context = this;
        Bundle arguments = getIntent().getExtras();
        // type is only assigned when the intent carries non-empty extras.
        if (arguments != null && !arguments.isEmpty()) {
            type = arguments.getString("Type");
        }

        // The try lets onCreate continue if a lookup throws. activityManager then stays null,
        // which scanAndKillApps checks before killing anything.
        try {
            activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            packageManager = getApplicationContext().getPackageManager();
        } catch (Exception e) {
            e.printStackTrace();
        }

        scanLabel = (TextView) findViewById(R.id.stateLabel);
        scanLabel.setText("Scane App");
        iconView = (ImageView) findViewById(R.id.icon);
        radarView = (RadarView2) findViewById(R.id.radar);
        rippleView = (ObjectRippleView) findViewById(R.id.ripple);
        // RippleRadiusTask runs once, 800 ms after creation.
        handler.postDelayed(new RippleRadiusTask(this), 800);

        if (type.equals("SpeedUp")) {
            getActionBar().setTitle(R.string.speed_up_animation_title);
            iconView.setImageResource(R.drawable.accelerate);
        } else if (type.equals("UltraPower")) {
            getActionBar().setTitle(R.string.battery_saver_animation_title);
            iconView.setImageResource(R.drawable.ultrapower_animation_item_icon);
        } else if (type.equals("CpuCooler")) {
            getActionBar().setTitle(R.string.cpu_cooler_animation_title);
            iconView.setImageResource(R.drawable.cooler);
        }
        // The icon is drawn at double size until the 2 s runnable below resets it to 1.0 when the
        // scan begins.
        iconView.setScaleX(2.0f);
        iconView.setScaleY(2.0f);

        // Apps used during the last day
        UsageStatsManager usageStatsManager = (UsageStatsManager)
                getSystemService(Context.USAGE_STATS_SERVICE);
        // 1000 * 60 * 60 * 24 = 86,400,000 ms, so begin to end spans the last 24 hours.
        final long INTERVAL = 1000 * 60 * 60 * 24;
        final long end = System.currentTimeMillis();
        final long begin = end - INTERVAL;
        // queryUsageStats returns an empty list when the app lacks usage access or there is no
        // data. The else branch below then falls back to the installed apps.
        List<UsageStats> stats = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY,
                begin,
                end);


        Log.e("AccelerateActivity", new StringBuilder("InitAppList appList.size==").append(stats.size()).toString());
        if (stats.size() > 0) {

            for (UsageStats pkg : stats) {
                try {
                    // The app's own package is skipped, so it never kills itself.
                    // getApplicationInfo throws for a package that is no longer installed, and the
                    // empty catch then just drops that entry.
                    if (!pkg.getPackageName().equals(getPackageName())) {
                        ApplicationInfo info = packageManager.getApplicationInfo(pkg.getPackageName(), 0);

                        // Apps with the FLAG_SYSTEM bit are left out of the list.
                        if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0) continue;


                        AppInfo appInfo = new AppInfo();
                        String label = info.loadLabel(packageManager).toString();
                        appInfo.icon = info.loadIcon(packageManager);
                        appInfo.packageName = pkg.getPackageName();
                        appInfo.label = label;
                        appList.add(appInfo);
                    }
                } catch (Exception e) {

                }
            }
        } else {
            // This fallback applies the same filters as the usage-stats branch: it skips the own
            // package and system apps.
            List<ApplicationInfo> installedApps = getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
            for (ApplicationInfo pkg : installedApps) {
                Log.e("AccelerateActivity", new StringBuilder("InitAppList pkg.packageName==").append(pkg.packageName).toString());
                if (!pkg.packageName.equals(getPackageName())) {
                    try {
                        ApplicationInfo info = packageManager.getApplicationInfo(pkg.packageName, 0);

                        if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0) continue;


                        AppInfo appInfo = new AppInfo();
                        String label = info.loadLabel(packageManager).toString();
                        Drawable appIcon = info.loadIcon(packageManager);
                        appInfo.packageName = pkg.packageName;
                        appInfo.icon = appIcon;
                        appInfo.label = label;
                        appList.add(appInfo);
                    } catch (Exception e) {

                    }
                }
            }
        }


        // The task is created now but only executed inside the runnable, 2 s later, after the icon
        // is reset and the radar is started. An AsyncTask instance can execute only once.
        scanTask = new AppScanTask();
        handler.postDelayed(new Runnable() {
            public void run() {

                iconView.setScaleX(1.0f);
                iconView.setScaleY(1.0f);
                radarView.start();
                scanTask.execute();
            }
        }, 2000);
        // The completion callback is empty, and nothing below waits for initialization to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        interstitialAd = new InterstitialAd(this);
        // set the ad unit ID
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/1000000002");

        // Both onAdFailedToLoad overloads post the same startResult, so whichever signature the
        // SDK calls, a failed load still reaches the result screen after 1 s.
        interstitialAd.setAdListener(new AdListener() {
            public void onAdLoaded() {
            }

            public void onAdFailedToLoad(int errorCode) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startResult(AccelerateActivity.this);
                    }
                }, 1000);
            }

            public void onAdFailedToLoad(LoadAdError adError) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startResult(AccelerateActivity.this);
                    }
                }, 1000);
            }

            public void onAdOpened() {
            }

            // After the shown interstitial is dismissed, the result screen opens 1 s later.
            public void onAdClosed() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startResult(AccelerateActivity.this);
                    }
                }, 1000);
            }

            public void onAdLeftApplication() {

            }

        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    /**
     * Static and given the activity explicitly, so posted runnables can call it. The activity is
     * finished after starting AccelerateResult, so pressing back there does not return to the
     * animation.
     */
    public static void startResult(AccelerateActivity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, AccelerateResult.class);
        Bundle bundle = new Bundle();
        bundle.putString("Type", activity.type);
        intent.putExtras(bundle);
        activity.startActivity(intent);
        activity.finish();
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void SetStatusBar() {

        // The status bar is only recoloured on Lollipop and later, as in the other screens.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {

            Window window = this.getWindow();

            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getColor(R.color.statsbar_color));

        }
    }

    /**
     * Runs scanAndKillApps off the UI thread. onPostExecute then either shows the ad or schedules
     * AccelerateFinisher after 1 s.
     */
    public class AppScanTask extends AsyncTask<Void, Integer, Object> {
        AppScanTask() {

        }

        @Override
        public void onPreExecute() {
        }

        /**
         * Runs on a worker thread. The null result is ignored by onPostExecute.
         */
        @Override
        public Object doInBackground(Void... info) {
            scanAndKillApps();
            return null;
        }

        @Override
        public void onPostExecute(Object result) {

            Log.e("AccelerateActivity", "scanAndKillApps over ..");

            iconView.setImageResource(R.drawable.cpu_cooler_icon_2);
            iconView.setScaleX(2.0f);
            iconView.setScaleY(2.0f);
            radarView.stop();
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            } else {
                Log.d("TAG", "The interstitial wasn't loaded yet.");
                handler.postDelayed(new AccelerateFinisher(AccelerateActivity.this), 1000);

            }

        }

        @Override
        public void onProgressUpdate(Integer... values) {
        }
    }

    /**
     * Each app costs at least 200 ms of sleep, so for example 15 apps keep the radar running for
     * at least 3 s. An empty or null list returns at once.
     */
    public void scanAndKillApps() {

        Log.e("AccelerateActivity", "scaneFile2 ..");
        if (appList != null && appList.size() > 0) {
            Log.e("AccelerateActivity", new StringBuilder("scaneFile2 mList.size()==").append(appList.size()).toString());
            for (AppInfo tp : appList) {
                try {

                    Log.e("AccelerateActivity", "scaneFile2 tp.getAppName()==" + tp.label);
                    // The views may only be changed on the UI thread, so the label and icon update
                    // is posted there from the task's thread.
                    runOnUiThread(new AppInfoUpdater(this, tp.label, tp.icon));

                    // Entries with an empty package name still update the display but nothing is
                    // killed for them.
                    if (!TextUtils.isEmpty(tp.packageName)) {
                        if (activityManager != null)
                            activityManager.killBackgroundProcesses(tp.packageName);
                    }
                    // The pause paces the icon and label changes so that each app can be seen. An
                    // interrupt from cancel(true) ends the loop; any other exception from the kill
                    // only skips the current app.
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    break;
                } catch (Exception e) {

                }

            }

        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button finishes the screen, and the item still goes to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        // Only a task that has not finished is cancelled. cancel(true) interrupts the worker, so
        // the pending sleep throws and the loop in scanAndKillApps stops.
        if (scanTask != null && scanTask.getStatus() != AsyncTask.Status.FINISHED) {
            scanTask.cancel(true);
        }
        super.onDestroy();
    }
}
