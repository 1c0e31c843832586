/*
 * Flips one entry's selected flag and its checkbox state on click, then has the adapter redraw all
 * rows and recompute the total selected size.
 */
package app.junk.adapter.holder;

import android.view.View;

import model.junk.CleanItem;

public class SelectClickListener implements View.OnClickListener {
    public final JunkItemHolder holder;
    public final CleanItem item;

    public SelectClickListener(JunkItemHolder holder, CleanItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        if (item.selected) {
            holder.checkBox.setSelected(false);
            item.selected = false;
        } else {
            holder.checkBox.setSelected(true);
            item.selected = true;
        }
        holder.adapter.updateTotalSize();
    }
}
