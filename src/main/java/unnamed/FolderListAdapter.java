/*
 * Supplies the rows of the folder picker list. Row 0 is always a header with a back button. The
 * other rows show the storage roots or, inside a folder, the folderNames entries followed by the
 * entries counted by getFolderNames. Each row is tagged with its position and given the activity's
 * shared click listener, which reads the tag to act on the row. Content is read from the
 * activity's fields on every getView, so callers change those fields and then call
 * notifyDataSetChanged.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvania.R;
import com.evvania.gui.SelectFolderActivity;
import com.evvania.kmsshared.Utils;

public final class FolderListAdapter extends BaseAdapter {
    private SelectFolderActivity activity;

    private FolderListAdapter(SelectFolderActivity selectFolderActivity) {
        this.activity = selectFolderActivity;
    }

    public FolderListAdapter(SelectFolderActivity selectFolderActivity, FinishActivityClickListener finishActivityClickListener) {
        this(selectFolderActivity);
    }

    /**
     * Tags both scan controls with the row position and routes their clicks to the shared
     * listener. That listener passes the position to onUserAction.
     */
    private void bindScanButtons(View view, int i) {
        View findViewById = view.findViewById(R.id.ScanBtnLayout);
        findViewById.setTag(Integer.valueOf(i));
        findViewById.setOnClickListener(SelectFolderActivity.getItemClickListener(this.activity));
        View findViewById2 = view.findViewById(R.id.ScanBtn);
        // The value is passed as the left drawable resource id of the scan button. -1 hides the
        // button, but its surrounding layout keeps its click listener.
        int itemCount = this.activity.getItemCount();
        if (itemCount == -1) {
            findViewById2.setVisibility(View.GONE);
            return;
        }
        ((Button) findViewById2).setCompoundDrawablesWithIntrinsicBounds(itemCount, 0, 0, 0);
        findViewById2.setOnClickListener(SelectFolderActivity.getItemClickListener(this.activity));
        findViewById2.setTag(Integer.valueOf(i));
    }

    @Override
    public final int getCount() {
        // At the roots there is the header, the "/" row and one row per storage path, so 2 paths
        // give 4 rows. Inside a folder the count is the header plus both arrays' lengths, with
        // null counted as empty. For example, 3 and 2 entries give 6 rows.
        return this.activity.atStorageRoots ? SelectFolderActivity.getStoragePaths(this.activity).size() + 2 : ((SelectFolderActivity.getFolderNames(this.activity) != null ? SelectFolderActivity.getFolderNames(this.activity).length : 0) + (this.activity.folderNames != null ? this.activity.folderNames.length : 0)) + 1;
    }

    @Override
    public final Object getItem(int i) {
        // Rows carry their position in view tags, so no item object is needed.
        return null;
    }

    @Override
    public final long getItemId(int i) {
        return (long) i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        View inflate;
        // The header is inflated fresh on every call and never reuses convertView.
        if (i == 0) {
            inflate = SelectFolderActivity.getInflater(this.activity).inflate(SelectFolderActivity.getBackItemLayout(this.activity), null);
            TextView textView = (TextView) inflate.findViewById(R.id.TextView01);
            Button button = (Button) inflate.findViewById(R.id.BackBtn);
            bindScanButtons(inflate, i);
            inflate.setOnFocusChangeListener(this.activity);
            // At the roots there is no parent, so back is disabled with the disabled icon and the
            // path text is cleared. The scan layout is also made INVISIBLE, keeping its space,
            // when isBackEnabled returns false.
            if (this.activity.atStorageRoots) {
                button.setEnabled(false);
                Drawable drawable = this.activity.getResources().getDrawable(SelectFolderActivity.getHardBackDisabledIcon(this.activity));
                // setCompoundDrawables needs explicit bounds, so they are set to the intrinsic
                // size first.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                button.setCompoundDrawables(drawable, null, null, null);
                textView.setText("");
                if (!this.activity.isBackEnabled()) {
                    inflate.findViewById(R.id.ScanBtnLayout).setVisibility(View.INVISIBLE);
                }
            } else {
                Drawable drawable2 = this.activity.getResources().getDrawable(SelectFolderActivity.getHardBackIcon(this.activity));
                drawable2.setBounds(0, 0, drawable2.getIntrinsicWidth(), drawable2.getIntrinsicHeight());
                button.setEnabled(true);
                button.setCompoundDrawables(drawable2, null, null, null);
                // Both the button and its layout are given the listener, and the listener treats
                // either id as going up one level.
                button.setOnClickListener(SelectFolderActivity.getItemClickListener(this.activity));
                inflate.findViewById(R.id.BackBtnLayout).setOnClickListener(SelectFolderActivity.getItemClickListener(this.activity));
                textView.setText(this.activity.currentPath);
            }
            SelectFolderActivity.bindBackKeys(this.activity, inflate);
            return inflate;
        } else if (view == null || view.findViewById(R.id.BackBtn) != null) {
            // Header rows cannot be recycled as item rows
            inflate = SelectFolderActivity.getInflater(this.activity).inflate(SelectFolderActivity.getItemLayout(this.activity), null);
        } else {
            inflate = view;
        }
        bindScanButtons(inflate, i);
        inflate.setOnFocusChangeListener(this.activity);
        TextView textView2 = (TextView) inflate.findViewById(R.id.TextView01);
        inflate.setOnClickListener(SelectFolderActivity.getItemClickListener(this.activity));
        // Position tag read by the click listener to pick the row's entry.
        inflate.setTag(Integer.valueOf(i));
        ImageView imageView = (ImageView) inflate.findViewById(R.id.ImageView01);
        // Position 1 is the "/" row, labelled internal memory. Position 2's label depends on
        // Utils.isStorageRemovable. Later positions are labelled external memory.
        if (this.activity.atStorageRoots) {
            switch (i) {
                case 1:
                    imageView.setImageResource(SelectFolderActivity.getPhoneIcon(this.activity));
                    textView2.setText(R.string.str_av_select_folder_internal_memory);
                    break;
                case 2:
                    imageView.setImageResource(SelectFolderActivity.getCardIcon(this.activity));
                    if (Utils.isStorageRemovable()) {
                        textView2.setText(R.string.str_av_select_folder_external_memory);
                        break;
                    }
                    textView2.setText(R.string.str_av_select_folder_internal_extended_memory);
                    break;
                default:
                    imageView.setImageResource(SelectFolderActivity.getCardIcon(this.activity));
                    textView2.setText(R.string.str_av_select_folder_external_memory);
                    break;
            }
        } else {
            String str;
            // Subtracting one skips the header. With 3 folderNames, positions 1 to 3 use
            // getPathAt(0..2) with the folder icon. Position 4 calls getFolderName(3), so that
            // index continues rather than restarting at 0.
            if (i - 1 < this.activity.folderNames.length) {
                imageView.setImageResource(SelectFolderActivity.getFolderIcon(this.activity));
                str = this.activity.getPathAt(i - 1);
            } else {
                imageView.setImageResource(SelectFolderActivity.getFileIcon(this.activity));
                str = this.activity.getFolderName(i - 1);
            }
            // A null name skips setText, leaving the view's existing text in place.
            if (str != null) {
                textView2.setText(str);
            }
        }
        SelectFolderActivity.bindScanKeys(this.activity, inflate);
        return inflate;
    }
}
