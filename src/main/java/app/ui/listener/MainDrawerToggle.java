/*
 * Drawer toggle for the main screen that keeps the base toggle behavior. On every open or close it
 * also asks the MainActivity to rebuild its options menu, so the menu can reflect the drawer
 * state.
 */
package app.ui.listener;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.talsavan.superclean.boot.ui.MainActivity;

public class MainDrawerToggle extends ActionBarDrawerToggle {

    public final MainActivity mainActivity;

    /**
     * hostActivity goes to the base toggle. Menu invalidation goes to mainActivity, which is kept
     * as a separate reference.
     */
    public MainDrawerToggle(MainActivity activity, Activity hostActivity, DrawerLayout drawerLayout, Toolbar toolbar, int openDescription, int closeDescription) {
        super(hostActivity, drawerLayout, toolbar, openDescription, closeDescription);
        this.mainActivity = activity;
    }

    @Override
    public void onDrawerClosed(View view) {
        // The toggle moves to its closed position and announces the closed description itself.
        super.onDrawerClosed(view);
        mainActivity.invalidateOptionsMenu();
    }

    @Override
    public void onDrawerOpened(View view) {
        super.onDrawerOpened(view);
        mainActivity.invalidateOptionsMenu();
    }
}
