/*
 * Backs a RecyclerView of file and folder rows in which at most one row is selected. Items hold
 * FileListEntry objects filled from outside, and the selection's value holds the selected index,
 * or -1 when nothing is selected. onCreateViewHolder inflates a row and wires it back to this
 * adapter for both selection and folder opening. onBindViewHolder fills the title, the radio state
 * and the folder icon, and adds a size and date subtitle only when the list is not showing storage
 * roots. setSelected redraws the affected rows and notifies the selection listener only when the
 * list moves between having no selection and having one.
 */
package app.folders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.certs.ProtocolVersion;

import com.dorrarex.view.DimenResources;
import com.dorrarex.view.StringResourceIds;
import com.evvania.LayoutIds;

import java.text.DateFormat;
import java.util.ArrayList;

import observers.ItemRangeNotifier;

import app.antivirus2.UiUtils;

public final class FileListAdapter extends RecyclerView.Adapter {
    /**
     * When true, rows are bound in roots style: no subtitle and a root-specific top margin on the
     * title.
     */
    public boolean showingRoots;
    public final Context context;
    public final SelectionListener selectionListener;
    /**
     * An untyped list; getItem casts each element to FileListEntry.
     */
    public final ArrayList items;
    public final ProtocolVersion selection;
    public final FolderOpenListener folderOpenListener;

    public FileListAdapter(Context context, SelectionListener selectionListener, FolderOpenListener folderOpenListener) {
        super();
        ProtocolVersion initialSelection = new ProtocolVersion(1, false);
        // The value is set to -1, which every check here reads as no row selected.
        initialSelection.value = -1;

        this.selection = initialSelection;
        this.context = context;
        this.items = new ArrayList(50);
        this.selectionListener = selectionListener;
        this.folderOpenListener = folderOpenListener;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        FileItemViewHolder fileItemViewHolder = (FileItemViewHolder) viewHolder;

        FileListEntry entry2 = this.getItem(position);

        // getItem gives null for any index outside the list, so binding a position with no entry
        // fails with the list size in the message.
        if (entry2 == null) {
            int itemCount = this.items.size();
            throw new IllegalStateException(position + " is out of interval [ 0; " + itemCount + " ]");
        }

        boolean showingRoots = this.showingRoots;

        ProtocolVersion selectionState = this.selection;

        boolean selected = false;
        if (position >= 0) {
            if (selectionState.value == position) selected = true;
        } else {
            selectionState.getClass();
        }

        TextView titleView = fileItemViewHolder.titleView;
        titleView.setText((CharSequence) entry2.name);


        CompoundButton selectedButton = fileItemViewHolder.selectedRadio;

        // The listener is detached before setChecked so that checking the button in code does not
        // call onCheckedChanged and setSelected again while binding. It is reattached afterwards.
        selectedButton.setOnCheckedChangeListener(null);
        selectedButton.setChecked(selected);
        selectedButton.setOnCheckedChangeListener(fileItemViewHolder);

        int iconVisibility;
        if (entry2.isDirectory) {
            // 0 is View.VISIBLE and 8 is View.GONE, so only directories show the open-folder icon.
            iconVisibility = 0;
        } else {
            iconVisibility = 8;
        }

        fileItemViewHolder.openFolderIcon.setVisibility(iconVisibility);

        TextView subtitleView = fileItemViewHolder.subtitleView;

        Context ctx = fileItemViewHolder.context;

        if (!showingRoots) {

            // Style 3 is DateFormat.SHORT, the locale's compact date form.
            final DateFormat dateFormat = DateFormat.getDateInstance(3);

            String lastModString = UiUtils.formatDate(dateFormat, entry2.lastModified, ctx);

            String s;
            if (entry2.isDirectory) {
                s = ctx.getString(StringResourceIds.folder_details_string, lastModString);
            } else {
                final float fileSizeBytes = (float) entry2.size;

                String sizeString;

                // Units are chosen at the half-unit mark. For example, 300 bytes is 0.29 KB and is
                // shown in bytes; 200000 bytes is 195.3 KB and 0.19 MB and is shown in KB; 600000
                // bytes is 0.57 MB and is shown in MB.
                float sizeKb = fileSizeBytes / 1024.0F;
                if (sizeKb < 0.5F) {
                    sizeString = ctx.getString(StringResourceIds.bytes_string, entry2.size);
                } else {

                    float sizeMb = fileSizeBytes / (float) 1048576;
                    if (sizeMb < 0.5F) {
                        sizeString = ctx.getString(StringResourceIds.kb_string, sizeKb);
                    } else {
                        sizeString = ctx.getString(StringResourceIds.mb_string, sizeMb);
                    }
                }

                s = ctx.getString(StringResourceIds.file_details_string, sizeString, lastModString);
            }

            subtitleView.setText(s);
        }

        // In roots mode the subtitle text is not set, so only hiding the view keeps older text
        // from a recycled row out of sight.
        int subtitleVisibility = showingRoots ? 8 : 0;

        subtitleView.setVisibility(subtitleVisibility);

        ConstraintLayout.LayoutParams titleParams = (ConstraintLayout.LayoutParams) titleView.getLayoutParams();

        int margin;
        if (showingRoots) {
            margin = DimenResources.object_selection_root_title_top_margin;
        } else {
            margin = DimenResources.dp16;
        }

        // getDimension returns pixels as a float, and the cast truncates them to whole pixels.
        titleParams.topMargin = (int) ctx.getResources().getDimension(margin);

        titleView.setLayoutParams(titleParams);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        Context ctx = this.context;
        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The row is inflated against the parent for its layout params but not attached, because
        // RecyclerView attaches rows itself.
        View view = inflater.inflate(LayoutIds.file_selection_list_item, parent, false);

        // This adapter serves as both the selection adapter and the folder adapter, so both click
        // handlers are wired.
        return new FileItemViewHolder(view, ctx, this, this);
    }

    public final FileListEntry getItem(int position) {
        FileListEntry item = null;

        if (position >= 0) {
            int size = this.items.size();
            if (position < size) {
                item = (FileListEntry) this.items.get(position);
            }
        }

        return item;
    }

    /**
     * The old selected row is read and queued for redraw before the state changes, so its radio
     * can be cleared on rebind. Example: with row 2 selected, setSelected(5, true) redraws rows 2
     * and 5 and sets the value to 5; the listener is not called because a selection existed before
     * and after. A later setSelected(5, false) sets the value to -1 and reports 0. setSelected(4,
     * false) leaves the value unchanged but still redraws both rows.
     */
    public final void setSelected(int position, boolean selected) {
        ProtocolVersion selectionState = this.selection;
        int selPos = selectionState.value;

        boolean hadSel = selPos >= 0;

        ItemRangeNotifier notifier = new ItemRangeNotifier(this);

        if (selPos >= 0) {
            notifier.notifyRangeChanged(selPos, null, 1);
        }
        notifier.notifyRangeChanged(position, (Object) null, 1);

        if (position >= 0) {

            if (selected) {
                selectionState.value = position;
            } else if (selectionState.value == position) {
                selectionState.value = -1;
            }
        }

        int hasSelection = 0;
        if (selectionState.value >= 0) {
            hasSelection = 1;
        }

        // The listener receives 1 or 0, and only when the selection appears or disappears; moving
        // it from one row to another is not reported.
        if (hasSelection != (hadSel ? 1 : 0)) {
            this.selectionListener.onSelectionStateChanged(hasSelection);
        }
    }
}
