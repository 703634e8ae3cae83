/*
 * Binds the activity's item list to list rows, showing each VersionInfo's icon, name and optional
 * second line, and wires each row to the activity's click, focus and bind hooks. getCount and
 * getView read the list through the activity on every call, so the list is owned there and changes
 * appear on the next rebind. The position stored as each row's tag is what the click listeners
 * read back.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrarex.components.utils.StringUtils;
import com.evvania.R;
import com.evvania.gui.KMSCommonContactsActivity;

public final class ContactsAdapter extends BaseAdapter {
    final KMSCommonContactsActivity activity;

    public ContactsAdapter(KMSCommonContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        View result;
        // Recycled rows are reused, and every field below is set again on each call so nothing
        // from a previous position carries over.
        if (convertView == null) {
            result = (LinearLayout) KMSCommonContactsActivity.getInflater(activity).inflate(activity.getItemLayoutResId(), null);
        }
        else {
            result = convertView;
        }


        result.setEnabled(true);
        TextView name = (TextView) result.findViewById(R.id.TextView01);
        TextView vendor = (TextView) result.findViewById(R.id.TextView02);
        ImageView icon = (ImageView) result.findViewById(R.id.ImageView01);

        icon.setImageResource(((VersionInfo) KMSCommonContactsActivity.getItems(activity).get(position)).minor);

        name.setSingleLine();
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) name.getLayoutParams();

        final String vendorName = ((VersionInfo) KMSCommonContactsActivity.getItems(activity).get(position)).variant;
        // Rows with major equal to 1 or a blank variant get one centered line; dp become pixels by
        // adding 0.5 before the int cast, e.g. density 1.5 gives 2*1.5+0.5 = 3.5, cast to 3.
        if (((VersionInfo) KMSCommonContactsActivity.getItems(activity).get(position)).major == 1 || StringUtils.isBlank(vendorName)){
            lp.gravity = Gravity.CENTER_VERTICAL;
            name.setPadding(0, 0, 0, (int) (2 * activity.getResources().getDisplayMetrics().density + 0.5f));
            vendor.setVisibility(View.GONE);
        }
        else {
            lp.gravity = Gravity.TOP;
            name.setPadding(0, 0, 0, 0);
            vendor.setVisibility(View.VISIBLE);
            vendor.setSingleLine();
            vendor.setText(vendorName);
            // 4 dp are converted the same way: at density 1.5, 4*1.5+0.5 = 6.5 truncates to 6.
            vendor.setPadding(0, 0, 0, (int) (4 * activity.getResources().getDisplayMetrics().density + 0.5f));
        }
        name.setText(((VersionInfo) KMSCommonContactsActivity.getItems(activity).get(position)).name);
        name.setLayoutParams(lp);
        result.setOnClickListener(KMSCommonContactsActivity.getButtonListener(activity));
        result.setOnLongClickListener(new ContactLongClickListener(this));
        // The tag must stay the Integer position because both row listeners cast it back.
        result.setTag(position);
        result.setOnFocusChangeListener(activity);
        activity.onItemBound(result, position);
        return result;
    }

    @Override
    public final int getCount() {
        return KMSCommonContactsActivity.getItems(this.activity).size();
    }

    @Override
    public final boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public final boolean isEnabled(int position) {
        return true;
    }

    /**
     * Returns the position itself, not the list element.
     */
    @Override
    public final Object getItem(int position) {
        return position;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

}
