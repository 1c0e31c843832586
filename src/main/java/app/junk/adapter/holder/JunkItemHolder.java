/*
 * Holds an entry row's view, a context for loading icons, and the adapter that SelectClickListener
 * asks to recompute the total. JunkAdapter fills the view fields on each bind.
 */
package app.junk.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.junk.adapter.JunkAdapter;

public class JunkItemHolder extends BaseJunkHolder {
    public TextView nameText;
    public View root;
    public TextView sizeText;
    public ImageView checkBox;
    public ImageView iconView;
    public Context context;
    public JunkAdapter adapter;
    public RelativeLayout container;

    public JunkItemHolder(Context context, View view, JunkAdapter adapter) {
        super(view);
        this.context = context;
        root = view;
        this.adapter = adapter;
    }
}
