/*
 * Static helper for runtime permission requests, plus two related settings helpers.
 * requestPermissions stores the callback and, if some permissions are denied, records the request
 * code and asks the Activity or Fragment. The host must forward its onRequestPermissionsResult to
 * the static method here, which matches the code and reports through the stored callback. Callback
 * and code are shared static state, so only the latest request is tracked. hasUsageStatsAccess and
 * showSettingsDialog are independent of that flow.
 */
package app.util.permission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import app.util.text.TextHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class PermissionHelper {

    /**
     * Replaced on every requestPermissions call, so an earlier caller stops being notified once a
     * newer request starts.
     */
    public static PermissionCallback callback;
    /**
     * Stays -1 until a request is actually sent, and it is not reset after a result arrives.
     */
    public static int pendingRequestCode = -1;

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean hasUsageStatsAccess(Context ctx) {
        try {
            PackageManager pm = ctx.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(ctx.getPackageName(), 0);
            AppOpsManager appOpsMgr = (AppOpsManager) ctx.getSystemService(Context.APP_OPS_SERVICE);
            return appOpsMgr.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, info.uid, info.packageName) == AppOpsManager.MODE_ALLOWED;
        } catch (PackageManager.NameNotFoundException e) {
            return true;
        }
    }

    /**
     * Platform and androidx fragments resolve to their host activity, which is null while the
     * fragment is detached. Anything else is cast to Activity, which throws ClassCastException for
     * other types.
     */
    public static Context toActivity(Object caller) {
        if (caller instanceof Fragment) {
            return ((Fragment)caller).getActivity();
        } else if (caller instanceof androidx.fragment.app.Fragment) {
            return ((androidx.fragment.app.Fragment)caller).getActivity();
        }
        return (Activity)caller;
    }

    public static void onRequestPermissionsResult(int reqCode, int[] grants) {
        if (reqCode == pendingRequestCode) {
            // An empty grants array counts as denied. Otherwise a single non-granted entry decides
            // the result. For example, {GRANTED, DENIED} leads to onDenied.
            boolean allGranted = (grants.length > 0);
            for (int res : grants) {
                if (res != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    break;
                }
            }
            if (allGranted) {
                if (callback != null) {
                    callback.onGranted();
                }
            } else {
                if (callback != null) {
                    callback.onDenied();
                }
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static void requestPermissions(Object target, int reqCode, String[] permissions, PermissionCallback cb) {
        // Preconditions: target must be non-null and must be an Activity, a platform Fragment or
        // an androidx Fragment. A null target throws NullPointerException and any other type
        // throws IllegalArgumentException.
        Objects.requireNonNull(target, "Activity or Fragment should not be null");
        boolean isActivity = target instanceof Activity;
        boolean isSupportFragment = target instanceof androidx.fragment.app.Fragment;
        boolean isFragment = target instanceof Fragment;
        if (!isActivity && !isSupportFragment && !isFragment) {
            throw new IllegalArgumentException("Caller must be an Activity or a Fragment");
        }
        callback = cb;
        Context context = PermissionHelper.toActivity(target);
        boolean hasAllPermissions = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED) {
                hasAllPermissions = false;
                break;
            }
        }
        // If every permission is already granted, including when the array is empty, onGranted
        // runs synchronously. In that case no request is sent and pendingRequestCode keeps its old
        // value.
        if (hasAllPermissions) {
            if (callback != null) {
                callback.onGranted();
            }
        } else {
            // Only the denied permissions are collected and requested. For example, if CAMERA is
            // granted and STORAGE is denied, the system is asked only for STORAGE.
            List<String> deniedPerms = new ArrayList<>();
            context = PermissionHelper.toActivity(target);
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED) {
                    deniedPerms.add(permission);
                }
            }
            if (deniedPerms.size() > 0) {
                // The code is stored before the request so that the forwarded result passes the
                // match in onRequestPermissionsResult.
                pendingRequestCode = reqCode;
                // The request goes through the target's own requestPermissions, so the result
                // arrives in that Activity's or Fragment's callback.
                if (isActivity) {
                    ((Activity)target).requestPermissions(deniedPerms.toArray(new String[deniedPerms.size()]), reqCode);
                } else if (isFragment) {
                    ((Fragment)target).requestPermissions(deniedPerms.toArray(new String[deniedPerms.size()]), reqCode);
                } else if (isSupportFragment) {
                    ((androidx.fragment.app.Fragment)target).requestPermissions(deniedPerms.toArray(new String[deniedPerms.size()]), reqCode);
                }
            }
        }
    }

    /**
     * For each matched result, onRequestPermissionsResult calls exactly one of these methods.
     */
    public interface PermissionCallback {
        void onGranted();
        void onDenied();
    }

    /**
     * Shows a dialog whose negative button only dismisses it. The positive button opens this app's
     * system application-details settings page. The context must be able to show a dialog and
     * start an activity.
     */
    public static void showSettingsDialog(final Context context) {
        new AlertDialog.Builder(context)
            .setTitle("Tip")
            .setMessage("Please open the corresponding permissions")
            .setNegativeButton("Cancle", null)
            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // The "package:" scheme with the app's package name points the settings screen
                    // at this app.
                    intent.setData(Uri.parse(TextHelper.startBuilder("package:").append(context.getPackageName()).toString()));
                    context.startActivity(intent);
                }
            }).show();
    }
}
