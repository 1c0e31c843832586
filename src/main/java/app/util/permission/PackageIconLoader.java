/*
 * Looks up an installed package's application icon through the PackageManager.
 */
package app.util.permission;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

public class PackageIconLoader {
    /**
     * synchronized on the class, so only one icon load runs at a time across all callers. Any
     * exception, such as an unknown package name, is swallowed and null is returned, so callers
     * must handle null.
     */
    public static synchronized Drawable loadAppIcon(Context ctx, String pkgName) {
        Drawable icon = null;
        try {
            PackageManager pManager = ctx.getPackageManager();
            ApplicationInfo info = pManager.getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
            icon = info.loadIcon(pManager);
        } catch (Exception e) {}
        return icon;
    }
}
