/*
 * Hosts the main screen: a drawer layout whose container holds MainFragment, plus drawer
 * navigation, a two-press back exit and permission prompts. onCreate sets up the layout, shows the
 * home fragment, builds the drawer toggle and requests the storage permissions. The permission
 * result handler then opens the usage access settings whenever that access is missing, which
 * AccelerateActivity's usage-stats query needs. Drawer position 0 shows the home fragment, 1 opens
 * AboutActivity and 2 shows a "coming soon" toast.
 */
package com.talsavan.superclean.boot.ui;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;

import app.util.format.FormatUtils;

import ui.base.ActivityHolder;
import ui.main.MainFragment;
import app.ui.listener.MainDrawerToggle;
import app.util.permission.PermissionHelper;

import com.talsavan.superclean.boot.R;
import com.talsavan.superclean.boot.base.BaseActivity;
import com.talsavan.superclean.boot.fragment.NavigationDrawerFragment;

import java.util.Date;

public class MainActivity extends BaseActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks {
    public DrawerLayout drawerLayout;
    public ActionBarDrawerToggle drawerToggle;
    public Toolbar toolbar;
    public ActionBar actionBar;
    public View drawerContent;
    /**
     * Stores the time in ms of the last back press that showed the toast. It starts at 0, so the
     * first press always shows the toast.
     */
    public long lastBackPressTime;
    /**
     * Created once on the first selection of position 0, and afterwards only hidden and shown
     * again.
     */
    public MainFragment homeFragment;
    public FrameLayout container;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The toggle has to receive configuration changes to keep its indicator in step.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncing after restore makes the indicator match the drawer's restored open or closed
        // state.
        drawerToggle.syncState();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        drawerContent = findViewById(R.id.content_main);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        container = findViewById(R.id.container);
        getActionBar().setBackgroundDrawable(FormatUtils.actionBarBackground());
        SetStatusBar();
        // This relies on drawerLayout already being set, because case 0 calls closeDrawer.
        // drawerToggle does not exist yet at this point.
        onDrawerItemSelected(0);
        actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        toolbar = new Toolbar(this);
        drawerToggle = new MainDrawerToggle(this, this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
        // Registering the toggle as drawer listener lets its indicator follow the drawer as it
        // slides.
        drawerLayout.setDrawerListener(drawerToggle);
        drawerToggle.syncState();
        // Request code 1 covers both storage permissions. A granted result is only logged, and a
        // denied one opens the helper's settings dialog.
        PermissionHelper.requestPermissions(this, 1,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        Log.e("MainFragment2", "onPermissionGranted");
                    }

                    @Override
                    public void onDenied() {
                        Log.e("MainFragment2", "onPermissionDenied");
                        PermissionHelper.showSettingsDialog(activity);
                    }
                }

        );
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A second press within 2000 ms exits. For example, with presses at 10,000 and 11,500 ms,
        // the difference of 1,500 is not over 2000, so the else branch runs. With the initial
        // value of 0, the first press shows the toast and records its time.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long currentTime = new Date().getTime();
            if (currentTime - lastBackPressTime > 2000) {
                // Reuse the shared toast instead of stacking new ones
                Toast toast = FormatUtils.exitToast;
                if (toast == null) {
                    FormatUtils.exitToast = Toast.makeText(activity, R.string.press_again_to_exit, Toast.LENGTH_SHORT);
                } else {
                    toast.setText(R.string.press_again_to_exit);
                }
                FormatUtils.exitToast.show();
                lastBackPressTime = currentTime;
                return true;
            } else {
                ActivityHolder instance = ActivityHolder.instance;
                // The loop only ends once the list is empty, so it relies on each finish()
                // removing that activity from ActivityHolder.instance.activities. System.exit then
                // ends the process.
                while (instance.activities.size() > 0) {
                    Activity activity = instance.activities.get(instance.activities.size() - 1);
                    activity.finish();
                }
                System.exit(0);
            }
        }
        // Keys other than back, and the first back press only through the return above, go to the
        // superclass.
        return super.onKeyDown(keyCode, event);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void SetStatusBar() {

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {

            Window window = this.getWindow();

            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getColor(R.color.statsbar_color));

        }
    }

    @Override
    public void onDrawerItemSelected(int position) {
        // The home fragment is hidden first, and case 0 shows it again in the same transaction.
        // For positions 1 and 2 the transaction is never committed, so the home fragment stays
        // visible.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (homeFragment != null) {
            fragmentTransaction.hide(homeFragment);
        }
        switch (position) {
            case 0:
                closeDrawer();
                if (homeFragment == null) {
                    homeFragment = new MainFragment();
                    fragmentTransaction.add(R.id.container, homeFragment);
                } else {
                    fragmentTransaction.show(homeFragment);
                }
                fragmentTransaction.commit();
                break;
            case 1:
                closeDrawer();
                Intent intent = new Intent();
                intent.setClass(MainActivity.this, AboutActivity.class);
                startActivity(intent);
                break;
            case 2:
                closeDrawer();
                Toast.makeText(this, R.string.coming_soon, Toast.LENGTH_LONG).show();
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button toggles the drawer with animation, then the item still reaches the
        // settings check and the superclass.
        if (item.getItemId() == android.R.id.home) {

            if (!drawerLayout.isDrawerOpen(drawerContent)) {
                drawerLayout.openDrawer(drawerContent, true);
            } else {
                drawerLayout.closeDrawer(drawerContent, true);
            }

        }

        // The settings item is consumed without any action.
        if (item.getItemId() == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The helper gets the result first. Then, whatever was granted, the usage access settings
        // open in a new task if usage stats access is still missing.
        PermissionHelper.onRequestPermissionsResult(requestCode, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (!PermissionHelper.hasUsageStatsAccess(this)) {
            Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    public void closeDrawer() {
        // Closes every open drawer, not just drawerContent.
        drawerLayout.closeDrawers();
    }

}
