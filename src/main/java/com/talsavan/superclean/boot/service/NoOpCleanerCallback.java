/*
 * Implements every CleanerService callback as an empty method, so a scan started by the
 * CLEAN_AND_EXIT action has a non-null listener but reports nothing. The constructor takes the
 * service but keeps no reference to it.
 */
package com.talsavan.superclean.boot.service;

import android.content.Context;

import model.junk.CacheInfo;
import model.junk.JunkGroup;

import java.util.List;

/**
 * 不做任何处理的扫描回调。
 */
public class NoOpCleanerCallback implements CleanerService.CleanListener {
    public NoOpCleanerCallback(CleanerService cleanerService) {
    }

    @Override
    public void onAppsScanned(Context context, List<CacheInfo> caches) {

    }

    @Override
    public void onPathScanned(Context context, String cache) {

    }

    @Override
    public void onComplete(Context context, Object result) {
    }

    @Override
    public void onProgress(Context context, int current, int all) {

    }

    @Override
    public void onStart(Context context) {

    }

    @Override
    public void onFilesScanned(Context context, List<JunkGroup> logFiles) {

    }
}
