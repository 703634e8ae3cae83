package quarantinelist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evvania.R;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.quarantine.QuarantineItem;

/**
 * Rows of the quarantine list: when each object was quarantined, its file name and folder, and
 * the threat found in it. A click or a long click on a row selects it and opens the list's
 * context menu, whose actions then work on {@link #selectedPosition}.
 */
public final class QuarantineAdapter extends RecyclerView.Adapter<QuarantineAdapter.ItemHolder> {
    public List items = new ArrayList<>();
    public int selectedPosition = -1;

    /** The item at the position, or null when the position is outside the list. */
    public QuarantineItem getItem(int position) {
        if (position < 0 || position >= items.size()) {
            return null;
        }
        return (QuarantineItem) items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.kts_settings_detail_quarantine_item, parent, false);
        return new ItemHolder(this, view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        QuarantineItem item = getItem(position);
        if (item == null) {
            return;
        }
        // The quarantine time is kept in seconds since the epoch.
        Date catchDate = new Date(item.timestamp * 1000L);
        holder.catchDate.setText(DateFormat.getDateTimeInstance().format(catchDate));
        holder.fileName.setText(item.fileName);
        holder.filePath.setText(item.folderPath);
        String format = holder.itemView.getContext().getString(R.string.str_av_additional_quarantine_vir_fmt);
        holder.virusName.setText(String.format(format, item.virusName));
    }

    public static final class ItemHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnLongClickListener {
        final QuarantineAdapter adapter;
        final TextView catchDate;
        final TextView fileName;
        final TextView filePath;
        final TextView virusName;

        ItemHolder(QuarantineAdapter adapter, View view) {
            super(view);
            this.adapter = adapter;
            this.catchDate = view.findViewById(R.id.textCatchDate);
            this.fileName = view.findViewById(R.id.textFileName);
            this.filePath = view.findViewById(R.id.textFilePath);
            this.virusName = view.findViewById(R.id.textVirusName);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            onLongClick(v);
        }

        @Override
        public boolean onLongClick(View v) {
            adapter.selectedPosition = getBindingAdapterPosition();
            return v.showContextMenu();
        }
    }
}
