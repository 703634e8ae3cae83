/*
 * Shows the quarantine list in a fragment that is kept across activity recreation. On start it
 * subscribes to the quarantine event bus and launches a QuarantineUpdateTask that loads the store
 * into the shared adapter. Context-menu choices run a ScanThread on the executor adapter, and each
 * bus event goes to the executor pair's primary executor wrapped in a QuarantineEventRunnable.
 * setContentVisible switches between the list, the empty text and the progress bar; the update
 * task hides content when it starts and shows it when it ends. configurationChanging, set in
 * onStop, lets a rotation keep the listener, the running update task and the adapter.
 */
package com.evvania.antivirus.gui;

import app.antivirus.QuarantineStore;
import app.antivirus.QuarantineAction;
import app.antivirus.QuarantineEventBus;

import android.app.Activity;
import android.app.Fragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrarex.view.StringResourceIds;
import com.evvania.antivirus.QuarantineEvent;
import com.evvania.App;
import com.evvania.events.EventHandler;
import com.evvania.ViewIds;
import com.evvania.LayoutIds;
import com.evvania.MenuIds;
import com.evvania.settings.AppCompatPreferenceActivity;

import java.util.ArrayList;

import app.core3.ApplicationComponent;
import app.concurrency.ExecutorPair;
import app.concurrency.adapters.ExecutorAdapter;

import app.quarantine.QuarantineItem;

import quarantinelist.QuarantineAdapter;
import quarantinelist.ScanThread;

public class QuarantineListFragment extends Fragment implements EventHandler {
    public enum UpdateTaskType {
        RefreshAll,
        ItemAdded,
        ItemRemoved,
        ListCleared
    }

    /**
     * True from an onStop caused by a configuration change until the next onStart; while true,
     * onStart skips subscribing and refreshing, and onDestroyView leaves the update task running.
     */
    public boolean configurationChanging;
    public QuarantineAdapter adapter;
    public RecyclerView recyclerView;
    public View emptyView;
    public ProgressBar progressBar;
    public QuarantineUpdateTask updateTask;
    public QuarantineStore quarantineManager;
    public ExecutorAdapter executorAdapter;
    public ScanThread actionTask;
    public QuarantineEventBus quarantineEventBus;
    public ExecutorPair executorPair;

    public QuarantineListFragment() {
    }

    /**
     * With visible true, the list or the empty text is shown depending on isEmpty; with visible
     * false, only the progress bar is shown.
     */
    public final void setContentVisible(boolean visible, boolean isEmpty) {
        if (visible) {
            // 8 is View.GONE and 0 is View.VISIBLE.
            this.recyclerView.setVisibility(isEmpty ? 8 : 0);
            this.emptyView.setVisibility(!isEmpty ? 8 : 0);
            this.progressBar.setVisibility(View.GONE);
        } else {
            this.recyclerView.setVisibility(View.GONE);
            this.emptyView.setVisibility(View.GONE);
            this.progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Keeps at most one update task running by cancelling the previous one before starting a new
     * one.
     */
    public void startUpdateTask(UpdateTaskType taskType, QuarantineItem threatItem) {
        if (this.updateTask != null && this.updateTask.getStatus() == AsyncTask.Status.RUNNING) {
            this.updateTask.cancel(true);
            // A cancelled task skips its pending adapter change, so an incremental update such as
            // ItemRemoved could be lost. The replacement therefore reloads and diffs the whole
            // store; for example, an ItemAdded that arrives while an ItemRemoved task is running
            // becomes RefreshAll.
            taskType = UpdateTaskType.RefreshAll;
        }
        this.updateTask = new QuarantineUpdateTask(this, taskType, threatItem);
        this.updateTask.executeOnExecutor(this.executorAdapter, new Void[0]);
    }

    @Override // android.app.Fragment
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() instanceof AppCompatPreferenceActivity) {
            AppCompatPreferenceActivity activity = (AppCompatPreferenceActivity) getActivity();
            ((TextView) activity.delegate.findViewById(activity.isLargeScreen() ? ViewIds.toolbar_subtitle : ViewIds.toolbar_title)).setText(getString(StringResourceIds.str_array_settings_groups_short_captions_quarantine));
        }
    }

    @Override // android.app.Fragment
    public void onAttach(Activity activity) {
        // Dependencies are taken from the application component before super.onAttach, so they are
        // set before any later lifecycle callback uses them.
        ApplicationComponent appComponent = App.appComponent;
        this.quarantineManager = (QuarantineStore) appComponent.quarantineStoreProvider.get();
        this.executorAdapter = (ExecutorAdapter) appComponent.executorAdapterProvider.get();
        this.quarantineEventBus = (QuarantineEventBus) appComponent.quarantineEventBusProvider.get();
        this.executorPair = (ExecutorPair) appComponent.executorPairProvider.get();
        // Retaining the instance keeps the adapter, the tasks and configurationChanging alive
        // across activity recreation, which the rotation handling depends on.
        setRetainInstance(true);
        super.onAttach(activity);
    }

    @Override // android.app.Fragment
    public boolean onContextItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Restore and Delete act on the adapter item at selectedPosition; Delete All passes a null
        // item.
        if (itemId == ViewIds.itemRestore) {
            this.actionTask = new ScanThread(this, QuarantineEvent.ActionType.Restore, this.adapter.getItem(this.adapter.selectedPosition));
        } else if (itemId == ViewIds.itemDelete) {
            this.actionTask = new ScanThread(this, QuarantineEvent.ActionType.Destroy, this.adapter.getItem(this.adapter.selectedPosition));
        } else if (itemId == ViewIds.itemDeleteAll) {
            this.actionTask = new ScanThread(this, QuarantineEvent.ActionType.ClearAll, null);
        } else {
            // Any menu item other than the three handled here throws an exception instead of being
            // ignored.
            throw new IllegalArgumentException("Unhandled menu item in quarantine list" + item);
        }
        ExecutorAdapter executor = this.executorAdapter;
        ScanThread scanThread = this.actionTask;
        executor.execute(scanThread);
        // The progress bar replaces the list while the action runs.
        setContentVisible(false, false);
        return true;
    }

    @Override // android.app.Fragment
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        getActivity().getMenuInflater().inflate(MenuIds.kms_menu_quarantine, menu);
    }

    @Override // android.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The adapter is created only once; when a retained fragment recreates its view, the
        // existing adapter and its items are reused.
        if (this.adapter == null) {
            QuarantineAdapter helper = new QuarantineAdapter();
            helper.selectedPosition = -1;
            helper.items = new ArrayList<>();
            this.adapter = helper;
        }
        View contentView = inflater.inflate(LayoutIds.quarantine_list_fragment, container, false);

        this.recyclerView = (RecyclerView)contentView.findViewById(ViewIds.quarantine_list);
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        this.recyclerView.setAdapter(this.adapter);
        this.emptyView = contentView.findViewById(ViewIds.textNoFiles);
        this.progressBar = (ProgressBar)contentView.findViewById(ViewIds.progressBar);
        boolean contentVisible = false;
        // If either task is still running, for example after a rotation, the new view starts with
        // the progress bar instead of possibly outdated rows.
        boolean updateTaskRunning = this.updateTask != null && this.updateTask.getStatus() == AsyncTask.Status.RUNNING;
        boolean actionTaskRunning = this.actionTask != null && this.actionTask.isAlive();
        if (!updateTaskRunning && !actionTaskRunning) {
            contentVisible = true;
        }
        setContentVisible(contentVisible, this.adapter.items.isEmpty());
        return contentView;
    }

    @Override // android.app.Fragment
    public void onDestroyView() {
        // During a configuration change the update task is left to finish, because it updates the
        // retained adapter.
        if (!this.configurationChanging) {
            if (this.updateTask != null && this.updateTask.getStatus() == AsyncTask.Status.RUNNING) {
                this.updateTask.cancel(true);
            }
        }
        this.recyclerView = null;
        super.onDestroyView();
    }

    @Override // com.evvania.events.EventHandler
    public void onEvent(Object event) {
        // The event must be a QuarantineAction; any other type fails the cast with
        // ClassCastException.
        this.executorPair.primaryExecutor.execute(new QuarantineEventRunnable(this, (QuarantineAction)event));
    }

    @Override // android.app.Fragment
    public void onStart() {
        super.onStart();
        // onStop unregisters the context menu, so it is registered again on every start.
        registerForContextMenu(this.recyclerView);
        if (!this.configurationChanging) {
            this.quarantineEventBus.addListener(this);
            startUpdateTask(UpdateTaskType.RefreshAll, null);
        }
        // Reset here so that a later ordinary stop and start unsubscribes, subscribes and
        // refreshes again.
        this.configurationChanging = false;
    }

    @Override // android.app.Fragment
    public void onStop() {
        super.onStop();
        // Must be read in onStop, while the activity still reports whether it is being recreated.
        this.configurationChanging = getActivity().isChangingConfigurations();
        if (!this.configurationChanging) {
            this.quarantineEventBus.removeListener(this);
        }
        unregisterForContextMenu(this.recyclerView);
    }
}
