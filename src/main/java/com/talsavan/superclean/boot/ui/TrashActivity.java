/*
 * Runs the junk scan screen. onCreate wipes the shared JunkHolder lists and sizes and binds
 * CleanerService. When the connection arrives, this activity registers as the service's listener
 * and starts a CleanTask. The service reports back through the CleanListener callbacks, which post
 * title, size and spinner updates to the UI thread. When the scan completes, the results are
 * grouped into four CleanItem categories shown in a RecyclerView. The clean button copies the
 * selected categories into JunkHolder.groups and hands off to TrashCleanAnimationActivity, which
 * reads that list. An interstitial is loaded on creation and shown at completion if it is ready.
 */
package com.talsavan.superclean.boot.ui;

import android.app.ActionBar;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.junk.adapter.JunkAdapter;
import app.ui.listener.TrashActivityCallback;
import app.ui.listener.TrashSizeLabelUpdater;
import app.ui.listener.TrashSizeTextUpdater;
import app.ui.listener.TrashTitleUpdater;
import app.util.text.TextHelper;

import app.util.format.FormatUtils;

import model.junk.CacheInfo;
import model.junk.CleanItem;
import model.junk.JunkGroup;
import model.junk.JunkHolder;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.talsavan.superclean.boot.base.BaseSwipeBackActivity;
import com.talsavan.superclean.boot.service.CleanerService;
import com.talsavan.superclean.boot.view.TextProgressBar;

import java.util.ArrayList;
import java.util.List;

public class TrashActivity extends BaseSwipeBackActivity implements CleanerService.CleanListener, View.OnClickListener {
    /**
     * Binding is asynchronous, so the scan cannot start in onCreate. It starts here, once the
     * LocalBinder hands over the service instance.
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast holds only for the binder that CleanerService returns within the same
            // process.
            TrashActivity.this.cleanerService = ((CleanerService.LocalBinder) service).service;
            // The listener is registered before the task is started, so the task's callbacks can
            // reach this activity from its first report.
            TrashActivity.this.cleanerService.listener = TrashActivity.this;
            // The running flag keeps a second CleanTask from starting when the connection is
            // re-established while a scan is already under way.
            if (!TrashActivity.this.cleanerService.running) {
                TrashActivity.this.cleanerService.running = true;
                // CleanTask is a non-static inner class of CleanerService, so it is created
                // through the bound service instance.
                TrashActivity.this.cleanerService.new CleanTask().execute(new Void[0]);
            }
        }

        public void onServiceDisconnected(ComponentName name) {
            // The service's reference back to this activity is dropped together with the binding.
            TrashActivity.this.cleanerService.listener = null;
            TrashActivity.this.cleanerService = null;
        }
    };
    public TextView apkSizeText;
    public ProgressBar apkProgress;
    public ImageView apkDoneIcon;
    public JunkAdapter junkAdapter;
    public RecyclerView junkList;
    public CleanerService cleanerService;
    public ImageView cacheDoneIcon;
    public ProgressBar cacheProgress;
    public ImageView residualDoneIcon;
    public ProgressBar residualProgress;
    public ImageView memoryDoneIcon;
    public ProgressBar memoryProgress;
    public TextView cacheSizeText;
    public TextView residualSizeText;
    public TextProgressBar scanProgressBar;
    public TextView emptyText;
    public LinearLayout scanContainer;
    public LinearLayout cleanButton;
    /**
     * Built in onComplete in a fixed order (cache, residual, APK, memory) and handed to the
     * adapter.
     */
    public List<CleanItem> junkItems;
    /**
     * A scratch reference reused while the four categories are built. After onComplete it points
     * at the memory category.
     */
    public CleanItem currentItem;
    public InterstitialAd interstitialAd;

    @Override
    public void onProgress(Context context, int progress, int max) {
    }

    @Override
    public void onStart(Context context) {
    }

    @Override
    public void onPathScanned(final Context context, String path) {
        // Called once per scanned path. Both updates are posted with runOnUiThread. The total is
        // read at call time, so the size text follows the running sum as the scan grows.
        final String format = TextHelper.concat("Scanning:", path);
        this.runOnUiThread(new TrashTitleUpdater(this, format));
        final long totalSize = JunkHolder.totalSize();
        this.runOnUiThread(new TrashSizeTextUpdater(this, totalSize));
    }

    @Override
    public void onFilesScanned(Context context, List<JunkGroup> groups) {
        // The residual-file and memory phases share this callback, so both spinners are swapped
        // for their done icons together.
        runOnUiThread(new Runnable() {
            public void run() {
                memoryProgress.setVisibility(View.INVISIBLE);
                residualProgress.setVisibility(View.INVISIBLE);
                residualDoneIcon.setVisibility(View.VISIBLE);
                memoryDoneIcon.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onAppsScanned(Context context, List<CacheInfo> apps) {
        // Ends the app-cache phase only. Its spinner gives way to the done icon.
        runOnUiThread(new Runnable() {
            public void run() {
                cacheProgress.setVisibility(View.INVISIBLE);
                cacheDoneIcon.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onComplete(Context context, Object result) {
        // The final title and a size label come from string resources. The size text and label
        // both use JunkHolder.totalSize() as it stands when the scan ends.
        String title = this.getResources().getString(2131755193);
        this.runOnUiThread(new TrashTitleUpdater(this, title));
        long totalSize = JunkHolder.totalSize();
        this.runOnUiThread(new TrashSizeTextUpdater(this, totalSize));
        long totalSize1 = JunkHolder.totalSize();
        String label = this.getResources().getString(2131755108);
        this.runOnUiThread(new TrashSizeLabelUpdater(this, totalSize1, label));
        // Marks the APK phase done and swaps the progress panel for the result list.
        this.apkProgress.setVisibility(View.INVISIBLE);
        this.apkDoneIcon.setVisibility(View.VISIBLE);
        this.scanContainer.setVisibility(View.INVISIBLE);
        this.junkList.setVisibility(View.VISIBLE);
        junkItems = new ArrayList<>();

        // The cache category is always created disabled, whatever its size. The three below are
        // disabled only when their total is zero or less; for example, an apkFilesSize of 0 gives
        // a disabled APK row. Each category passes its own JunkHolder list and its own second
        // argument to populate.
        currentItem = new CleanItem();
        currentItem.title = "p1";
        currentItem.path = "Cach Junk";
        currentItem.type = 0;
        currentItem.populate(JunkHolder.caches, 1);
        currentItem.cachedSize = JunkHolder.cachesSize;
        currentItem.enabled = false;
        junkItems.add(currentItem);

        currentItem = new CleanItem();
        currentItem.title = "p2";
        currentItem.path = "Residual Junk Files";
        currentItem.type = 0;
        // Residual files come from buildCategories(), and their size from categorySize().
        currentItem.populate(JunkHolder.buildCategories(), 0);
        currentItem.cachedSize = JunkHolder.categorySize();
        if (JunkHolder.categorySize() <= 0L) {
            currentItem.enabled = false;
        }
        junkItems.add(currentItem);

        currentItem = new CleanItem();
        currentItem.title = "p3";
        currentItem.path = "Obsolete APKs";
        currentItem.type = 0;
        currentItem.populate(JunkHolder.apkFiles, 2);
        currentItem.cachedSize = JunkHolder.apkFilesSize;
        if (JunkHolder.apkFilesSize <= 0L) {
            currentItem.enabled = false;
        }
        junkItems.add(currentItem);

        currentItem = new CleanItem();
        currentItem.title = "p4";
        currentItem.path = "Memory Junk";
        currentItem.type = 0;
        currentItem.populate(JunkHolder.memoryItems, 3);
        currentItem.cachedSize = JunkHolder.memoryItemsSize;
        if (JunkHolder.memoryItemsSize <= 0L) {
            currentItem.enabled = false;
        }
        junkItems.add(currentItem);

        // The adapter holds junkItems. The clean button later reads selection state back from
        // junkAdapter.items.
        junkList.setLayoutManager(new LinearLayoutManager(this));
        junkAdapter = new JunkAdapter(this, junkItems);
        junkList.setAdapter(junkAdapter);
        junkAdapter.scrollListener = new TrashActivityCallback(this);

        // The ad is shown only if it finished loading before the scan ended. There is no later
        // attempt, so a slow load means no interstitial on this visit.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            Log.d("TAG", "The interstitial wasn't loaded yet.");
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(2131492897);
        ActionBar actionBar = this.getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setBackgroundDrawable(FormatUtils.actionBarBackground());
        Window window = this.getWindow();
        // Clearing translucency and letting the window draw the system bar background are both
        // needed for setStatusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(this.getColor(2131099796));
        this.scanProgressBar = (TextProgressBar) this.findViewById(2131296603);
        this.scanProgressBar.setTextSize(20);
        this.cacheSizeText = (TextView) this.findViewById(2131296769);
        this.residualSizeText = (TextView) this.findViewById(2131296752);
        this.apkSizeText = (TextView) this.findViewById(2131296754);
        this.cacheProgress = (ProgressBar) this.findViewById(2131296363);
        this.memoryProgress = (ProgressBar) this.findViewById(2131296497);
        this.residualProgress = (ProgressBar) this.findViewById(2131296336);
        this.apkProgress = (ProgressBar) this.findViewById(2131296616);
        this.cacheDoneIcon = (ImageView) this.findViewById(2131296362);
        this.residualDoneIcon = (ImageView) this.findViewById(2131296496);
        this.memoryDoneIcon = (ImageView) this.findViewById(2131296335);
        this.apkDoneIcon = (ImageView) this.findViewById(2131296612);
        this.scanContainer = (LinearLayout) this.findViewById(2131296635);
        this.junkList = (RecyclerView) this.findViewById(2131296751);
        this.cleanButton = (LinearLayout) this.findViewById(2131296507);
        this.emptyText = (TextView) this.findViewById(2131296453);
        // JunkHolder is static and outlives this screen, so every list and size is reset before a
        // new scan; otherwise a previous visit's results would add to this one's totals. groups is
        // cleared too, so only this visit's selection reaches the cleaning screen.
        JunkHolder.caches.clear();
        JunkHolder.emptyFiles.clear();
        JunkHolder.largeFiles.clear();
        JunkHolder.logFiles.clear();
        JunkHolder.memoryItems.clear();
        JunkHolder.apkFiles.clear();
        JunkHolder.tempFiles.clear();
        JunkHolder.thumbFiles.clear();
        JunkHolder.buildCategories().clear();
        JunkHolder.groups.clear();
        JunkHolder.cachesSize = 0;
        JunkHolder.apkFilesSize = 0;
        JunkHolder.memoryItemsSize = 0;
        JunkHolder.emptyFilesSize = 0;
        JunkHolder.largeFilesSize = 0;
        JunkHolder.logFilesSize = 0;
        JunkHolder.tempFilesSize = 0;
        JunkHolder.thumbFilesSize = 0;
        cleanButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final long[] totalSize = {0};
                // Only selected type-0 items count. An item with children adds just its selected
                // children's size, and one without children adds its whole cachedSize. For
                // example, residual with 300 of 900 bytes ticked plus a childless APK item at 500
                // gives 800.
                for (CleanItem item : junkAdapter.items) {
                    if (item.selected && item.type == 0) {
                        boolean hasChildren = (item.children != null) && (item.children.size() != 0);
                        if (hasChildren) totalSize[0] += item.selectedSize();
                        else totalSize[0] += item.cachedSize;
                        // Each counted item is queued in JunkHolder.groups, which
                        // TrashCleanAnimationActivity takes as its work list.
                        JunkHolder.groups.add(item);
                    }
                }
    
                Intent intent = new Intent();
                intent.setClass(TrashActivity.this, TrashCleanAnimationActivity.class);
                Bundle bundle = new Bundle();
                // clean_all_size is the starting total that the cleaning screen counts down from.
                bundle.putLong("clean_all_size", totalSize[0]);
                intent.putExtras(bundle);
                TrashActivity.this.startActivity(intent);
                // Finishing removes this screen from the back stack, and its onDestroy then
                // unbinds the service.
                TrashActivity.this.finish();
            }
        });
        // BIND_AUTO_CREATE creates the service if needed. The scan itself starts only in
        // onServiceConnected.
        this.bindService(new Intent(this.activity, CleanerService.class), this.serviceConnection, Context.BIND_AUTO_CREATE);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The initialization callback does nothing, and the ad load below does not wait for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        AdRequest adRequest = new AdRequest.Builder().build();
        // Loading starts now so the ad may be ready by the time onComplete runs.
        interstitialAd.loadAd(adRequest);

        // Every listener method is empty. Load state matters only through isLoaded() in
        // onComplete.
        interstitialAd.setAdListener(new AdListener() {
            public void onAdLoaded() {
            }

            public void onAdFailedToLoad(int errorCode) {
            }

            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            public void onAdClosed() {
            }
        });

    }

    @Override
    public void onDestroy() {
        // Every onCreate binds the service, so each destroy unbinds it to balance that call, and
        // a scan still running stops reporting to this screen.
        if (this.cleanerService != null) {
            this.cleanerService.listener = null;
        }
        this.unbindService(this.serviceConnection);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Up navigation just finishes the screen, and the event is still passed to the superclass.
     */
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
}
