/*
 * Builds a two-level tree for a cleaning list: populate turns a list of scan results into child
 * items, and the parent then totals or toggles those children that have type 1. Each populate case
 * casts its elements to the one type that its category carries: ProcessInfo for 3, CacheInfo for
 * 1, and JunkGroup for 2 and 0. A list of another type fails with ClassCastException. Category 0
 * recurses into a group's own children, which gives deeper nesting.
 */
package model.junk;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.clean.core.feature.process.ProcessInfo;

public class CleanItem implements Serializable {
    public String title;
    public String path;
    public String name;
    public int type;
    public long size;
    public long cachedSize;
    /**
     * New items start selected, so selectedSize counts them until a caller clears the flag.
     */
    public boolean selected = true;
    public boolean expanded = false;
    public List<CleanItem> children = new ArrayList<CleanItem>();
    public int category = 0;
    public List<Object> data;
    public boolean enabled = true;

    /**
     * Sums the sizes of direct children that have type 1 and are selected; grandchildren are not
     * visited. With children of 10 and 20 bytes where only the first is selected, the result is
     * 10.
     */
    public long selectedSize() {
        long sz = 0;
        for (CleanItem item : children) {
            if (item.type == 1) {
                if (item.selected) {
                    sz += item.size;

                }
            }
        }
        return sz;
    }

    /**
     * Only direct type-1 children change; the parent's own flag and deeper levels are left as they
     * are.
     */
    public void setChildrenSelected(boolean selected) {
        for (CleanItem item : children) {
            if (item.type == 1) {
                item.selected = selected;

            }
        }
    }

    /**
     * Children are appended, not replaced, so calling this twice on one item lists each entry
     * twice. Null elements are skipped.
     */
    public void populate(List data, int cate) {
        this.data = data;
        this.category = cate;

        switch (cate) {
            case 3:
                for (Object obj : data) {
                    ProcessInfo item = (ProcessInfo) obj;
                    if (null != item) {
                        CleanItem child = new CleanItem();
                        // The title joins the prefix with the ProcessInfo's string form, while the
                        // name and size come from its process name and memory.
                        child.title = "Cache_" + item;
                        child.path = item.appName;
                        child.type = 1;
                        child.category = 3;
                        child.name = item.processName;
                        child.size = item.memory;
                        children.add(child);
                    }
                }
                break;
            case 1:
                for (Object obj : data) {
                    CacheInfo item = (CacheInfo) obj;
                    if (null != item) {
                        CleanItem child = new CleanItem();
                        child.title = "Cache_" + item.name;
                        child.path = item.path;
                        child.name = item.name;
                        child.type = 1;
                        child.category = 1;
                        child.size = item.size;
                        children.add(child);
                    }
                }
                break;
            case 2:
                for (Object obj : data) {
                    JunkGroup item = (JunkGroup) obj;
                    if (null != item) {
                        CleanItem child = new CleanItem();
                        child.title = "Apk_" + item.name;
                        child.type = 1;
                        child.category = 2;
                        child.name = item.name;
                        child.size = item.size;
                        children.add(child);
                    }
                }
                break;
            case 0:
                for (Object obj : data) {
                    JunkGroup item = (JunkGroup) obj;
                    if (null != item) {
                        CleanItem child = new CleanItem();
                        child.title = "RedFile_" + item.name;
                        child.name = item.name;
                        child.path = item.name;
                        child.type = 1;
                        child.category = 0;
                        // Recursion happens only for groups with a non-empty child list. Those
                        // children are populated as category 0 too, so they must also be
                        // JunkGroups.
                        if (item.children != null && item.children.size() > 0) {
                            child.populate(item.children, 0);
                        }
                        // The size is the group's own stored size, not a sum of the nested
                        // children built above.
                        child.size = item.size;
                        children.add(child);

                    }
                }
                break;
            default:
                break;
        }
    }
}
