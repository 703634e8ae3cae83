/*
 * Runs one quarantine list update off the main thread. doInBackground works out the change,
 * applies it to the fragment's shared adapter through applyOnMainThread, and returns whether the
 * list is now empty so that onPostExecute can show either the list or the empty text. RefreshAll
 * and ItemAdded both reload the whole store and diff it against the current items, while
 * ListCleared and ItemRemoved edit the current items directly.
 */
package com.evvania.antivirus.gui;

import app.updater2.ByteBufferHandler;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import androidx.recyclerview.widget.DiffUtil;

import quarantinelist.QuarantineAdapter;
import quarantinelist.QuarantineDiffCallback;

import app.quarantine.QuarantineItem;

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

        // The items are read after the main-thread change has run, because applyOnMainThread
        // blocks until that change has completed.
        return fragment.adapter.items.isEmpty();
    }

    @Override // android.os.AsyncTask
    public final void onPostExecute(Boolean isEmpty) {
        this.fragment.setContentVisible(true, isEmpty);
    }

    @Override // android.os.AsyncTask
    public final void onPreExecute() {
        fragment.setContentVisible(false, false);
    }

    private void updateFullList() {
        long quarantineSize = fragment.quarantineManager.size();
        // The store's long size is narrowed to int for list().
        int listSize = (int) quarantineSize;
        List newList = fragment.quarantineManager.list(listSize);

        QuarantineAdapter adapterList = fragment.adapter;
        QuarantineDiffCallback diffCallback = new QuarantineDiffCallback(adapterList.items, newList);
        // Move detection is turned on only when the old and new lists differ in size.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(diffCallback, adapterList.items.size() != newList.size());
        applyOnMainThread(() -> {
            // Items are replaced before dispatching updates, so the adapter already reports the
            // new contents when the list is notified.
            adapterList.items = newList;
            diffResult.dispatchUpdatesTo(new ByteBufferHandler(adapterList, 28));
        });
    }

    private void clearList() {
        QuarantineAdapter adapterList = fragment.adapter;
        applyOnMainThread(() -> {
            // The size is taken before clear() so that the removed range covers every old row.
            int listSize = adapterList.items.size();
            adapterList.notifyItemRangeRemoved(0, listSize);
            adapterList.items.clear();
        });
    }

    private void removeItem() {
        QuarantineAdapter adapterList = fragment.adapter;
        QuarantineItem selectedItem = adapterList.getItem(adapterList.selectedPosition);
        int idx = -1;
        QuarantineItem itemToRemove = item;
        // If the removed item is the selected one, its index is known without a search; otherwise
        // the list is scanned. When there is no match, idx stays -1 and nothing changes.
        if (QuarantineItem.isSameItem(itemToRemove, selectedItem)) {
            idx = adapterList.selectedPosition;
        } else {
            for (int i = 0; i < adapterList.items.size(); i++) {
                if (QuarantineItem.isSameItem(itemToRemove, (QuarantineItem) adapterList.items.get(i))) {
                    idx = i;
                    break;
                }
            }
        }

        if (idx != -1) {
            final int position = idx;
            applyOnMainThread(() -> {
                // The item is removed and the list notified for that same single position, for
                // example one row at index 3.
                adapterList.items.remove(position);
                adapterList.notifyItemRangeRemoved(position, 1);
            });
        }
    }

    /**
     * Changes the adapter on the main thread, where the list reads it, and waits until it is done.
     * A task cancelled by then leaves the adapter to the task that replaced it.
     */
    private void applyOnMainThread(Runnable change) {
        FutureTask<Void> task = new FutureTask<>(() -> {
            if (!isCancelled()) {
                change.run();
            }
        }, null);
        new Handler(Looper.getMainLooper()).post(task);
        try {
            task.get();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (ExecutionException e) {
            throw new IllegalStateException(e.getCause());
        }
    }
}
