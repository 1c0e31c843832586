/*
 * Keeps scan results as static lists with a byte total per kind, shared by every caller in the
 * process. buildCategories wraps the file kinds in JunkGroups for display, and totalSize adds up
 * the totals. Both read whatever the fields hold at the moment of the call.
 */
package model.junk;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.clean.core.feature.process.ProcessInfo;

public class JunkHolder implements Serializable {

    public static List<CacheInfo> caches = new ArrayList<CacheInfo>();
    public static long cachesSize = 0;

    public static List<ProcessInfo> memoryItems = new ArrayList<ProcessInfo>();
    public static long memoryItemsSize = 0;

    public static List<JunkGroup> emptyFiles = new ArrayList<JunkGroup>();
    public static long emptyFilesSize = 0;

    public static List<JunkGroup> largeFiles = new ArrayList<JunkGroup>();
    public static long largeFilesSize = 0;

    public static List<JunkGroup> logFiles = new ArrayList<JunkGroup>();
    public static long logFilesSize = 0;

    public static List<JunkGroup> apkFiles = new ArrayList<JunkGroup>();
    public static long apkFilesSize = 0;

    public static List<JunkGroup> thumbFiles = new ArrayList<JunkGroup>();
    public static long thumbFilesSize = 0;

    public static List<JunkGroup> tempFiles = new ArrayList<JunkGroup>();
    public static long tempFilesSize = 0;


    public static List<JunkGroup> categories = new ArrayList<JunkGroup>();
    public static List<CleanItem> groups = new ArrayList<CleanItem>();
    /**
     * categorySize covers the five file kinds, and the memory, cache and APK totals are added here
     * separately. With 150 bytes of file kinds, 30 of memory, 0 of caches and 200 of APKs, the
     * result is 380.
     */
    public static long totalSize() {
        return categorySize() + memoryItemsSize + cachesSize + apkFilesSize;
    }
    /**
     * Clearing first keeps repeated calls from listing a kind twice. A kind enters only when its
     * total is above zero, in the order log, thumbnail, empty, temp, large, and each group gets
     * its own copy of the list. APK files are not included.
     */
    public static List buildCategories() {
        categories.clear();
        if (logFilesSize > 0) {
            categories.add(new JunkGroup("Log File", logFilesSize, logFiles));
        }
        if (thumbFilesSize > 0) {
            categories.add(new JunkGroup("Thum File", thumbFilesSize, thumbFiles));
        }

        if (emptyFilesSize > 0) {
            categories.add(new JunkGroup("Empty File", emptyFilesSize, emptyFiles));
        }

        if (tempFilesSize > 0) {
            categories.add(new JunkGroup("Temp File", tempFilesSize, tempFiles));
        }
        if (largeFilesSize > 0) {
            categories.add(new JunkGroup("Lager File", largeFilesSize, largeFiles));
        }


        return categories;
    }

    public static long categorySize() {
        long size = 0;
        size += tempFilesSize;
        size += thumbFilesSize;
        size += logFilesSize;
        size += largeFilesSize;
        size += emptyFilesSize;
        return size;
    }


}
