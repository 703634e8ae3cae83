package com.evvania.antivirus.ui;

import actions.QuarantineActionThread;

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

import app.core3.ApplicationComponent;

import com.evvania.antivirus.QuarantineEvent;
import com.evvania.events.EventHandler;
import com.evvania.settings.AppCompatPreferenceActivity;

import appcomponent.AppComponentHolder;

import app.di.ComponentHolder;

import dispatch.BackgroundDispatcher;

import java.util.concurrent.Executor;

import injection.Injector;

import app.quarantine.QuarantineItem;

import java.util.ArrayList;

import app.antivirus.QuarantineAction;
import app.antivirus.QuarantineEventBus;
import app.antivirus.QuarantineStore;
import com.evvania.R;

/**
 * Retained across configuration changes. It lists quarantined items and reloads them on quarantine
 * events.
 */
public class QuarantineListFragment extends Fragment implements EventHandler {
    public static final int STATE_NONE = 0;
    public BackgroundDispatcher backgroundExecutor;
    public boolean changingConfigurations;
    public QuarantineEventBus eventBus;
    public QuarantineStore quarantineStore;
    public RecyclerView recyclerView;
    public ProgressBar progressBar = null;
    public View emptyView = null;
    public QuarantineListAdapter adapter = null;
    public QuarantineActionThread actionTask = null;
    public QuarantineUpdateTask refreshTask = null;
    public Executor taskExecutor = null;

    public enum UpdateTaskType {
        RefreshAll,
        ItemAdded,
        ItemRemoved,
        ListCleared
    }

    /**
     * With loaded false only the progress bar shows. With loaded true either the list or the empty
     * text shows.
     */
    public final void showContent(boolean loaded, boolean empty) {
        if (loaded) {
            int emptyVisibility = 8;
            this.recyclerView.setVisibility(empty ? 8 : 0);
            View view = this.emptyView;
            if (empty) {
                emptyVisibility = 0;
            }
            view.setVisibility(emptyVisibility);
            this.progressBar.setVisibility(View.GONE);
            return;
        }
        this.recyclerView.setVisibility(View.GONE);
        this.emptyView.setVisibility(View.GONE);
        this.progressBar.setVisibility(View.VISIBLE);
    }

    public final void startUpdateTask(UpdateTaskType updateTaskType, QuarantineItem item) {
        // At most one refresh task is meant to run, and the field holds the latest one.
        QuarantineUpdateTask updateTask = this.refreshTask;
        if (updateTask != null && updateTask.getStatus() == AsyncTask.Status.RUNNING) {
            // A partial update cannot be applied on top of a cancelled one, so reload everything.
            this.refreshTask.cancel(true);
            updateTaskType = UpdateTaskType.RefreshAll;
        }
        QuarantineUpdateTask newTask = new QuarantineUpdateTask(this, updateTaskType, item);
        this.refreshTask = newTask;
        newTask.executeOnExecutor(this.taskExecutor, new Void[0]);
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        if (getActivity() instanceof AppCompatPreferenceActivity) {
            AppCompatPreferenceActivity appCompatPreferenceActivity = (AppCompatPreferenceActivity) getActivity();
            int titleId = common.R.id.toolbar_title;
            // When the toolbar shows a subtitle, the quarantine caption goes into the subtitle
            // view instead of the title.
            if (appCompatPreferenceActivity.hasSubtitle()) {
                titleId = common.R.id.toolbar_subtitle;
            }
            ((TextView) appCompatPreferenceActivity.delegate.b(titleId)).setText(getString(common.R.string.str_array_settings_groups_short_captions_quarantine));
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        ComponentHolder.INSTANCE.getClass();
        ApplicationComponent component = AppComponentHolder.getComponent();
        ComponentHolder.INSTANCE.getClass();
        ApplicationComponent component2 = AppComponentHolder.getComponent();
        QuarantineStore store = (QuarantineStore) component2.quarantineStoreProvider.get();
        Injector.checkNotNull(store);
        this.quarantineStore = store;
        Executor executor = (Executor) component.taskExecutorProvider.get();
        Injector.checkNotNull(executor);
        this.taskExecutor = executor;
        QuarantineEventBus eventSource = (QuarantineEventBus) component2.quarantineEventSourceProvider.get();
        Injector.checkNotNull(eventSource);
        this.eventBus = eventSource;
        BackgroundDispatcher dispatcher = component.backgroundDispatcher();
        Injector.checkNotNull(dispatcher);
        this.backgroundExecutor = dispatcher;
        // Retaining the instance keeps the adapter, tasks and event registration alive through
        // activity recreation.
        setRetainInstance(true);
        super.onAttach(activity);
    }

    @Override
    public final boolean onContextItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == R.id.itemRestore) {
            QuarantineListAdapter listAdapter = this.adapter;
            // Acts on the adapter's selected position, which starts at -1 until a row is chosen.
            this.actionTask = new QuarantineActionThread(this, QuarantineEvent.ActionType.Restore, listAdapter.getItemAt(listAdapter.selectedPosition));
        } else if (itemId == R.id.itemDelete) {
            QuarantineListAdapter listAdapter = this.adapter;
            this.actionTask = new QuarantineActionThread(this, QuarantineEvent.ActionType.Destroy, listAdapter.getItemAt(listAdapter.selectedPosition));
        } else if (itemId == R.id.itemDeleteAll) {
            // ClearAll acts on the whole list and takes no item.
            this.actionTask = new QuarantineActionThread(this, QuarantineEvent.ActionType.ClearAll, null);
        } else {
            throw new IllegalArgumentException("Unhandled menu item in quarantine list" + menuItem);
        }
        this.taskExecutor.execute(this.actionTask);
        // Switches to the progress state while the action runs.
        showContent(false, false);
        return true;
    }

    @Override
    public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
        getActivity().getMenuInflater().inflate(R.menu.kms_menu_quarantine, contextMenu);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The adapter is created once. Recreated views reuse it together with its items.
        if (this.adapter == null) {
            QuarantineListAdapter listAdapter = new QuarantineListAdapter();
            listAdapter.selectedPosition = -1;
            listAdapter.items = new ArrayList();
            this.adapter = listAdapter;
        }
        View inflate = layoutInflater.inflate(R.layout.quarantine_list_fragment, viewGroup, false);
        this.recyclerView = (RecyclerView) inflate.findViewById(R.id.quarantine_list);
        this.recyclerView.setHasFixedSize(true);
        getActivity();
        this.recyclerView.setLayoutManager(new LinearLayoutManager(1));
        this.recyclerView.setAdapter(this.adapter);
        this.emptyView = inflate.findViewById(R.id.textNoFiles);
        this.progressBar = (ProgressBar) inflate.findViewById(R.id.progressBar);
        // Content shows only if no refresh is running and no action thread is alive. Otherwise the
        // progress bar stays.
        boolean actionIdle = true;
        QuarantineUpdateTask updateTask = this.refreshTask;
        boolean refreshRunning = updateTask != null && updateTask.getStatus() == AsyncTask.Status.RUNNING;
        Thread actionThread = this.actionTask;
        if (actionThread != null && actionThread.isAlive()) {
            actionIdle = false;
        }
        showContent(!refreshRunning && actionIdle, this.adapter.items.isEmpty());
        return inflate;
    }

    @Override
    public final void onDestroyView() {
        // During a configuration change the refresh keeps running so its result lands in the new
        // view.
        if (!this.changingConfigurations) {
            QuarantineUpdateTask updateTask = this.refreshTask;
            if (updateTask != null && updateTask.getStatus() == AsyncTask.Status.RUNNING) {
                this.refreshTask.cancel(true);
            }
        }
        // Drops the view so the retained fragment does not hold a destroyed view.
        this.recyclerView = null;
        super.onDestroyView();
    }

    @Override
    public final void onEvent(Object obj) {
        QuarantineAction event = (QuarantineAction) obj;
        // Handling moves to the background dispatcher. Any event other than QuarantineChangedEvent
        // fails the cast.
        this.backgroundExecutor.executor.execute(new QuarantineEventRunnable(0, this, event));
    }

    @Override
    public final void onStart() {
        super.onStart();
        registerForContextMenu(this.recyclerView);
        // After a configuration change the registration and data survive, so neither is redone.
        // Registering before the refresh means a change during loading restarts a full reload.
        if (!this.changingConfigurations) {
            this.eventBus.addListener(this);
            startUpdateTask(UpdateTaskType.RefreshAll, null);
        }
        this.changingConfigurations = false;
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Recorded here, and read by onDestroyView and the next onStart.
        boolean isChangingConfigurations = getActivity().isChangingConfigurations();
        this.changingConfigurations = isChangingConfigurations;
        if (!isChangingConfigurations) {
            // Stays registered across a configuration change because the instance is retained.
            this.eventBus.removeListener(this);
        }
        unregisterForContextMenu(this.recyclerView);
    }
}
