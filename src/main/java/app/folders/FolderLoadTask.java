package app.folders;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;

import com.dorrarex.view.StringResourceIds;
import com.norsavia.antivirus.impl.BasesStorage;

import comparators.ItemComparator;

import kotlin.text.StringsKt;

import app.log.AppLog;
import app.logging.Logger2;
import app.remote.PendingRequest;
import app.storage.AppComponentHelper;
import app.storage.StorageUtils;
import app.strings.StringUtils2;
import app.text.AlarmEventUtils;
import app.updater2.ByteBufferHandler;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

/**
 * Builds either the storage-root list or one folder's contents in the background. onPreExecute and
 * onPostExecute reset the adapter's items and selection on the UI thread.
 */
public final class FolderLoadTask extends AsyncTask {
    public final FileSelectionFragment fragment;
    public final boolean rootMode;

    public FolderLoadTask(FileSelectionFragment fsf, boolean rootMode) {
        super();
        this.fragment = fsf;
        this.rootMode = rootMode;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        // Holds a single path. In root mode it is null and not read.
        String[] paths = (String[]) params;

        ArrayList sdkList = StorageUtils.loadSdkList();

        ArrayList entries;

        if (!this.rootMode) {
            String path = paths[0];

            entries = new ArrayList(30);

            File rootFile = new File(path);

            // An unreadable folder is still tried on API 24 and above when the p_2.I check on its
            // path passes.
            if (rootFile.canRead() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && StringsKt.equals(File.separator, path, false)) {
                // Double-checked creation under the class lock, so concurrent loads create only
                // one instance.
                if (AppComponentHelper.INSTANCE == null) {
                    synchronized (AppComponentHelper.class) {
                        if (AppComponentHelper.INSTANCE == null) {
                            AppComponentHelper.INSTANCE = new AppComponentHelper(0);
                        }
                    }
                }

                AppComponentHelper.INSTANCE.getClass();

                BasesStorage bases = BasesStorage.getInstance();
                bases.getClass();

                File[] files;
                files = rootFile.listFiles();

                if (files == null || files.length == 0) {
                    // Ask the bases storage for the folder's contents when the file system lists none
                    PendingRequest request = bases.dbHandle.createCall();

                    request.writeInt(4);
                    request.writeString(rootFile.getAbsolutePath());

                    ByteBufferHandler buf = request.awaitReply(null);

                    // check reply null
                    if (buf != null && buf.hasNonZeroInt()) {
                        // The reply holds a count, then for each item a type index and a padded
                        // path string.
                        int itemCount = buf.readInt();
                        if (itemCount > 0) {
                            ArrayList foundFiles = new ArrayList(itemCount);

                            for (int itemIndex = 0; itemIndex < itemCount; ++itemIndex) {
                                int typeInteger = buf.readInt();
                                BasesStorage.ItemType[] itemTypes = BasesStorage.ItemType.values();
                                // A type index outside the enum throws
                                // ArrayIndexOutOfBoundsException. A type other than File or Folder
                                // throws IllegalStateException.
                                BasesStorage.ItemType itemType = itemTypes[typeInteger];
                                String itemPath = buf.readPaddedString();
                                File file = new File(itemPath);

                                switch (itemType) {
                                    case File:
                                        // A reported item is kept only if the local file system
                                        // agrees on its kind.
                                        if (file.isFile()) {
                                            foundFiles.add(file);
                                        }
                                        break;
                                    case Folder:
                                        if (file.isDirectory()) {
                                            foundFiles.add(file);
                                        }
                                        break;
                                    default:
                                        String message = "Unsupported item type: " + itemType;
                                        throw new IllegalStateException(message);
                                }
                            }

                            Object[] result = foundFiles.toArray(new File[foundFiles.size()]);

                            files = (File[]) result;
                        }
                    }
                }

                if (files != null) {
                    int fileCount = files.length;
                    int fileIndex = 0;

                    // Cancellation is checked after each entry, so a cancelled load stops early.
                    while (fileIndex < fileCount) {
                        File file = files[fileIndex];
                        String fileName = file.getName();
                        FileListEntry fileEntry = new FileListEntry(file, fileName);
                        entries.add(fileEntry);

                        if (this.isCancelled()) {
                            break;
                        }
                        ++fileIndex;
                    }

                    // Only a listing that was not cancelled gets sorted
                    if (fileIndex >= fileCount) {
                        Collections.sort(entries, new ItemComparator(2));
                    }
                }
            }

            // Entries under a storage root are returned unfiltered
            Iterator rootIterator = sdkList.iterator();
            while (rootIterator.hasNext()) {
                String root = (String) rootIterator.next();
                // This is a plain string prefix test. Any path under a root returns here, before
                // the exclusion pass.
                if (path.startsWith(root)) {
                    return entries;
                }
            }

            Iterator iter = entries.iterator();

            // Only directories are checked. Removing through the iterator avoids
            // ConcurrentModificationException.
            while (iter.hasNext() && !this.isCancelled()) {
                FileListEntry nextEntry = (FileListEntry) iter.next();

                if (nextEntry.isDirectory) {
                    String entryPath = nextEntry.path;
                    String canonicalPath;
                    try {
                        File entryFile = new File(entryPath);
                        canonicalPath = entryFile.getCanonicalPath();
                    } catch (IOException e) {
                        String msg = AlarmEventUtils.joinStrings("Can't generate the canonical path for ", entryPath);
                        String tag = Logger2.makeTag("j");

                        Logger2 logger = Logger2.getInstance();
                        Set sinks = (Set) logger.sinks;

                        Iterator sinkIterator = sinks.iterator();

                        while (sinkIterator.hasNext()) {
                            ((AppLog) sinkIterator.next()).error(tag, msg, e);
                        }

                        // Without a canonical path, only an exact match against the excluded list
                        // can remove the entry.
                        canonicalPath = null;
                    }

                    String[] excludedPaths = FileSelectionFragment.excludedPaths;

                    // The bound 5 is the length of FileSelectionFragment.excludedPaths. The loop
                    // must change if that array changes.
                    for (int idx = 0; idx < 5; ++idx) {
                        String excludedPath = excludedPaths[idx];
                        // The canonical path resolves links, so a folder that links into an
                        // excluded tree is also dropped.
                        boolean isPrefixMatch = StringUtils2.isNotEmpty(canonicalPath)
                                && canonicalPath.startsWith(excludedPath);
                        boolean isExactMatch = entryPath.equals(excludedPath);

                        if (isExactMatch || isPrefixMatch) {
                            iter.remove();
                            break;
                        }
                    }
                }
            }
        } else {
            // Root mode lists one entry for the file-system root, then one entry per storage root.
            entries = new ArrayList(5);

            String path = File.separator;

            int deviceNameId = StringResourceIds.device_memory_folder_name;
            String deviceName = this.fragment.getString(deviceNameId);
            FileListEntry deviceEntry = new FileListEntry(path, 0, deviceName);
            entries.add(deviceEntry);

            int rootIndex = 0;

            while (rootIndex < sdkList.size()) {

                // The first storage root counts as internal unless external storage is removable.
                // Every later root counts as external.
                boolean external = rootIndex > 0 || Environment.isExternalStorageRemovable();

                String rootPath = (String) sdkList.get(rootIndex);
                // 1 marks internal and 2 external, but FileListEntry ignores this value.
                int rootType = external ? 2 : 1;

                int id;
                if (external) {
                    id = StringResourceIds.external_memory_folder_name;
                } else {
                    id = StringResourceIds.internal_memory_folder_name;
                }

                String rootName = this.fragment.getString(id);

                FileListEntry rootEntry = new FileListEntry(rootPath, rootType, rootName);

                entries.add(rootEntry);
                ++rootIndex;
            }
        }

        return entries;
    }

    /**
     * Runs on the UI thread. The selection is cleared and the listener told 0 before the items are
     * swapped. An empty result shows the empty text.
     */
    @Override
    public final void onPostExecute(Object args) {
        Collection items = (Collection) args;

        super.onPostExecute(items);

        boolean empty = items.isEmpty();
        this.fragment.setLoadingState(true, empty);

        FileListAdapter adapter = this.fragment.adapter;

        adapter.showingRoots = this.rootMode;
        adapter.selection.value = -1;
        adapter.selectionListener.onSelectionStateChanged(0);

        adapter.items.clear();
        adapter.items.addAll(items);
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows the spinner and empties the list before the background work starts, so the previous
     * folder is not left on screen.
     */
    @Override
    public final void onPreExecute() {
        super.onPreExecute();

        this.fragment.setLoadingState(false, false);

        FileListAdapter adapter = this.fragment.adapter;

        adapter.showingRoots = false;
        adapter.selection.value = -1;
        adapter.selectionListener.onSelectionStateChanged(0);
        if (!adapter.items.isEmpty()) {
            adapter.items.clear();
            adapter.notifyDataSetChanged();
        }
    }
}
