package quarantinelist;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;
import java.util.Objects;

import app.quarantine.QuarantineItem;

/**
 * Compares the shown quarantine list with a newly read one: rows are the same object when they
 * have the same quarantine id, and unchanged when what the row shows is equal too.
 */
public final class QuarantineDiffCallback extends DiffUtil.Callback {
    public final List oldItems;
    public final List newItems;

    public QuarantineDiffCallback(List oldItems, List newItems) {
        this.oldItems = oldItems;
        this.newItems = newItems;
    }

    @Override
    public int getOldListSize() {
        return oldItems.size();
    }

    @Override
    public int getNewListSize() {
        return newItems.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return QuarantineItem.isSameItem((QuarantineItem) oldItems.get(oldItemPosition),
                (QuarantineItem) newItems.get(newItemPosition));
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        QuarantineItem oldItem = (QuarantineItem) oldItems.get(oldItemPosition);
        QuarantineItem newItem = (QuarantineItem) newItems.get(newItemPosition);
        return oldItem.timestamp == newItem.timestamp
                && Objects.equals(oldItem.fileName, newItem.fileName)
                && Objects.equals(oldItem.folderPath, newItem.folderPath)
                && Objects.equals(oldItem.virusName, newItem.virusName);
    }
}
