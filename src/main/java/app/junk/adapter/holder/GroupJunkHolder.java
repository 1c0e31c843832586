/*
 * Holds a group row's view and adapter. JunkAdapter fills the title, size, arrow and divider
 * fields on each bind, and the click listeners read those fields and reach the adapter through
 * this holder.
 */
package app.junk.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.junk.adapter.JunkAdapter;

public class GroupJunkHolder extends BaseJunkHolder {
    public TextView titleText;
    public View root;
    public TextView sizeText;
    public ImageView arrowView;
    public View divider;
    public JunkAdapter adapter;

    public GroupJunkHolder(Context context, View view, JunkAdapter adapter) {
        super(view);
        this.root = view;
        this.adapter = adapter;
    }
}
