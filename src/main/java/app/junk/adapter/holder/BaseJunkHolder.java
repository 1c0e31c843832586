/*
 * Common holder type for junk rows, so the adapter can cast every holder it binds.
 */
package app.junk.adapter.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseJunkHolder extends RecyclerView.ViewHolder {

    public BaseJunkHolder(View view) {
        super(view);
    }
}
