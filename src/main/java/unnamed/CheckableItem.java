package unnamed;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;

/**
 * Checkable list item holding data of type D.
 * Subclasses provide
 * - how to fill views with such data,
 * - what text to show for such data,
 * - what key to use for views filled with such data.
 *
 * @param <D> - type of the item data
 */
public abstract class CheckableItem<D>
        implements Checkable, Identifiable, Comparable {

    private final String keyPrefix;
    private final int layoutRes;
    private final boolean activatable;
    public D data;
    public CharSequence text = "";
    /**
     * Set at creation and by markDirty. It forces the next bind to refresh text and content even
     * when the key is unchanged.
     */
    public boolean dirty;
    private boolean enabled;
    private boolean checked;

    {
        // by default, enabled
        this.enabled = true;
        this.dirty = true;
    }

    /**
     * Orders items by display text, which is filled only by a bind; unbound items all compare as
     * empty. Non-CheckableItem arguments throw ClassCastException.
     */
    @Override
    public int compareTo(Object another) {
        CheckableItem other = (CheckableItem) another;
        return this.toString().compareTo(other.toString());
    }

    public CheckableItem(String keyPrefix, D data, int layoutRes, boolean activatable) {
        this.keyPrefix = keyPrefix;
        this.layoutRes = layoutRes;
        this.data = data;
        this.activatable = activatable;
    }

    // activatable defaults to true
    public CheckableItem(String keyPrefix, D data, int layoutRes) {
        this(keyPrefix, data, layoutRes, true);
    }

    /**
     * Rebinds the given view when its key starts with this item's prefix,
     * otherwise inflates and binds a new view.
     */
    @Override
    public final View updateView(Context context, View oldView) {
        final View view;
        Object tag;
        // A view is reused only if its tag is a ViewHolder whose key starts with this prefix. Any
        // other view, including one used by another item kind, is replaced by a fresh inflation.
        // oldView must be non-null.
        if (!((tag = oldView.getTag()) instanceof ViewHolder) || !((ViewHolder) tag).key.startsWith(keyPrefix)) {
            view = LayoutInflater.from(context).inflate(layoutRes, null);
            bindView(context, (ViewGroup) view);
        } else {
            view = oldView;
            bindView(context, (ViewGroup) view);
        }
        return view;
    }

    /**
     * Inflates a new view and calls bindView to fill it.
     */
    @Override
    public final View createView(Context context) {
        View view = LayoutInflater.from(context).inflate(layoutRes, null);
        bindView(context, (ViewGroup) view);
        return view;
    }

    /**
     * For example, prefix app and keyOf 42 give app_42. keyOf must differ for different data, or
     * keys collide.
     */
    @Override
    public final String getKey() {
        return keyPrefix + "_" + keyOf(data);
    }

    /**
     * The enabled state is synced on every bind. The activated state mirrors checked only for
     * activatable items.
     */
    private void bindView(Context context, ViewGroup rootView) {
        ViewHolder newHolder = new ViewHolder(this.getKey(), rootView);
        if (enabled != rootView.isEnabled()) {
            rootView.setEnabled(enabled);
        }
        if (activatable) {
            rootView.setActivated(checked);
        }
        ViewHolder oldHolder = (ViewHolder) rootView.getTag();
        // Content is rebound only when the new holder differs from the tag or the item is dirty.
        // An existing holder is kept and only its key is updated.
        if (!newHolder.equals(oldHolder) || dirty) {
            if (oldHolder != null) {
                oldHolder.key = newHolder.key;
            } else {
                rootView.setTag(newHolder);
                oldHolder = newHolder;
            }

            // Refreshed here, so toString and compareTo reflect the last bind.
            text = getText(data, context);

            bind(data, context, oldHolder);
            // Below Honeycomb dirty stays set, so every bind there refreshes the content.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                dirty = false;
            }
        }
    }

    @Override
    public final void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public final boolean isChecked() {
        return checked;
    }

    @Override
    public final void toggle() {
        checked = !checked;
    }

    public final void markDirty() {
        dirty = true;
    }

    // data.equals is enough to compare two CheckableItem<D> items
    @SuppressWarnings({"EqualsWhichDoesntCheckParameterClass", "SimplifiableIfStatement"})
    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CheckableItem)) return false;


        final CheckableItem that = (CheckableItem) o;

        // data must be non-null. Items of different subclasses with equal data are equal,
        // consistent with hashCode.
        return this.data.equals(that.data);

    }

    @Override
    public final int hashCode() {
        return data.hashCode();
    }

    /**
     * Returns the item text, which is used for rendering and comparing items.
     *
     * @return item text
     */
    @Override
    public final String toString() {
        return text.toString();
    }


    /**
     * Subclasses should override this method to generate a key for some data of D type.
     *
     * @return - returns string key representation for data, different data must have different key
     */
    protected abstract String keyOf(D data);

    /**
     * Subclasses should override this method to fill the views with the data.
     */
    protected abstract void bind(D data, Context context, ViewHolder viewHolder);

    /**
     * Subclasses should override this method to give text by some data D.
     *
     * @return - text by some data
     */
    protected abstract CharSequence getText(D data, Context context);
}
