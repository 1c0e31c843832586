/*
 * Shared single instance holding a list of Activity objects.
 */
package ui.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityHolder {
    public static ActivityHolder instance = new ActivityHolder();
    public List<Activity> activities = new ArrayList<Activity>();
}
