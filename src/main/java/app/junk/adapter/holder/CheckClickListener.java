/*
 * Toggles a group row's selection when its arrow is clicked and passes the new state to the arrow
 * view and to setChildrenSelected.
 */
package app.junk.adapter.holder;

import android.view.View;

import model.junk.CleanItem;

public class CheckClickListener implements View.OnClickListener {
    public final CleanItem item;
    public final GroupJunkHolder holder;

    public CheckClickListener(GroupJunkHolder holder, CleanItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        if (this.item.selected) {
            this.holder.arrowView.setSelected(false);
            this.item.selected = false;
            this.item.setChildrenSelected(false);
        } else {
            this.holder.arrowView.setSelected(true);
            this.item.selected = true;
            this.item.setChildrenSelected(true);
        }

        // Runs after the flags change so that the redraw and the recomputed total see the new
        // state.
        holder.adapter.updateTotalSize();
    }
}
