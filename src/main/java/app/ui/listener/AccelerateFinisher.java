/*
 * Runnable that passes its stored AccelerateActivity to AccelerateActivity.startResult when run,
 * so that step can be posted and run later.
 */
package app.ui.listener;

import com.talsavan.superclean.boot.ui.AccelerateActivity;

public class AccelerateFinisher implements Runnable{
    public final AccelerateActivity activity;

    public AccelerateFinisher(AccelerateActivity ctx) {
        activity = ctx;
    }

    @Override
    public void run() {
        AccelerateActivity.startResult(activity);
    }
}
