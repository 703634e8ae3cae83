package app.folders;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import folderpicker.PathActions;

/**
 * Shows the breadcrumbs of the open folder in a horizontal list. Retained across configuration
 * changes, so the adapter and its segments survive view recreation.
 */
public final class FolderNavigationFragment extends Fragment {
    public final FolderNavigationAdapter adapter = new FolderNavigationAdapter();
    public RecyclerView recyclerView;
    private PathActions callback;

    public FolderNavigationFragment() {
    }

    public FolderNavigationFragment(int ignored) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setRetainInstance(true);
        recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext(), RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter.callback = callback;
    }

    public PathActions getCallback() {
        return callback;
    }

    public void setCallback(PathActions callback) {
        this.callback = callback;
        adapter.callback = callback;
    }
}
