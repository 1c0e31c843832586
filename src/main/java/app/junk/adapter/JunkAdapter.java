/*
 * Feeds a RecyclerView with junk-cleaning rows drawn from one list of CleanItem entries: type 0
 * rows are groups and type 1 rows are their entries. onCreateViewHolder picks a layout and holder
 * by type. onBindViewHolder looks up the views, fills in size text, icons and selection state, and
 * attaches the click listeners. Those listeners share the item list and the CleanItem objects with
 * this adapter. Expanding a group inserts its children into the list and collapsing removes them.
 * Each selection change calls updateTotalSize, which redraws the list and posts a new total to the
 * activity.
 */
package app.junk.adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.junk.adapter.holder.BaseJunkHolder;
import app.junk.adapter.holder.CheckClickListener;
import app.junk.adapter.holder.ExpandClickListener;
import app.junk.adapter.holder.GroupJunkHolder;
import app.junk.adapter.holder.ItemActionCallback;
import app.junk.adapter.holder.JunkItemHolder;
import app.junk.adapter.holder.NoopClickListener;
import app.junk.adapter.holder.SelectClickListener;
import app.ui.listener.TrashSizeLabelUpdater;
import app.util.permission.PackageIconLoader;
import app.util.format.FormatUtils;

import com.talsavan.superclean.boot.ui.TrashActivity;

import model.junk.CleanItem;
import model.junk.MemoryUsage;

import java.text.DecimalFormat;
import java.util.List;

public class JunkAdapter extends RecyclerView.Adapter {
    /**
     * Owning screen; updateTotalSize reads its junkItems and posts the total label through it.
     */
    public TrashActivity activity;
    /**
     * Base context of the activity, used for inflation and handed to every holder.
     */
    public Context context;
    /**
     * Rows currently shown, held by reference. The list passed to the constructor is the one
     * ExpandClickListener inserts children into and removes them from, so row positions shift as
     * groups open and close.
     */
    public List<CleanItem> items;
    public LayoutInflater inflater;

    /**
     * Handed to every group row's ExpandClickListener, which casts it back to JunkAdapterCallback
     * to reach this adapter.
     */
    public ItemActionCallback callback;
    /**
     * Read on expand and collapse to scroll the list, and scrolling is skipped while it is null.
     * When set it must be a TrashActivityCallback, since ExpandClickListener casts it to that
     * type.
     */
    public ScrollListener scrollListener;

    /**
     * Declares no methods; ExpandClickListener casts an instance to TrashActivityCallback to reach
     * the list view.
     */
    public interface ScrollListener {
    }

    /** Expand callback bound to this adapter. */
    public class JunkAdapterCallback implements ItemActionCallback {
        /**
         * Outer adapter instance, read by ExpandClickListener after it casts the callback.
         */
        public final JunkAdapter adapter = JunkAdapter.this;
    }

    /**
     * The inflater is built once from the activity's base context so onCreateViewHolder can reuse
     * it for every row.
     */
    public JunkAdapter(TrashActivity activity, List<CleanItem> list) {
        callback = new JunkAdapterCallback();
        this.activity = activity;
        context = activity.getBaseContext();
        items = list;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Redraws every row, then sums the selected size over the activity's junkItems, which need not
     * be the same list as items. Only type 0 entries count: one with children adds selectedSize(),
     * and a childless one adds cachedSize only when selected. For example, a group whose selected
     * children come to 300 plus a selected childless group cached at 200 gives 500. The label is
     * posted with runOnUiThread so it is set on the UI thread whatever thread calls this.
     */
    public void updateTotalSize() {
        notifyDataSetChanged();
        TrashActivity trashActivity = this.activity;
        long totalSize = 0L;
        for (CleanItem item : trashActivity.junkItems) {
            if (item.type == 0) {
                boolean groupParent = item.children != null && item.children.size() != 0;
                if (groupParent) {
                    totalSize += item.selectedSize();
                } else if (item.selected) {
                    totalSize += item.cachedSize;
                }
            }
        }
        String label = trashActivity.getResources().getString(2131755108);
        trashActivity.runOnUiThread(new TrashSizeLabelUpdater(trashActivity, totalSize, label));
    }

    /**
     * Linear search for the first row whose title matches, ignoring case; returns -1 when none
     * does. The argument must not be null because equalsIgnoreCase is called on it, while a row
     * with a null title simply does not match.
     */
    public int indexOfPackage(String title) {
        for (int i = 0; i < items.size(); ++i) {
            String pathName = items.get(i).title;
            if (title.equalsIgnoreCase(pathName)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from onCreateViewHolder, which only creates BaseJunkHolder
        // subclasses, so this cast holds.
        BaseJunkHolder junkHolder = (BaseJunkHolder) holder;
        int viewType = this.items.get(position).type;
        CleanItem bean;
        switch (viewType) {
            case 0:
                GroupJunkHolder groupJunkHolder = (GroupJunkHolder) junkHolder;
                bean = this.items.get(position);
                ItemActionCallback callback = this.callback;
                // Views are looked up on every bind and stored in the holder, where the click
                // listeners read them.
                groupJunkHolder.titleText = groupJunkHolder.root.findViewById(2131296755);
                groupJunkHolder.sizeText = groupJunkHolder.root.findViewById(2131296737);
                groupJunkHolder.arrowView = groupJunkHolder.root.findViewById(2131296382);
                groupJunkHolder.divider = groupJunkHolder.root.findViewById(2131296655);
                groupJunkHolder.titleText.setText(bean.path);
                TextView sizeView = groupJunkHolder.sizeText;
                long selectedSize = bean.selectedSize();
                // A group with children shows the size of its selected children, zero when none
                // is selected; a childless group keeps its cached size.
                if (bean.children != null && bean.children.size() != 0) {
                    bean.cachedSize = selectedSize;
                }
                String sizeStr;
                long cachedSize = bean.cachedSize;
                // Zero or a negative value skips formatting and shows the fixed 0KB text.
                if (cachedSize > 0L) {
                    MemoryUsage memoryUsage = FormatUtils.formatSize(cachedSize);
                    // Two decimals with a leading zero, so 0.5 shows as "0.50" followed by the
                    // unit label.
                    sizeStr = new DecimalFormat("0.00").format(memoryUsage.size) + memoryUsage.unit;
                } else {
                    sizeStr = "0KB";
                }
                sizeView.setText(sizeStr);

                // Title selection mirrors the expanded flag, so the styling matches what
                // ExpandClickListener sets on click.
                if (bean.expanded) {
                    groupJunkHolder.titleText.setSelected(true);
                    // The divider is hidden while the group is expanded.
                    groupJunkHolder.divider.setVisibility(View.INVISIBLE);
                } else {
                    groupJunkHolder.titleText.setSelected(false);
                    groupJunkHolder.divider.setVisibility(View.VISIBLE);
                }

                // An unselected enabled group becomes selected when any child is selected; a
                // childless or disabled one stays unselected.
                if (!bean.selected) {
                    if (bean.enabled) {
                        // selected when at least one child is selected
                        boolean groupSelected = false;
                        if (bean.children != null && bean.children.size() > 0) {
                            for (CleanItem child : bean.children) {
                                if (child.selected) {
                                    groupSelected = true;
                                    break;
                                }
                            }
                        }
                        if (groupSelected) {
                            bean.selected = true;
                        } else {
                            bean.selected = false;
                        }
                    } else {
                        bean.selected = false;
                    }
                } else if (bean.selected) {
                    bean.selected = true;
                }

                // Arrow selection mirrors the group's final selected state, the same state
                // CheckClickListener toggles.
                if (bean.selected) {
                    groupJunkHolder.arrowView.setSelected(true);
                } else {
                    groupJunkHolder.arrowView.setSelected(false);
                }
                // A title click expands or collapses the group; an arrow click toggles the
                // selection of the group and its children.
                groupJunkHolder.titleText.setOnClickListener(new ExpandClickListener(groupJunkHolder, callback, bean));
                groupJunkHolder.arrowView.setOnClickListener(new CheckClickListener(groupJunkHolder, bean));
                break;
            case 1:
                final JunkItemHolder junkItemHolder = (JunkItemHolder) junkHolder;
                bean = this.items.get(position);
                Drawable iconDrawable;
                // As for groups, the views are found anew on each bind.
                junkItemHolder.container = (RelativeLayout) junkItemHolder.root.findViewById(2131296508);
                junkItemHolder.nameText = (TextView) junkItemHolder.root.findViewById(2131296487);
                TextView pathText = (TextView) junkItemHolder.root.findViewById(2131296485);
                junkItemHolder.sizeText = (TextView) junkItemHolder.root.findViewById(2131296488);
                junkItemHolder.checkBox = (ImageView) junkItemHolder.root.findViewById(2131296489);
                junkItemHolder.iconView = (ImageView) junkItemHolder.root.findViewById(2131296486);
                // Category picks the icon source: 0 a fixed drawable, 1 and 3 the icon loaded for
                // name, and 2 an archive file at the path held in name.
                if (bean.category == 0) {
                    iconDrawable = junkItemHolder.context.getDrawable(2131230869);
                    junkItemHolder.iconView.setImageDrawable(iconDrawable);
                } else if (bean.category == 1) {
                    iconDrawable = PackageIconLoader.loadAppIcon(junkItemHolder.context, bean.name);
                    junkItemHolder.iconView.setImageDrawable(iconDrawable);
                } else if (bean.category == 3) {
                    iconDrawable = PackageIconLoader.loadAppIcon(junkItemHolder.context, bean.name);
                    junkItemHolder.iconView.setImageDrawable(iconDrawable);
                } else if (bean.category == 2) {
                    // APK file: icon and label are read from the archive
                    String apkPath = bean.name;
                    PackageManager packageManager = junkItemHolder.context.getPackageManager();
                    // getPackageArchiveInfo returns null for an unreadable archive.
                    PackageInfo packageInfo = packageManager.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
                    if (packageInfo != null) {
                        ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                        // Pointing both source paths at the archive lets loadIcon read resources
                        // from the file rather than from an installed app.
                        applicationInfo.sourceDir = apkPath;
                        applicationInfo.publicSourceDir = apkPath;
                        // Icon decoding that runs out of memory leaves the row with no icon rather
                        // than failing the bind.
                        try {
                            iconDrawable = applicationInfo.loadIcon(packageManager);
                        } catch (OutOfMemoryError e) {
                            iconDrawable = null;
                        }
                    } else {
                        iconDrawable = null;
                    }
                    junkItemHolder.iconView.setImageDrawable(iconDrawable);
                    String labelPath = bean.name;
                    PackageManager labelPackageManager = junkItemHolder.context.getPackageManager();
                    // The archive is parsed a second time, here to read its label.
                    PackageInfo labelPackageInfo = labelPackageManager.getPackageArchiveInfo(labelPath, PackageManager.GET_ACTIVITIES);
                    String label = null;
                    if (labelPackageInfo != null) {
                        ApplicationInfo applicationInfo = labelPackageInfo.applicationInfo;
                        applicationInfo.sourceDir = labelPath;
                        applicationInfo.publicSourceDir = labelPath;
                        try {
                            label = applicationInfo.loadLabel(labelPackageManager).toString();
                        } catch (OutOfMemoryError e) {
                            // label stays null
                        }
                    }
                    // The archive's label replaces the row's path, so the name text and later
                    // binds show it. It is null when the archive could not be read or the label
                    // load ran out of memory.
                    bean.path = label;
                }
                junkItemHolder.nameText.setText(bean.path);
                // Entry rows format their own size field, not cachedSize, and have no 0KB case.
                MemoryUsage memoryUsage = FormatUtils.formatSize(bean.size);
                junkItemHolder.sizeText.setText(new DecimalFormat("0.00").format(memoryUsage.size) + memoryUsage.unit);
                if (bean.selected) {
                    junkItemHolder.checkBox.setSelected(true);
                } else {
                    junkItemHolder.checkBox.setSelected(false);
                }
                // A checkbox click toggles only this entry, and container clicks are consumed with
                // no effect.
                junkItemHolder.checkBox.setOnClickListener(new SelectClickListener(junkItemHolder, bean));
                junkItemHolder.container.setOnClickListener(new NoopClickListener(junkItemHolder));
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseJunkHolder baseJunkHolder;
        View view;
        switch (viewType) {
            case 0:
                view = this.inflater.inflate(2131492926, parent, false);
                baseJunkHolder = new GroupJunkHolder(this.context, view, this);
                break;
            case 1:
                view = this.inflater.inflate(2131492927, parent, false);
                baseJunkHolder = new JunkItemHolder(this.context, view, this);
                break;
            default:
                view = this.inflater.inflate(2131492969, parent, false);
                baseJunkHolder = new GroupJunkHolder(this.context, view, this);
                break;
        }
        return baseJunkHolder;
    }
}
