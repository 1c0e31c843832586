/*
 * Answers the storage-permission request made by MainFragment. A grant opens TrashActivity from
 * the fragment's activity, and a denial shows PermissionHelper's settings dialog.
 */
package ui.main;

import android.content.Intent;
import android.util.Log;

import app.util.permission.PermissionHelper;
import com.talsavan.superclean.boot.ui.TrashActivity;

public class PermissionCallback implements app.util.permission.PermissionHelper.PermissionCallback {
    public final MainFragment fragment;
    public PermissionCallback(MainFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onGranted() {
        Log.e("MainFragment2", "onPermissionGranted");
        Intent intent = new Intent();
        intent.setClass(fragment.getActivity(), TrashActivity.class);
        fragment.startActivity(intent);
    }

    @Override
    public void onDenied() {
        Log.e("MainFragment2", "onPermissionDenied");
        // Uses the context field set in onCreateView rather than calling getActivity again.
        PermissionHelper.showSettingsDialog(fragment.context);
    }
}
