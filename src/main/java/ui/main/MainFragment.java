/*
 * Shows the home screen. onCreateView inflates the layout, wires the click handlers, and starts
 * the icon rotation and a delayed ripple; onResume measures memory and storage use and shows each
 * as a percentage. The clean and trash views request storage permissions through PermissionHelper,
 * whose result arrives in onRequestPermissionsResult and is handled by PermissionCallback. The
 * other three views open AccelerateActivity with a "Type" extra. Fields set in onCreateView
 * (rootView, context, rippleView, icon) are read later by onResume, PermissionCallback and
 * RippleStartTask, so this lifecycle order matters.
 */
package ui.main;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.StatFs;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import ui.base.BaseFragment;
import model.junk.StorageInfo;
import app.util.permission.PermissionHelper;
import com.talsavan.superclean.boot.R;
import com.talsavan.superclean.boot.ui.AccelerateActivity;
import com.talsavan.superclean.boot.view.MainPercentView;
import com.talsavan.superclean.boot.view.ObjectRippleView;

import java.io.BufferedReader;
import java.io.FileReader;
import java.text.DecimalFormat;
import java.util.Timer;

public class MainFragment extends BaseFragment {

    /**
     * Static, so one Handler is shared by every instance of the fragment.
     */
    public static Handler handler = new Handler();

    public ObjectRippleView rippleView;
    public Animation      animation;
    public ImageView      icon;

    public View rootView;
    public Context context;

    public ViewStub storageStub;
    public ViewStub memoryStub;

    public MainPercentView storagePercentView;
    public MainPercentView memoryPercentView;

    public TextView storagePercentText;
    public TextView memoryPercentText;

    public Timer memoryTimer;
    public Timer storageTimer;

    public Button cleanButton;

    public View trashView;
    public TextView cpuCoolerText;
    public TextView ultraPowerText;
    public View speedUpView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.main_fragment, container, false);
        icon = (ImageView) rootView.findViewById(R.id.icon);

        rippleView = (ObjectRippleView) rootView.findViewById(R.id.ripple_view);
        cleanButton = (Button) rootView.findViewById(R.id.btn_clean);

        // Kept for onResume's system-service lookup and for PermissionCallback's settings dialog.
        context = getActivity();

        cleanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button and the trash view send the same request with code 1. When granted,
                // PermissionCallback opens TrashActivity; when denied, it shows the settings
                // dialog.
                PermissionHelper.requestPermissions(MainFragment.this,1,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE},new PermissionCallback(MainFragment.this));
            }
        });

        speedUpView = rootView.findViewById(R.id.speed_up_view);
        speedUpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), AccelerateActivity.class);
                Bundle bd = new Bundle();
                // The three launch handlers differ only in this "Type" value: SpeedUp here, and
                // UltraPower and CpuCooler below.
                bd.putString("Type", "SpeedUp");
                intent.putExtras(bd);
                startActivity(intent);

            }
        });

        trashView = rootView.findViewById(R.id.trash_view);
        trashView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionHelper.requestPermissions(MainFragment.this,1,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE},new PermissionCallback(MainFragment.this));

            }
        });

        ultraPowerText = (TextView) rootView.findViewById(R.id.ultra_power_text);
        ultraPowerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), AccelerateActivity.class);
                Bundle bd = new Bundle();
                bd.putString("Type", "UltraPower");
                intent.putExtras(bd);
                startActivity(intent);
            }
        });

        cpuCoolerText = (TextView) rootView.findViewById(R.id.cpu_text);
        cpuCoolerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), AccelerateActivity.class);
                Bundle bd = new Bundle();
                bd.putString("Type", "CpuCooler");
                intent.putExtras(bd);
                startActivity(intent);
            }
        });

        animation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_round_rotate);
        LinearInterpolator interpolator = new LinearInterpolator();  //设置匀速旋
        if (null != animation) {
            animation.setInterpolator(interpolator);
        }

        if (null != icon) {
            icon.startAnimation(animation);
        }
        rippleView.setCenterOffset(getResources().getDimensionPixelSize(R.dimen.bgcolor_ripple_radius));
        rippleView.setColor(Color.parseColor("#FFFFFF"));
        // The task reads rippleView and icon, so it is posted after both are assigned; it runs on
        // the static handler 800 ms later.
        handler.postDelayed(new RippleStartTask(MainFragment.this), 800);
        // The local rootView shadows the field, and storing it here is what lets onResume find the
        // stubs.
        this.rootView = rootView;
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onDestroy() {
        // Both timers are created only in onResume, so they are null if the fragment is destroyed
        // without ever having resumed.
        if (memoryTimer != null) {
            memoryTimer.cancel();
            storageTimer.cancel();
        }

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Grant results are passed to PermissionHelper, to which the PermissionCallback was given
        // along with the request.
        PermissionHelper.onRequestPermissionsResult(requestCode, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        // New timers replace the old ones on each resume, so the old pair is cancelled first; the
        // last pair is cancelled in onDestroy.
        if (memoryTimer != null) {
            memoryTimer.cancel();
            storageTimer.cancel();
        }
        memoryTimer = null;
        storageTimer = null;
        memoryTimer = new Timer();
        storageTimer = new Timer();
        // A ViewStub leaves the hierarchy once inflated, so this lookup finds it only on the first
        // resume. Later resumes reuse the percent views captured then.
        storageStub = (ViewStub) rootView.findViewById(R.id.storage_panel_stub);
        if (storageStub != null) {
            View storageView = storageStub.inflate();

            storagePercentView = (MainPercentView) storageView.findViewById(R.id.storage_percent_view);
            storagePercentText = (TextView) storageView.findViewById(R.id.storage_percent_text);

        }

        memoryStub = (ViewStub) rootView.findViewById(R.id.memory_panel_stub);
        if (memoryStub != null) {
            View memoryView = memoryStub.inflate();

            memoryPercentView = (MainPercentView) memoryView.findViewById(R.id.memory_percent_view);
            memoryPercentText = (TextView) memoryView.findViewById(R.id.memory_percent_text);

        }


        // Available memory comes from ActivityManager, while the total is read from /proc/meminfo.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        long availableBytes = mi.availMem;
        long totalBytes = 0;

        try {
            FileReader fileReader = new java.io.FileReader("/proc/meminfo");
            BufferedReader reader = new BufferedReader(fileReader, 8192);
            // Only the first line is read, and its second whitespace-separated token is taken as
            // the total. The kernel lists MemTotal first, in kilobytes, hence the multiply by 1024
            // below. If reading or parsing throws, the trace is printed and totalBytes stays 0.
            String line = reader.readLine();
            String[] mems = line.split("\\s+");
            totalBytes = Integer.valueOf(mems[1]).intValue();
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        totalBytes *= 1024;

        // Used share as a percentage: with a total of 4,000,000 kB (4,096,000,000 bytes) and
        // 1,024,000,000 bytes available, x is 75.0.
        double x = (totalBytes - availableBytes) / (double)totalBytes * 100;
        Log.e("MainFragment2", "x==" + x);

        if (memoryPercentView != null) {
            memoryPercentView.setPercent((float) x);
            // The ".0" pattern keeps one decimal and no minimum integer digit, so 75.04 shows as
            // "75.0" and 0.5 as ".5".
            DecimalFormat df = new DecimalFormat(".0");
            String value = df.format((float) x);
            memoryPercentText.setText(value);

        }

        // External storage is counted only when it is removable and mounted. An
        // IllegalArgumentException from StatFs leaves externalStorage null, so only the data
        // directory is measured.
        StorageInfo externalStorage = null;
        if (android.os.Environment.isExternalStorageRemovable() && android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
            java.io.File externalSdCard = android.os.Environment.getExternalStorageDirectory();
            try {
                android.os.StatFs stat = new StatFs(externalSdCard.getPath());
                // Block size and counts are held as long before multiplying, so volumes above 2 GB
                // do not overflow int arithmetic.
                long blockSize = stat.getBlockSize();
                long totalBlocks = stat.getBlockCount();
                long availableBlocks = stat.getAvailableBlocks();
                externalStorage = new StorageInfo();
                externalStorage.totalBytes = totalBlocks * blockSize;
                externalStorage.availableBytes = availableBlocks * blockSize;
            } catch (IllegalArgumentException e) {

            }
        }
        java.io.File dataDir = android.os.Environment.getDataDirectory();
        android.os.StatFs stat = new StatFs(dataDir.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        long availableBlocks = stat.getAvailableBlocks();

        long StorageSize = totalBlocks * blockSize;
        long StorageAvailableSize = availableBlocks * blockSize;

        // Adding the removable card's space gives one combined figure. For example, 64 GB internal
        // with 16 GB free plus a 32 GB card with 24 GB free yields 96 GB with 40 GB free, or about
        // 58.3% used.
        if (externalStorage != null) {
            StorageAvailableSize += externalStorage.availableBytes;
            StorageSize += externalStorage.totalBytes;
        }

        x = (StorageSize - StorageAvailableSize) / (double)StorageSize * 100;
        if (storagePercentView != null) {
            storagePercentView.setPercent((float) x);
            DecimalFormat df = new DecimalFormat(".0");
            String value = df.format((float) x);
            storagePercentText.setText(value);

        }
    }
}
