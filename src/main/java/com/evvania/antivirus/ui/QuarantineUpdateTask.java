package com.evvania.antivirus.ui;

import android.os.AsyncTask;

import androidx.recyclerview.widget.DiffUtil;

import app.quarantine.QuarantineItem;
import app.updater2.ByteBufferHandler;

import java.util.List;

import quarantinelist.QuarantineAdapter;
import quarantinelist.QuarantineDiffCallback;

/**
 * Brings the list of a {@link QuarantineListFragment} in step with the quarantine. The result
 * tells whether the list is empty afterwards, which decides between the list and the empty text.
 */
public final class QuarantineUpdateTask extends AsyncTask<Void, Void, Boolean> {
    public final QuarantineListFragment fragment;
    public final QuarantineListFragment.UpdateTaskType taskType;
    public final QuarantineItem item;

    public QuarantineUpdateTask(QuarantineListFragment fragment, QuarantineListFragment.UpdateTaskType taskType, QuarantineItem item) {
        this.fragment = fragment;
        this.taskType = taskType;
        this.item = item;
    }

    @Override
    public final Boolean doInBackground(Void[] voidArr) {
        switch (taskType) {
            case RefreshAll:
            case ItemAdded:
                updateFullList();
                break;
            case ListCleared:
                clearList();
                break;
            case ItemRemoved:
                removeItem();
                break;
            default:
                throw new IllegalStateException("Unknown QuarantineListFragment.UpdateTaskType: " + this.taskType);
        }
        return fragment.adapter.items.isEmpty();
    }

    @Override
    public final void onPostExecute(Boolean isEmpty) {
        this.fragment.showContent(true, isEmpty);
    }

    @Override
    public final void onPreExecute() {
        this.fragment.showContent(false, false);
    }

    private void updateFullList() {
        List newList = fragment.quarantineStore.list((int) fragment.quarantineStore.size());
        QuarantineAdapter adapter = fragment.adapter;
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new QuarantineDiffCallback(adapter.items, newList),
                adapter.items.size() != newList.size());
        adapter.items = newList;
        diffResult.dispatchUpdatesTo(new ByteBufferHandler(adapter, 28));
    }

    private void clearList() {
        QuarantineAdapter adapter = fragment.adapter;
        int size = adapter.items.size();
        adapter.items.clear();
        adapter.notifyItemRangeRemoved(0, size);
    }

    /** Removes the item, found at the selected position or else by a scan of the list. */
    private void removeItem() {
        QuarantineAdapter adapter = fragment.adapter;
        int idx = -1;
        if (QuarantineItem.isSameItem(item, adapter.getItem(adapter.selectedPosition))) {
            idx = adapter.selectedPosition;
        } else {
            for (int i = 0; i < adapter.items.size(); i++) {
                if (QuarantineItem.isSameItem(item, (QuarantineItem) adapter.items.get(i))) {
                    idx = i;
                    break;
                }
            }
        }
        if (idx != -1) {
            adapter.items.remove(idx);
            adapter.notifyItemRangeRemoved(idx, 1);
        }
    }
}
