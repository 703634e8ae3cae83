/*
 * Shows a browsable list of storage roots and folders, loads each level on a background task, and
 * forwards folder opens and selection changes to listeners set on its public fields. The instance
 * is retained, so the adapter and the last load request outlive the view. onViewCreated either
 * creates the adapter and loads the roots, or reattaches the kept adapter. loadFolder cancels a
 * running load before it starts a new FolderLoadTask, and it records the path and mode so a load
 * cancelled along with the old view can be run again. setLoadingState switches between the
 * progress bar, the list and the empty text.
 */
package app.folders;

import android.app.Fragment;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvania.LayoutIds;
import com.evvania.ViewIds;
import com.evvania.kmsshared.ThreadFactories;

import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class FileSelectionFragment extends Fragment implements FolderOpenListener, SelectionListener {

    public static final String[] excludedPaths =
            new String[]{"/sys", "/proc", "/dev", "/debug", "/mnt/debugfs"};
    public TextView emptyText;
    public FolderOpenListener folderOpenListener;
    public ProgressBar progressBar;
    public FileListAdapter adapter;
    public FolderLoadTask loadTask;
    public RecyclerView recyclerView;
    public SelectionListener selectionListener;
    private String loadPath;
    private boolean loadRootMode;

    public FileSelectionFragment() {}

    public FileSelectionFragment(int ignored) {}

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        // Retaining the instance keeps adapter, loadTask, loadPath and loadRootMode when the
        // activity is recreated; only the views are rebuilt.
        this.setRetainInstance(true);
        return inflater.inflate(LayoutIds.file_selection_list_fragment, container, false);
    }

    @Override
    public final void onDestroyView() {
        FolderLoadTask task = this.loadTask;
        // Only a task that is still running is cancelled. onViewCreated then sees the cancelled
        // task and restarts the same load.
        if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
            task.cancel(true);
        }
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.recyclerView = (RecyclerView) view.findViewById(android.R.id.list);
        this.emptyText = (TextView) view.findViewById(ViewIds.noFilesText);
        this.progressBar = (ProgressBar) view.findViewById(ViewIds.progressBar);
        RecyclerView list = this.recyclerView;
        list.setHasFixedSize(true);
        RecyclerView listView = this.recyclerView;
        this.getActivity();
        // 1 is LinearLayoutManager.VERTICAL and false means not reversed.
        listView.setLayoutManager(new LinearLayoutManager(getActivity(), 1, false));
        FileListAdapter existingAdapter = this.adapter;
        // On first creation the storage roots are loaded. On recreation the retained items are
        // shown again without a reload, unless the last load was cancelled with the old view.
        if (existingAdapter == null) {
            Context appContext = this.getActivity().getApplicationContext();
            FileListAdapter newAdapter = new FileListAdapter(appContext, this, this);
            this.adapter = newAdapter;
            this.recyclerView.setAdapter(newAdapter);
            this.loadFolder(null, true);
        } else {
            this.recyclerView.setAdapter(existingAdapter);
            if (this.loadTask != null && this.loadTask.isCancelled()) {
                this.loadFolder(this.loadPath, this.loadRootMode);
                return;
            }
            FileListAdapter adapter = this.adapter;
            ArrayList items = adapter.items;
            int itemCount = items.size();

            // The kept items are shown as loaded; if there are zero items, the empty text appears
            // in place of the list.
            this.setLoadingState(true, itemCount == 0);
        }
    }

    public final void loadFolder(String path, boolean rootMode) {
        FolderLoadTask task = this.loadTask;

        if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
            task.cancel(true);
        }

        // The task receives the mode here and the path below as its only parameter; a null path
        // with root mode is used for the storage roots.
        task = new FolderLoadTask(this, rootMode);
        this.loadTask = task;
        this.loadPath = path;
        this.loadRootMode = rootMode;

        // Each load gets its own single-thread executor. shutdown() stops new submissions but lets
        // the submitted task run, and the thread ends once the task finishes.
        ExecutorService executor = Executors.newSingleThreadExecutor(ThreadFactories.defaultFactory);
        String[] taskParams = new String[]{path};

        task.executeOnExecutor(executor, taskParams);
        executor.shutdown();
    }

    /**
     * With loaded false, only the progress bar shows. With loaded true, the progress bar is hidden
     * and emptyState chooses between showing the list and showing the empty text.
     */
    public final void setLoadingState(boolean loaded, boolean emptyState) {
        int emptyVisibility = View.VISIBLE;

        if (loaded) {
            RecyclerView list = this.recyclerView;

            int visVal;
            if (emptyState) {
                visVal = View.GONE;
            } else {
                visVal = View.VISIBLE;
            }

            list.setVisibility(visVal);

            TextView empty = this.emptyText;

            if (!emptyState) {
                emptyVisibility = View.GONE;
            }

            empty.setVisibility(emptyVisibility);

            ProgressBar progress = this.progressBar;
            progress.setVisibility(View.GONE);
        } else {
            TextView empty = this.emptyText;
            empty.setVisibility(View.GONE);

            RecyclerView list = this.recyclerView;
            list.setVisibility(View.GONE);

            ProgressBar progress = this.progressBar;
            progress.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onFolderOpened(String path, String name) {
        FolderOpenListener listener = this.folderOpenListener;

        // Opening a folder both notifies the listener and loads that folder, and it does so only
        // when a listener is set; without one, a tap on the folder icon does nothing.
        if (listener != null) {
            listener.onFolderOpened(path, name);
            this.loadFolder(path, false);
        }
    }

    @Override
    public final void onSelectionStateChanged(int selectedItems) {
        SelectionListener listener = this.selectionListener;

        // Passes on the 1 or 0 that the adapter reports when the selection appears or disappears.
        if (listener != null) {
            listener.onSelectionStateChanged(selectedItems);
        }
    }
}
