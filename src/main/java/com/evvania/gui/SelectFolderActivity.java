/*
 * Lets the user browse attached storages and their folders in a list and pick a folder; subclasses
 * act on the choice through onUserAction and set the list size through getItemCount. onCreate must
 * run first: it sets the layout and icon resource ids, the adapter, the storage roots and the
 * click listener, which helper classes read through the static accessors. setCurrentPath either
 * refreshes the roots page (null path) or runs folderLoader on a single background thread. That
 * task uses loadFolderContents, which builds sorted folder and file names and posts them back to
 * the UI thread through FolderListUpdater.
 */
package com.evvania.gui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsavia.shared.SdkUtils;
import com.evvania.R;

import java.io.File;
import java.util.ArrayList;
import java.util.TreeSet;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.FinishActivityClickListener;
import unnamed.ScanFilesStarter;
import unnamed.ButtonFocusKeyListener;
import unnamed.FolderListUpdater;
import unnamed.HideProgressRunnable;
import unnamed.FolderScanTask;
import unnamed.FolderNavigationClickListener;
import unnamed.FolderListAdapter;

/**
 * Base activity for selecting a folder.
 *
 */
public abstract class SelectFolderActivity extends KMSBaseListActivity implements View.OnFocusChangeListener, AdapterView.OnItemSelectedListener {
    /**
     * Shared zero-length array, used as the toArray target and as the result for an unreadable
     * folder.
     */
    private static final String[] EMPTY_STRINGS = new String[0];
    private static String separator = File.separator;

    /**
     * True if at storage roots page.
     */
    public boolean atStorageRoots;
    /**
     * Paths to the attached storages.
     */
    public ArrayList<String> storagePaths;
    /**
     * Current folder path.
     */
    public String currentPath;
    /**
     * Sorted subfolder names of the current folder, filled on the UI thread after a load;
     * getPathAt indexes it when not at storage roots.
     */
    public String[] folderNames;
    public String[] fileNames;
    private LayoutInflater inflater;
    private LinearLayout progressLayout;
    /**
     * Set only through setFolderNames; getFolderName indexes it by list position minus the folder
     * count.
     */
    private String[] pendingFolderNames;
    private FolderListAdapter listAdapter;

    /**
     * Skips reloading the current folder on the first window focus change.
     */
    private boolean skipNextFocus = true;

    /**
     * One worker thread, so folder loads run one after another and never overlap; shutting it down
     * in onDestroy also ends a listing in progress.
     */
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    public final AtomicBoolean scanCancelled = new AtomicBoolean();

    private TextView progressText;
    private String readFolderTemplate;

    private FolderNavigationClickListener itemClickListener;
    private final FolderScanTask folderLoader = new FolderScanTask(this);
    private int backItemLayout;
    private int itemLayout;
    private int hardBackDisabledIcon;
    private int hardBackIcon;
    private int phoneIcon;
    private int cardIcon;
    private int folderIcon;
    private int fileIcon;

    /**
     * Static accessors give helper classes in another package the private state that onCreate sets
     * up.
     */
    public static View.OnClickListener getItemClickListener(SelectFolderActivity a) {
        return a.itemClickListener;
    }

    /**
     * The same key listener goes on both the back button and its row, so both handle keys the same
     * way.
     */
    public static void bindBackKeys(SelectFolderActivity a, View item) {
        View scan_btn = item.findViewById(R.id.ScanBtn);
        View back_btn = item.findViewById(R.id.BackBtn);
        ButtonFocusKeyListener key_listener = new ButtonFocusKeyListener(a, scan_btn, back_btn);
        back_btn.setOnKeyListener(key_listener);
        item.setOnKeyListener(key_listener);
    }

    public static void updatePath(SelectFolderActivity a, String cp) {
        a.setCurrentPath(cp);
    }

    /**
     * Runs on the executor thread. Subfolders whose absolute path exactly equals an excluded entry
     * are left out; both name sets are TreeSets, so results come out sorted and with no
     * duplicates. An unreadable folder gives two empty arrays rather than an error, so the list is
     * shown empty.
     */
    public static void loadFolderContents(SelectFolderActivity a, String folderPath, String[] excluded, boolean recursive) {
        File folder = new File(folderPath);
        boolean can_read;
        String[] folderNames, fileNames;

        can_read = folder.canRead();
        if (can_read) {
            TreeSet<String> treeFolders = new TreeSet<String>();
            TreeSet<String> treeFiles = new TreeSet<String>();
            for (String str_fname : folder.list()) {
                // Checked before each entry, so after onDestroy the loop stops and no update is
                // posted to a finished activity.
                if (a.executor.isTerminated() || a.executor.isShutdown()) {
                    return;
                }
                File path = new File(folderPath, str_fname);
                if (path.isDirectory()) {
                    if (excluded != null) {
                        String fullPath = path.getAbsolutePath();
                        boolean skip = false;
                        for (String exPath : excluded) {
                            if (fullPath.equals(exPath)) {
                                skip = true;
                                break;
                            }
                        }
                        if (skip) {
                            continue;
                        }
                    }
                    treeFolders.add(str_fname);
                } else {
                    treeFiles.add(str_fname);
                }
            }
            folderNames = treeFolders.toArray(EMPTY_STRINGS);
            fileNames = treeFiles.toArray(EMPTY_STRINGS);
        } else {
            folderNames = EMPTY_STRINGS;
            fileNames = EMPTY_STRINGS;
        }
        // List views may only be changed on the UI thread, so the results are handed to it rather
        // than applied here.
        a.runOnUiThread(new FolderListUpdater(a, folderNames, fileNames));
    }

    /**
     * Posted to the UI thread so background code can show or hide the progress views.
     */
    public static void setProgressVisible(SelectFolderActivity a, boolean visible) {
        a.runOnUiThread(new HideProgressRunnable(a, visible));
    }

    public static String[] setFolderNames(SelectFolderActivity a, String[] folderNames) {
        return a.pendingFolderNames = folderNames;
    }

    public static ArrayList getStoragePaths(SelectFolderActivity a) {
        return a.storagePaths;
    }

    /**
     * Binds one listener to the inner scan button and to the view that holds it.
     */
    public static void bindScanKeys(SelectFolderActivity a, View btnScan) {
        View b = btnScan.findViewById(R.id.ScanBtn);
        ButtonFocusKeyListener key_listener = new ButtonFocusKeyListener(a, b, btnScan);
        b.setOnKeyListener(key_listener);
        btnScan.setOnKeyListener(key_listener);
    }

    public static String[] getFolderNames(SelectFolderActivity a) {
        return a.pendingFolderNames;
    }

    public static int getBackItemLayout(SelectFolderActivity a) {
        return a.backItemLayout;
    }

    public static LayoutInflater getInflater(SelectFolderActivity a) {
        return a.inflater;
    }

    public static int getHardBackDisabledIcon(SelectFolderActivity a) {
        return a.hardBackDisabledIcon;
    }

    public static int getHardBackIcon(SelectFolderActivity a) {
        return a.hardBackIcon;
    }

    public static int getItemLayout(SelectFolderActivity a) {
        return a.itemLayout;
    }

    public static int getPhoneIcon(SelectFolderActivity a) {
        return a.phoneIcon;
    }

    public static int getCardIcon(SelectFolderActivity a) {
        return a.cardIcon;
    }

    public static int getFolderIcon(SelectFolderActivity a) {
        return a.folderIcon;
    }

    public static int getFileIcon(SelectFolderActivity a) {
        return a.fileIcon;
    }

    public static String getReadFolderTemplate(SelectFolderActivity a) {
        return a.readFolderTemplate;
    }

    public static TextView getProgressText(SelectFolderActivity a) {
        return a.progressText;
    }

    public static LinearLayout getProgressLayout(SelectFolderActivity a) {
        return a.progressLayout;
    }

    public static FolderListAdapter getListAdapter(SelectFolderActivity a) {
        return a.listAdapter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initContentView(R.layout.dialog_select_folder, 0);

        backItemLayout = R.layout.dialog_select_folder_backitem;
        itemLayout = R.layout.dialog_select_folder_item;
        hardBackDisabledIcon = R.drawable.kts_ico_hard_back_disabled_30;
        hardBackIcon = R.drawable.kts_ico_hard_back_30;
        phoneIcon = R.drawable.kts_ico_phone_30;
        cardIcon = R.drawable.kts_ico_card_30;
        folderIcon = R.drawable.kts_ico_folder_30;
        fileIcon = R.drawable.kts_ico_file_30;

        Button btnCancel = (Button) findViewById(R.id.dialog_negative_button);
        btnCancel.setVisibility(View.VISIBLE);
        btnCancel.setText(R.string.str_scan_files_cancel);
        btnCancel.setOnClickListener(new FinishActivityClickListener(this));
        getListView().setItemsCanFocus(true);
        getListView().setOnItemSelectedListener(this);

        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        progressLayout = (LinearLayout) findViewById(R.id.progress_layout);
        progressText = (TextView) progressLayout.findViewById(R.id.ProgressText);
        readFolderTemplate = getResources().getString(R.string.read_folder_template);
        // Starts with no data; the content arrives later through the adapter and the list updater.
        listAdapter = new FolderListAdapter(this, null);
        setListAdapter(listAdapter);
        ((TextView) findViewById(R.id.dialog_title_text_textview)).setText(R.string.str_av_select_folder_title);
        // The first page lists storage roots, not a folder.
        atStorageRoots = true;
        storagePaths = SdkUtils.getStoragePaths(false);
        itemClickListener = new FolderNavigationClickListener(this, new ScanFilesStarter(this));
    }

    /**
     * A null path only redraws the list (the roots page); any other path starts a background load
     * of that folder.
     */
    private void setCurrentPath(String cp) {
        currentPath = cp;
        if (currentPath == null) {
            listAdapter.notifyDataSetChanged();
        } else {
            executor.execute(folderLoader);
        }
    }

    public abstract void onUserAction(int action);

    /**
     * Returns the entry that follows the folder entries at the given list position.
     *
     * @return the entry, or null on the storage roots page or for a folder position
     */
    public final String getFolderName(int position) {
        // The index counts from the end of the folder entries. For example, with 3 folders,
        // position 5 gives index 2, while position 1 gives -1 and so returns null.
        int index = position - folderNames.length;
        return (!atStorageRoots && index >= 0) ? pendingFolderNames[index] : null;
    }

    /**
     * On the roots page, index 0 is the filesystem root and index i is storage path i - 1 with a
     * trailing separator; for example, index 2 gives the second storage path plus separator.
     * Inside a folder, the index selects a subfolder name.
     */
    public final String getPathAt(int intent_type) {
        return (atStorageRoots ? ((intent_type == 0) ? separator : storagePaths.get(intent_type - 1) + File.separator) : folderNames[intent_type]);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            // Each later gain of window focus reloads the current folder, so changes made while
            // the window was in the background show up. The first gain happens right after
            // creation and is skipped.
            if (!(skipNextFocus)) {
                setCurrentPath(currentPath);
            }
        }
        // Cleared on any focus change, including a loss, so only the very first event is skipped.
        skipNextFocus = false;
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onFocusChange(final View v, final boolean hasFocus) {
        // Undoes the selection set in onItemSelected when a row's view loses focus.
        if (!hasFocus) {
            TextView tv = (TextView) v.findViewById(R.id.TextView01);
            if (tv != null) {
                tv.setSelected(false);
            }
        }
    }

    /**
     * Public and not final, so subclasses may override it; here the back action is always allowed.
     */
    public boolean isBackEnabled() {
        return true;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapter, View view, int position, long id) {
        TextView tv = (TextView) view.findViewById(R.id.TextView01);
        if (tv != null) {
            tv.setSelected(true);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapter) {
    }

    public abstract int getItemCount();

    @Override
    public void onDestroy() {
        super.onDestroy();
        // shutdownNow interrupts the worker, and the shutdown check in loadFolderContents then
        // stops any listing still running.
        executor.shutdownNow();
    }

    public final String getCurrentPath() {
        return currentPath;
    }

}
