/*
 * List adapter whose row count is the whole quarantine size, while only a window of items starting
 * at positionOffset is held in memory. Each getView records the shown position in recentPositions,
 * which LoaderThread reads to choose where the next window starts. It then binds the row from
 * items8 or fills it with the loading placeholder. Clicks and long clicks both open the list's
 * context menu for that row.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsavia.antivirus.QuarantineItemInfo;
import com.evvania.R;

/**
 * Адаптер содержимого карантина
 */
final class QuarantineAdapter extends BaseAdapter implements View.OnClickListener,
        View.OnLongClickListener {
    private QuarantineFragment owner;

    QuarantineAdapter(QuarantineFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final int getCount() {
        // The count comes from the quarantine total, not from items8, so rows outside the loaded
        // window still exist and show the loading text.
        return owner.totalCount.get();
    }

    @Override
    public final Object getItem(int location) {
        // Rows are bound straight from owner.items8 by position, so callers get no item object
        // from here.
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        synchronized (owner.positionsLock) {
            owner.recentPositions.add(Integer.valueOf(position));
            // Keeps at most pageSize - 3 positions, dropping the first; with pageSize 30 that is
            // 27. While pageSize is still 0 the limit is -3, so each added position is removed at
            // once and the list stays empty.
            if (owner.recentPositions.size() > owner.pageSize - 3) {
                owner.recentPositions.removeFirst();
            }
        }

        if (view != null) {
            ItemViewHolder holder = (ItemViewHolder) view.getTag();
            if (holder != null) {
                holder.type = position;
            } else {
                view = null;
            }
        } else {
            // A freshly inflated row has no tag yet; bindView creates its holder.
            view = (LinearLayout) owner.inflater.inflate(R.layout.kts_settings_detail_quarantine_item, null);
        }
        ItemViewHolder holder = bindView(position, view);

        // Listeners are set on every bound row so any tap or long press goes through
        // showContextMenu.
        if ((view != null) && (holder != null)) {
            view.setFocusable(false);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        } else {
            view = null;
        }

        return view;
    }

    /**
     * Creates or reuses the holder, stores the adapter position in holder.type (read back by
     * showContextMenu) and looks up the four text views. It maps the position to an items8 index
     * by subtracting positionOffset. For example, position 45 with offset 40 reads items8[5],
     * while position 35, or 80 with a 30-item window, gets the loading text. Returns null only for
     * a null view.
     */
    ItemViewHolder bindView(final int position, final View view) {
        if (view != null) {
            ItemViewHolder holder = (ItemViewHolder) view.getTag();
            if (holder != null) {
                holder.type = position;
            } else {
                holder = new ItemViewHolder(owner);
            }
            holder.type = position;
            holder.titleView = (TextView) view.findViewById(R.id.textCatchDate);
            holder.subtitleView = (TextView) view.findViewById(R.id.textFileName);
            holder.valueView = (TextView) view.findViewById(R.id.textFilePath);
            holder.hintView = (TextView) view.findViewById(R.id.textVirusName);
            view.setTag(holder);
            // If the layout lacks any of the four views, binding is skipped but the holder is
            // still returned.
            if ((holder.titleView != null) && (holder.subtitleView != null)
                    && (holder.valueView != null) && (holder.hintView != null)) {
                int localPosition;
                synchronized (owner.itemsLock) {
                    localPosition = holder.type - owner.positionOffset;
                    if (localPosition >= 0 && (owner.items8.size() > localPosition)) {
                        // запросим элемент из основного листа
                        QuarantineItemInfo item = owner.items8.get(localPosition);

                        holder.titleView.setText(item.mCatchDateStr);
                        holder.subtitleView.setText(item.mFileName);
                        holder.valueView.setText(item.mFilePath);
                        // virusNameFormat is set in createView; without it the virus line keeps
                        // whatever text the view already had.
                        if (owner.virusNameFormat != null) {
                            String virusName = String.format(owner.virusNameFormat, item.mVirusName);
                            if (virusName != null) {
                                holder.hintView.setText(virusName);
                            }
                        }
                    } else {
                        holder.titleView.setText(owner.loadingText);
                        holder.subtitleView.setText(owner.loadingText);
                        holder.valueView.setText(owner.loadingText);
                        holder.hintView.setText(owner.loadingText);
                    }
                }
            }
            return holder;
        } else {
            return null;
        }
    }

    @Override
    public final void onClick(View v) {
        showContextMenu(v);
    }

    @Override
    public final boolean onLongClick(View v) {
        showContextMenu(v);
        return true;
    }

    /**
     * The holder keeps an adapter position; subtracting the first visible position gives the child
     * index, e.g. position 12 with first visible 10 is child 2. An off-screen row yields no child
     * and no menu.
     */
    private void showContextMenu(View v) {
        int first = owner.listView2.getFirstVisiblePosition();

        ItemViewHolder holder = (ItemViewHolder) v.getTag();
        if (holder != null) {
            int position = holder.type - first;
            View clickedView = owner.listView2.getChildAt(position);
            if (clickedView != null) {
                owner.listView2.showContextMenuForChild(clickedView);
            }
        }
    }
}
