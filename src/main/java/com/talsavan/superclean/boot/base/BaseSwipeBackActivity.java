/*
 * Adds swipe-to-close to BaseActivity: onCreate creates and installs a SwipeBackHelper,
 * onPostCreate finishes its setup, and findViewById searches the helper's container when the
 * normal lookup finds nothing.
 */
package com.talsavan.superclean.boot.base;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import cleaner.common.app.core.swipe.SwipeBackHelper;

/**
 * 可侧滑关闭的Activity
 */
public class BaseSwipeBackActivity extends BaseActivity {

    public SwipeBackHelper swipeBack;


    @Override
    public <T extends View> T findViewById(int id) {
        View view = super.findViewById(id);
        // The fallback runs only for a null result and only once swipeBack and its container
        // exist, so a lookup made before onCreate has finished returns the plain result.
        if (view == null && swipeBack != null) {
            FrameLayout container = swipeBack.container;
            if (container != null) {
                view = container.findViewById(id);
            }
        }
        return (T) view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        swipeBack = new SwipeBackHelper(this);
        swipeBack.install();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        swipeBack.postCreate();
    }

}
