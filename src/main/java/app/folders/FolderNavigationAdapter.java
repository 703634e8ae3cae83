package app.folders;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.AdapterListUpdateCallback;
import androidx.recyclerview.widget.RecyclerView;

import folderpicker.PathActions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Breadcrumbs of the open folder, one item per path segment. A click on a segment selects the
 * folder it ends.
 *
 * <p>Without {@link #rootPath}, segments are the parts of an absolute path, the first being the
 * empty name of "/". With a root path, the first segment names that root and the others follow
 * it.
 */
public final class FolderNavigationAdapter extends RecyclerView.Adapter<FolderNavigationAdapter.SegmentHolder> {
    public final ArrayList<String> segments = new ArrayList<>();
    public final AdapterListUpdateCallback listUpdateCallback = new AdapterListUpdateCallback(this);
    public String rootPath;
    public PathActions callback;

    /** Splits a path at '/', keeping the empty name before a leading '/'. */
    public static List<String> splitPath(String path) {
        String[] parts = path.split("/");
        if (parts.length == 0) {
            return new ArrayList<>(Arrays.asList(""));
        }
        return new ArrayList<>(Arrays.asList(parts));
    }

    public int getLastIndex() {
        return segments.size() - 1;
    }

    /** The folder that the segment at position ends. */
    public String pathAt(int position) {
        StringBuilder path = new StringBuilder(rootPath != null ? rootPath : "");
        for (int i = rootPath != null ? 1 : 0; i <= position; i++) {
            if (i > 0) {
                path.append('/');
            }
            path.append(segments.get(i));
        }
        return path.length() == 0 ? "/" : path.toString();
    }

    @Override
    public SegmentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SegmentHolder(new TextView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(SegmentHolder holder, int position) {
        String name = segments.get(position);
        holder.name.setText(name.isEmpty() ? "/" : name);
        holder.name.setOnClickListener(v -> {
            int current = holder.getBindingAdapterPosition();
            if (callback != null && current != RecyclerView.NO_POSITION) {
                callback.selectPath(pathAt(current));
            }
        });
    }

    @Override
    public int getItemCount() {
        return segments.size();
    }

    public static final class SegmentHolder extends RecyclerView.ViewHolder {
        public final TextView name;

        SegmentHolder(TextView name) {
            super(name);
            this.name = name;
        }
    }
}
