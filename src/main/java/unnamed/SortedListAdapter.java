/*
 * Adapts a caller-supplied list to an Android list or spinner, guarding every list access with the
 * public lock. add and removeItem change the list under the lock, then re-sort it with
 * getComparator and notify observers once. getComparator returns null here, so items keep
 * insertion order unless a subclass overrides it. Each row and drop-down row is inflated from its
 * own layout resource and shows the item's text, or its toString result.
 */
package unnamed;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class SortedListAdapter<T> extends BaseAdapter implements Iterable<T> {

    private int resource;
    private int dropDownResource;

    /**
     * If the item is a TextView, the id of the TextView.
     */
    private final int textViewId;

    /**
     * Contains all objects in this adapter.
     */
    public List<T> items;


    /**
     * Lock object to synchronize on when accessing {@link #items}.
     */
    public final Object lock = new Object();

    /**
     * Gates the automatic notification after add and sort; notifyDataSetChanged sets it back to
     * true.
     */
    private boolean notifyOnChange = true;
    private final LayoutInflater inflater;

    /**
     * Context.
     */
    final Context context;

    private final AdapterHolder holder;

    public SortedListAdapter(Context context, int resource, int dropDownResource, List<T> items) {
        this.context = context;
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.dropDownResource = dropDownResource;
        this.resource = resource;
        this.items = items;
        this.textViewId = 0;

        this.holder = new AdapterHolder(this);
    }

    public final void add(T object) {
        boolean changed;
        synchronized (lock) {
            // The lock is held only for the insertion. The re-sort passes false so that sortItems
            // does not notify, leaving a single notification below.
            changed = items.add(object);
        }
        if (changed) {
            resortItems(false);
        }
        if (changed && notifyOnChange) notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    public void sort(boolean changed) {
        // The parameter means "something changed"; when it is false, this neither sorts nor
        // notifies.
        if (changed) {
            final ListComparator comparator = getComparator();
            if (comparator != null) {
                sortItems((Comparator<? super T>) comparator, false);
            }
            if (notifyOnChange) notifyDataSetChanged();
        }
    }

    @SuppressWarnings("unchecked")
    public void resortItems(boolean ui) {
        final ListComparator comparator = getComparator();
        if (comparator != null) {
            sortItems((Comparator<? super T>) comparator, ui);
        }
    }

    /**
     * The result is cast to Comparator without a check, so a comparator that does not accept T
     * fails only when Collections.sort compares items.
     */
    public ListComparator getComparator() {
        return null;
    }

    public final void removeItem(int position) {
        boolean changed = false;
        synchronized (lock) {
            // A bad position throws IndexOutOfBoundsException. Removing a null element leaves
            // changed false, so there is no re-sort or notification.
            final T removed = items.remove(position);
            if (removed != null) {
                changed = true;
            }
        }
        sort(changed);
    }

    private void sortItems(final Comparator<? super T> comparator, final boolean ui) {
        synchronized (lock) {
            // Collections.sort is stable, so items the comparator treats as equal keep their
            // relative order.
            Collections.sort(items, comparator);
        }
        if (ui && notifyOnChange) notifyDataSetChanged();
    }

    /**
     * If changes are done directly by accessing the {@link #items}
     * field while holding {@link #lock},
     * then this method must be used to notify changes.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        notifyOnChange = true;
    }

    @Override
    public int getCount() {
        synchronized (lock) {
            return items.size();
        }
    }

    @Override
    public T getItem(int position) {
        synchronized (lock) {
            return items.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes whenever sorting moves it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getViewFromResource(position, convertView, parent, resource);
    }

    private View getViewFromResource(int position, View convertView, ViewGroup parent, int resource) {
        View view;

        // A recycled view is reused as is and only has its text replaced.
        if (convertView == null) {
            view = inflater.inflate(resource, parent, false);
        } else {
            view = convertView;
        }

        TextView text;

        try {
            if (textViewId == 0) {
                //  If no custom field is assigned, assume the whole resource is a TextView
                text = (TextView)view;
            } else {
                //  Otherwise, find the TextView field within the layout
                text = (TextView)view.findViewById(textViewId);
            }
        } catch (ClassCastException e) {
            Log.e("ListAdapter", "You must supply a resource ID for a TextView");
            // A layout whose root is not a TextView surfaces here as an IllegalStateException that
            // wraps the cast failure.
            throw new IllegalStateException(
                    "ListAdapter requires the resource ID to be a TextView", e);
        }

        T item = getItem(position);
        if (item instanceof CharSequence) {
            text.setText((CharSequence)item);
        } else {
            text.setText(item.toString());
        }

        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getViewFromResource(position, convertView, parent, dropDownResource);
    }

    public final List<T> getItems() {
        // The assertion runs only when assertions are enabled. The returned read-only view is
        // backed by items, so it should be read only while holding lock.
        assert Thread.holdsLock(lock): "Must be called from synchronized block!";
        return Collections.unmodifiableList(items);
    }

    @Override
    public Iterator<T> iterator() {
        synchronized (lock) {
            // The lock covers only creating the iterator. Iterating happens outside it, so callers
            // should hold lock while iterating if other threads may change the list.
            return items.iterator();
        }
    }
}
