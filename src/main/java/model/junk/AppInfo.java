/*
 * Holds an installed app's icon, display label and package name.
 */
package model.junk;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class AppInfo implements Serializable {
    public Drawable icon;
    public String label;
    public String packageName;
}
