/*
 * Holds a TrashActivity so it can act as the junk adapter's ScrollListener for that screen.
 */
package app.ui.listener;

import app.junk.adapter.JunkAdapter;

import com.talsavan.superclean.boot.ui.TrashActivity;

public class TrashActivityCallback implements JunkAdapter.ScrollListener {
    public final TrashActivity activity;

    public TrashActivityCallback(TrashActivity ctx) {
        activity = ctx;
    }
}
