package app.ui.listener;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.talsavan.superclean.boot.ui.MainActivity;

public class MainDrawerToggle extends b.b.a.c_2 {

    public final MainActivity mainActivity;

    public MainDrawerToggle(MainActivity activity, Activity activity2, DrawerLayout drawerLayout, Toolbar toolbar, int i, int i2) {
        super(activity2, drawerLayout, toolbar, i, i2);
        this.mainActivity = activity;
    }

    @Override
    public void d(View view) {
        // Offset 0 means the drawer is fully closed; the description resource f is announced only
        // when e is set.
        e(0.0f);
        if (e) {
            int i = f;
            a.d(i);
        }
        // Menu items are rebuilt so they can reflect the drawer state.
        mainActivity.invalidateOptionsMenu();
    }

    @Override
    public void c(View view) {
        // Offset 1 means fully open; g is announced only when e is set, mirroring the close path.
        e(1.0f);
        if (e) {
            int i = g;
            a.d(i);
        }
        mainActivity.invalidateOptionsMenu();
    }
}
