/*
 * Holds the views of one row in the file list and turns taps on that row into adapter calls.
 * Checking the radio button or tapping the row body changes the single selection through
 * setSelected. Tapping the open-folder icon looks up the row's entry and passes its path and name
 * to the folder adapter's open listener. Click handlers are attached only for the adapters given
 * to the constructor, and events from a row with no bound position are dropped.
 */
package app.folders;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.certs.ProtocolVersion;

import com.evvania.ViewIds;

public final class FileItemViewHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    public final FileListAdapter adapter;
    public final FileListAdapter folderAdapter;
    public final TextView titleView;
    public final View openFolderIcon;
    public final RadioButton selectedRadio;
    public final TextView subtitleView;
    public final Context context;

    @Override
    public final void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
        // getBindingAdapterPosition returns RecyclerView.NO_POSITION (-1) while the row is unbound
        // or an update is pending, so such events are ignored.
        int position = this.getBindingAdapterPosition();
        if (position >= 0) {
            FileListAdapter adapter = this.adapter;
            if (isChecked) {
                adapter.setSelected(position, true);
            } else {
                adapter.setSelected(position, false);
            }
        }
    }

    @Override
    public final void onClick(View view) {
        int position = this.getBindingAdapterPosition();
        if (position >= 0) {
            int viewId = view.getId();
            // A tap on the row body toggles it: if the selection's value equals this row, the row
            // is cleared, otherwise it becomes the selected row.
            if (viewId == ViewIds.itemBody) {

                FileListAdapter selectionAdapter = this.adapter;

                ProtocolVersion selection = selectionAdapter.selection;
                boolean variant = false;

                if (position >= 0) {
                    if (selection.value == position) variant = true;
                } else {
                    selection.getClass();
                }

                // Example: with the selection's value at 3, a tap on row 3 gives variant true and
                // newState false, which clears the selection; a tap on row 5 gives newState true
                // and selects row 5.
                boolean newState = false;
                if (!variant) {
                    newState = true;
                }

                selectionAdapter.setSelected(position, newState);
            } else if (viewId == ViewIds.openFolderIcon) {
                FileListAdapter folderAdapter = this.folderAdapter;

                FileListEntry folderEntry = folderAdapter.getItem(position);

                // getItem returns null when the position is past the end of the list, for example
                // after the list has shrunk, so the click is dropped.
                if (folderEntry == null) {
                    return;
                }

                String folderName = folderEntry.name;
                String folderPath = folderEntry.path;
                FolderOpenListener listener = folderAdapter.folderOpenListener;
                // The path is passed first and the name second, which is the order the listener
                // expects.
                listener.onFolderOpened(folderPath, folderName);
            }
        }
    }

    public FileItemViewHolder(View itemView, Context context, FileListAdapter fileListAdapter, FileListAdapter folderAdapter) {
        super(itemView);
        this.context = context;
        this.adapter = fileListAdapter;
        this.folderAdapter = folderAdapter;
        // The child views are looked up once here, so binding only sets their contents.
        this.titleView = (TextView) itemView.findViewById(ViewIds.itemTitle);
        this.subtitleView = (TextView) itemView.findViewById(ViewIds.itemSubtitle);
        this.openFolderIcon = itemView.findViewById(ViewIds.openFolderIcon);
        this.selectedRadio = (RadioButton) itemView.findViewById(ViewIds.selected);
        // Either adapter may be null; in that case the row body or the folder icon gets no click
        // handler. When an adapter is given, the layout must contain the icon view.
        if (fileListAdapter != null) {
            itemView.setOnClickListener(this);
        }

        if (folderAdapter != null) {
            this.openFolderIcon.setOnClickListener(this);
        }
    }
}
