package com.talsavan.superclean.boot.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;

import androidx.fragment.app.FragmentActivity;

import ui.base.ActivityHolder;

/**
 * 基础Activity：创建时加入Activity列表，结束时从列表中移除。
 */
public class BaseActivity extends FragmentActivity {

    public Context activity;

    public ActivityHolder stack;

    public BaseActivity() {
        // Every instance shares the one ActivityHolder list, so adding and removing here keeps
        // that list in step with open screens.
        this.stack = ActivityHolder.instance;
    }

    @Override
    public void finish() {
        super.finish();

        // Removed here and again in onDestroy, so an activity destroyed by the system without
        // finish() leaves the shared list too.
        this.stack.activities.remove(this);
    }

    @Override
    public void onDestroy() {
        this.stack.activities.remove(this);
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Kept as a Context so navigateTo can build intents; it is null until onCreate runs.
        activity = this;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        //Take the activities into a list
        // Registered after super.onCreate, so the list holds only activities whose creation got
        // past the framework step.
        this.stack.activities.add(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 跳转页面
     */
    public void navigateTo(Class<?> clz) {
        // Calling this before onCreate fails because activity is still null at that point.
        Intent intent = new Intent();
        intent.setClass(activity, clz);
        startActivity(intent);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }


}
