/*
 * Opens or closes a group row when its title is clicked, and does nothing when no callback is set
 * or the group is disabled. It finds the group's row with indexOfPackage. It then inserts the
 * group's children right after that row or removes them from the adapter's shared list, redraws,
 * and may scroll the list through the activity behind the scroll listener. The expanded flag and
 * the title and divider styling are updated even when the group has no children.
 */
package app.junk.adapter.holder;

import android.util.Log;
import android.view.View;

import app.junk.adapter.JunkAdapter;
import app.junk.adapter.JunkAdapter.JunkAdapterCallback;
import app.ui.listener.TrashActivityCallback;
import app.util.text.TextHelper;

import model.junk.CleanItem;

import java.util.List;

public class ExpandClickListener implements View.OnClickListener {
    public final ItemActionCallback callback;
    public final CleanItem item;
    public final GroupJunkHolder holder;

    public ExpandClickListener(GroupJunkHolder holder, ItemActionCallback callback, CleanItem item) {
        this.holder = holder;
        this.callback = callback;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        if (this.callback != null && this.item.enabled) {
            int position;
            List<CleanItem> list;
            if (this.item.expanded) {
                // The cast assumes the callback is a JunkAdapterCallback, the kind JunkAdapter
                // creates.
                JunkAdapterCallback adapterCallback = (JunkAdapterCallback) this.callback;
                position = adapterCallback.adapter.indexOfPackage(this.item.title);
                list = this.item.children;
                if (list != null && list.size() != 0) {
                    Log.e("RecyclerJunkAdapter", TextHelper.startBuilder("childrenlist len==").append(list.size()).toString());
                    Log.e("RecyclerJunkAdapter", "dataBeanList len==" + adapterCallback.adapter.items.size());
                    // removeAll drops every row equal to any child, so the group row itself stays
                    // in place.
                    adapterCallback.adapter.items.removeAll(list);
                    adapterCallback.adapter.notifyDataSetChanged();
                    // Scrolls back to the group's row, whose index was found before the removal
                    // and stays valid because the children follow it.
                    JunkAdapter.ScrollListener scrollListener = adapterCallback.adapter.scrollListener;
                    if (scrollListener != null) {
                        ((TrashActivityCallback) scrollListener).activity.junkList.scrollToPosition(position);
                    }
                }
                this.item.expanded = false;
                this.holder.titleText.setSelected(false);
                this.holder.divider.setVisibility(View.VISIBLE);
            } else {
                JunkAdapterCallback adapterCallback = (JunkAdapterCallback) this.callback;
                position = adapterCallback.adapter.indexOfPackage(this.item.title);
                list = this.item.children;
                if (list != null && list.size() != 0) {
                    // Children go in right after the group row. When no title matches, position is
                    // -1 and they land at the top.
                    adapterCallback.adapter.items.addAll(position + 1, list);
                    adapterCallback.adapter.notifyDataSetChanged();
                    // Scrolls only when the group was the last row and had exactly one child. With
                    // 5 rows and the group at 4, one child makes 6 rows and 4 equals 6 minus 2, so
                    // row 5 is shown. With two children the size is 7 and the test fails.
                    if (position == adapterCallback.adapter.items.size() - 2) {
                        JunkAdapter.ScrollListener scrollListener = adapterCallback.adapter.scrollListener;
                        if (scrollListener != null) {
                            ((TrashActivityCallback) scrollListener).activity.junkList.scrollToPosition(position + 1);
                        }
                    }
                }
                this.item.expanded = true;
                this.holder.titleText.setSelected(true);
                this.holder.divider.setVisibility(View.INVISIBLE);
            }
        }
    }
}
