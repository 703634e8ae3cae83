/*
 * Settings detail screen that lists quarantined files in a paged window and lets the user restore
 * one, delete one or delete all through a context menu. Quarantine work runs in step() as a
 * ProgressTask behind a progress dialog, chosen by the operation field. onTaskEnd then posts
 * ActionResultRunnable to apply the outcome on the UI thread. items8 holds only a window starting
 * at positionOffset, guarded by itemsLock, while totalCount sets the row count. addItems appends
 * fetched pages, and reloadFromPosition refetches a window in LoaderThread. actionRunning admits
 * one user action at a time.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.norsavia.antivirus.QuarantineItemInfo;
import com.evvania.R;
import com.evvania.kmsshared.KMSApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Карантин
 *
 * @see SettingsDetailFragment
 * @see SettingsGroupFragment
 */
public class QuarantineFragment extends SettingsDetailFragment implements View.OnCreateContextMenuListener, ProgressTask {

    QuarantineAdapter adapter2 = null;
    /**
     * Cached window of items: index i holds the item at adapter position positionOffset + i. It is
     * read and changed under itemsLock.
     */
    ArrayList<QuarantineItemInfo> items8 = new ArrayList<>();

    /**
     * Quarantine size as last read from quarantineApi and used as the adapter row count, so it can
     * exceed items8.size().
     */
    AtomicInteger totalCount = new AtomicInteger(0);
    /**
     * Zero, as set in createView, disables the one-shot refresh in addItems; after that refresh
     * fires the value becomes -1.
     */
    volatile int notifyAtSize; // при таком размере массива items8 нужно дернуть UI

    String virusNameFormat = null;

    /**
     * Set from the start of step() until onTaskEnd, so a second step() call meanwhile returns
     * RESULT_INVALID_POSITION at once.
     */
    private AtomicBoolean requestRunning = new AtomicBoolean();
    /**
     * Taken when a context action is accepted. It is released by ActionResultRunnable, by a
     * dialog's No button or by any rejected action, and blocks new actions while held.
     */
    AtomicBoolean actionRunning = new AtomicBoolean();

    /**
     * Set at the end of createView; addItems posts its end-of-page refresh only once this is true.
     */
    private AtomicBoolean loadingEnabled = new AtomicBoolean();
    // совершаемые операции
    private int operation = QUARANTINE_OPERATION_LIST;
    /**
     * Outcome of the last step(), reset to false at its start and read by ActionResultRunnable
     * through isOperationOk.
     */
    private boolean operationResult = false;
    /**
     * Guards operation, operationResult and pendingAction, which the UI side writes and step()
     * reads.
     */
    private final Object stateLock = new Object();

    // pending action
    private PendingAction pendingAction;

    // объект для синхронизации работы с массивом
    final Object itemsLock = new Object();

    /**
     * Set in createView; step() and handleContextAction do no quarantine work while it is null.
     */
    QuarantineManager quarantineApi;

    ListView listView2 = null;
    private TextView emptyView = null;

    /**
     * Values of operation that select what step() does and which toast ActionResultRunnable shows
     * on failure.
     */
    static final int QUARANTINE_OPERATION_LIST = 1;
    static final int QUARANTINE_OPERATION_RESTORE = 2;
    static final int QUARANTINE_OPERATION_DELETE = 3;
    static final int QUARANTINE_OPERATION_DELETE_ALL = 4;

    /**
     * Returned by step() when another step is already running; also used as the invalid menu
     * position.
     */
    static final int RESULT_INVALID_POSITION = -1;
    static final int PROGRESS_DEFAULT = 100;

    /**
     * Dialog ids handled by createDialog and isCancelable.
     */
    private static final int DIALOG_DELETE_ITEM = 1;
    private static final int DIALOG_DELETE_ALL = 2;

    private DeleteDialogClickListener dialogClickListener = new DeleteDialogClickListener(this);
    private CancelClickListener cancelListener = new CancelClickListener(this);

    /**
     * Lets the first onVisibilityChanged call skip the adapter refresh.
     */
    private boolean initialLoad = true;
    /**
     * Set once by loadItems. addItems ignores pages until it is set, and LoaderThread posts its
     * refresh only when it is set.
     */
    final AtomicBoolean loadStarted = new AtomicBoolean();
    private boolean pendingRefresh = false;
    /**
     * True while a delete confirmation is pending; cleared by either button or by cancelling.
     */
    boolean deleting = false;

    private int fetchCount = 0;
    /**
     * Number of items fetched per page.
     */
    final static int PAGE_SIZE = 30;

    /**
     * Adapter position of items8[0]. step() resets it to 0, and LoaderThread moves it to the
     * smallest recent position.
     */
    int positionOffset = 0;
    /**
     * 0 until the first list load or a failed operation sets it to PAGE_SIZE.
     */
    int pageSize = 0;

    String loadingText = null;
    /**
     * Positions recently bound by the adapter, capped at pageSize - 3 and guarded by
     * positionsLock.
     */
    LinkedList<Integer> recentPositions = new LinkedList<>();
    Object positionsLock = new Object();
    /**
     * Size of the last page request; addItems posts a refresh when items8 reaches this size and
     * then sets it to 0.
     */
    int lastRequested = 0;

    /**
     * Current background loader; LoaderStopper reads and clears it under loaderLock.
     */
    LoaderThread loaderThread = null;
    Object loaderLock = new Object();

    /**
     * Конструктор
     *
     * @param inflater filler of layout views
     * @param fragment parent fragment
     */
    public QuarantineFragment(final LayoutInflater inflater, final SettingsGroupFragment fragment) {
        super(inflater, fragment);
        // Placeholder the adapter shows for rows outside the loaded window.
        loadingText = context.getString(R.string.str_av_additional_quarantine_loading);
    }

    /**
     * Sets up quarantineApi, the list, its header and the adapter; step() and handleContextAction
     * depend on quarantineApi and items8 being wired here.
     */
    @Override
    protected final View createView() {
        notifyAtSize = 0;

        quarantineApi = KMSApplication.getAntivirusController().threatTracker;
        virusNameFormat = context.getString(R.string.str_av_additional_quarantine_vir_fmt);
        View rootView = inflater.inflate(R.layout.kts_settings_detail_description, null);
        listView2 = (ListView) rootView.findViewById(R.id.settingsDetailListView);
        emptyView = (TextView) rootView.findViewById(R.id.textNoFiles);
        View header = new HeaderCaptionItem(context.getString(R.string.settings_detail_avquarantine_title),
                context.getString(R.string.settings_detail_avquarantine_subtitle),
                null, false).bindView(inflater, null, null, null);
        listView2.addHeaderView(header);
        adapter2 = new QuarantineAdapter(this);
        listView2.setAdapter(adapter2);

        // настройка скролл-листенера
        scrollListener = new ListScrollListener(this);

        listView2.setOnScrollListener(scrollListener);

        // Enabled only after the adapter is attached, so refreshes posted by addItems have a list
        // to update.
        loadingEnabled.getAndSet(true);

        // зарегистрировать контекстное меню
        fragment.registerForContextMenu(listView2);
        return rootView;
    }

    private ListScrollListener scrollListener;

    @Override
    public final void onDetailShown() {
    }

    /**
     * The single-item dialog formats its message with pendingAction.fileName, so
     * handleContextAction stores pendingAction before showDialog. Both dialogs share the same
     * button and cancel listeners.
     */
    @Override
    public final Dialog createDialog(final int id) {
        switch (id) {
            case DIALOG_DELETE_ITEM:
                PendingAction action = getPendingAction();
                String format = context.getString(R.string.str_av_additional_quarantine_delete_confirm);
                String message = String.format(format, action.fileName);
                return new AlertDialog.Builder(context)
                        .setTitle(R.string.str_av_additional_quarantine_delete_confirm_title)
                        .setMessage(message)
                        .setPositiveButton(R.string.str_av_additional_quarantine_delete_confirm_yes, dialogClickListener)
                        .setNegativeButton(R.string.str_av_additional_quarantine_delete_confirm_no, dialogClickListener)
                        .setOnCancelListener(cancelListener)
                        .create();
            case DIALOG_DELETE_ALL:
                return new AlertDialog.Builder(context)
                        .setTitle(R.string.str_av_additional_quarantine_deleteall_confirm_title)
                        .setMessage(R.string.str_av_additional_quarantine_deleteall_confirm)
                        .setPositiveButton(R.string.str_av_additional_quarantine_deleteall_confirm_yes, dialogClickListener)
                        .setNegativeButton(R.string.str_av_additional_quarantine_deleteall_confirm_no, dialogClickListener)
                        .setOnCancelListener(cancelListener)
                        .create();
            default:
                return null;
        }
    }

    @Override
    public final boolean isCancelable(final int id) {
        // Both delete confirmations are not cancelable; any other id defers to the parent.
        switch (id) {
            case DIALOG_DELETE_ITEM:
            case DIALOG_DELETE_ALL:
                return false;
            default:
                return super.isCancelable(id);
        }
    }

    @Override
    protected final void handleSelection(final int selectedItem) {
        // empty
    }

    /**
     * These getters read under stateLock because step() shares these fields with the UI-side
     * writers.
     */
    final int getOperation() {
        synchronized (stateLock) {
            return operation;
        }
    }

    final PendingAction getPendingAction() {
        synchronized (stateLock) {
            return pendingAction;
        }
    }

    final boolean isOperationOk() {
        synchronized (stateLock) {
            return operationResult;
        }
    }

    /**
     * Sorts recentPositions in place and returns the smallest, or 0 when empty; e.g. [14, 12, 13]
     * gives 12.
     */
    final int getMinRecentPosition() {
        int res = 0;
        synchronized (positionsLock) {
            if (recentPositions.size() > 0) {
                Collections.sort(recentPositions);
                res = recentPositions.getFirst();
            }
        }
        return res;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * Does the quarantine work for the current operation. LIST resets the window and fetches the
     * first page; RESTORE drops the cached row and then restores the file; DELETE removes it;
     * DELETE_ALL clears the quarantine. After that totalCount is refreshed and, if the operation
     * failed, the window is rebuilt from position 0. With no quarantineApi nothing runs and the
     * result stays false.
     */
    @Override
    public final int step() {
        if (!requestRunning.compareAndSet(false, true)) {
            return RESULT_INVALID_POSITION;
        }

        // Reset before any work, so a skipped operation reports failure.
        synchronized (stateLock) {
            operationResult = false;
        }

        if (quarantineApi != null) {
            switch (getOperation()) {
                case QUARANTINE_OPERATION_LIST:
                    positionOffset = 0;
                    pageSize = PAGE_SIZE;
                    synchronized (positionsLock) {
                        recentPositions.clear();
                    }
                    totalCount.set((int) quarantineApi.getQuarantineCount());
                    lastRequested = pageSize;
                    addItems(quarantineApi.getQuarantineItems(pageSize, positionOffset));
                    synchronized (stateLock) {
                        operationResult = true;
                    }
                    break;
                case QUARANTINE_OPERATION_RESTORE:
                    PendingAction action = getPendingAction();
                    synchronized (itemsLock) {
                        // The stored position is checked again because items8 may have changed
                        // since the menu opened.
                        if ((items8 != null) && (action.position >= 0) && (items8.size() > action.position)) {
                            items8.remove(action.position);
                        }
                    }
                    int res = quarantineApi.restoreFromQuarantine(action.quarantineName);
                    synchronized (stateLock) {
                        operationResult = (res == 0);
                    }
                    break;
                case QUARANTINE_OPERATION_DELETE:
                    action = getPendingAction();
                    res = quarantineApi.removeFromQuarantine(action.quarantineName);
                    synchronized (stateLock) {
                        // Besides 0, the result code -19 is also accepted as a successful removal.
                        operationResult = (res == 0 || res == -19);
                    }
                    break;
                case QUARANTINE_OPERATION_DELETE_ALL:
                    // Delete-all is reported as successful without checking a result.
                    quarantineApi.antivirus.clearQuarantine();
                    synchronized (stateLock) {
                        operationResult = true;
                    }
                    break;
            }

            totalCount.set((int) quarantineApi.getQuarantineCount());
            // After a failure the cached window is discarded and refetched from the start, so the
            // list matches the quarantine again.
            if (!isOperationOk()) {
                synchronized (itemsLock) {
                    items8.clear();
                }
                positionOffset = 0;
                synchronized (positionsLock) {
                    recentPositions.clear();
                }
                pageSize = PAGE_SIZE;
                lastRequested = pageSize;
                addItems(quarantineApi.getQuarantineItems(pageSize, positionOffset));
            }
        }

        return PROGRESS_DEFAULT;
    }

    @Override
    public final void finishWork() {
        // empty
    }

    /**
     * Hands the result to the UI thread, then releases requestRunning so the next step() can run.
     */
    @Override
    public final void onTaskEnd() {
        fragment.getActivity().runOnUiThread(new ActionResultRunnable(this));
        requestRunning.getAndSet(false);
    }

    /**
     * Does nothing until loadStarted is set. It refreshes totalCount and drops the page if items8
     * already holds pageSize + 3 or more items while the total exceeds pageSize; e.g. pageSize 30,
     * 33 cached and 50 total drops it. Otherwise it appends and may post refreshes.
     */
    public final void addItems(final List<QuarantineItemInfo> holder) {
        if (loadStarted.get()) {
            totalCount.set((int) quarantineApi.getQuarantineCount());
            int count;
            synchronized (itemsLock) {
                count = items8.size();
            }

            if (count >= pageSize + 3 && totalCount.get() > pageSize) {
                return;
            }

            synchronized (itemsLock) {
                items8.addAll(holder);
                count = items8.size();
            }

            // проверка необходимости обновления UI
            if ((notifyAtSize > 0) && (notifyAtSize == count)) {
                AppUtils.runOnUiThread(fragment, new NotifyDataRunnable(this));
                notifyAtSize = -1;
            }
            // Fires when the window reaches the requested size, e.g. a LoaderThread request of 36
            // filled with 36 items, and then clears lastRequested. It also fires when nothing is
            // pending and fewer than a page are cached.
            if (loadingEnabled.get() && ((count == lastRequested) || ((lastRequested == 0) && (count < pageSize)))) {
                lastRequested = 0;
                if (loadStarted.get()) {
                    AppUtils.runOnUiThread(fragment, new NotifyDataRunnable(this));
                }
            }
        }
    }

    @Override
    public void onCreateContextMenu(final ContextMenu menu, final View v, final ContextMenu.ContextMenuInfo menuInfo) {
        // Every long-pressed row gets the same quarantine menu; handleContextAction decides what
        // each item does.
        fragment.getActivity().getMenuInflater().inflate(R.menu.kms_menu_quarantine, menu);
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        // info.position is the list position of the pressed row and is treated as an adapter
        // position by handleContextAction.
        final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        return handleContextAction(item, info.position);
    }

    @Override
    public final void onVisibilityChanged(final boolean active) {
        // при повторном показе обновить список
        if (active && !initialLoad) {
            adapter2.notifyDataSetChanged();
        }
        initialLoad = false;
        super.onVisibilityChanged(active);
    }

    @Override
    public final boolean isReady() {
        return false;
    }

    /**
     * Accepts an action only if quarantineApi is set and actionRunning was free. It converts the
     * list position to an items8 index by subtracting positionOffset, e.g. 47 - 40 = 7. Delete and
     * delete-all store the operation and open a confirmation dialog, while restore stores it and
     * starts the progress dialog at once. Returns whether an operation was scheduled.
     */
    private boolean handleContextAction(final MenuItem item, final int itemPosition) {
        boolean operationScheduled = false;
        boolean startProgress = false;
        try {
            if (!(quarantineApi == null) && actionRunning.compareAndSet(false, true)) {

                QuarantineItemInfo item2 = null;

                int position = itemPosition - positionOffset; // внутренняя позиция

                switch (item.getItemId()) {

                    case R.id.itemDelete:
                        synchronized (itemsLock) {
                            // должно быть и так, но не помешает проверить
                            if ((items8 != null) && (itemPosition != RESULT_INVALID_POSITION) &&
                                    (position >= 0) && (items8.size() > position)) {
                                item2 = (QuarantineItemInfo) items8.get(position);
                            }
                        }

                        // Both names are needed: the dialog shows fileName and step() removes by
                        // quarantineName.
                        if ((itemPosition != RESULT_INVALID_POSITION) &&
                                (item2 != null) &&
                                (item2.mQuarantineName != null) && (item2.mFileName != null)) {
                            operationScheduled = true;
                            synchronized (stateLock) {
                                operation = QUARANTINE_OPERATION_DELETE;
                            }
                            PendingAction action = new PendingAction(this);
                            action.quarantineName = item2.mQuarantineName;
                            action.fileName = item2.mFileName;
                            action.position = position;
                            synchronized (stateLock) {
                                pendingAction = action;
                            }
                            deleting = true;
                            showDialog(DIALOG_DELETE_ITEM);
                        } else {
                            actionRunning.getAndSet(false);
                            operationScheduled = false;
                        }
                        break;

                    case R.id.itemDeleteAll:
                        int size = 0;
                        synchronized (itemsLock) {
                            if (items8 != null)
                                size = items8.size();
                        }

                        // Delete-all is offered only when some items are cached.
                        if (size > 0) {
                            operationScheduled = true;
                            synchronized (stateLock) {
                                operation = QUARANTINE_OPERATION_DELETE_ALL;
                            }
                            deleting = true;
                            showDialog(DIALOG_DELETE_ALL);
                        } else {
                            actionRunning.getAndSet(false);
                            operationScheduled = false;
                        }
                        break;

                    case R.id.itemRestore:
                        synchronized (itemsLock) {
                            // должно быть и так, но не помешает проверить
                            if ((items8 == null) || (itemPosition == RESULT_INVALID_POSITION) || (position < 0) || (items8.size() <= position)) {
                                actionRunning.getAndSet(false);
                                operationScheduled = false;
                                // This break leaves the switch from inside the synchronized block,
                                // releasing itemsLock with actionRunning already freed.
                                break;
                            }
                            item2 = (QuarantineItemInfo) items8.get(position);
                        }

                        if ((item2.mQuarantineName != null) && (item2.mFileName != null)) {
                            operationScheduled = true;
                            startProgress = true;
                            synchronized (stateLock) {
                                operation = QUARANTINE_OPERATION_RESTORE;
                            }
                            PendingAction action = new PendingAction(this);
                            action.quarantineName = item2.mQuarantineName;
                            action.fileName = item2.mFileName;
                            action.position = position;
                            synchronized (stateLock) {
                                pendingAction = action;
                            }
                        } else {
                            actionRunning.getAndSet(false);
                            operationScheduled = false;
                        }
                        break;

                    default:
                            actionRunning.getAndSet(false);
                            operationScheduled = false;
                }
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }

        // Only restore starts progress here; deletes start it from DeleteDialogClickListener after
        // confirmation.
        if (startProgress) { // progress start
            progressDialog.show();
        }
        return operationScheduled;
    }

    /**
     * Created by loadItems on the first load with an empty cache and reused for later actions.
     */
    ProgressDialogHelper progressDialog;

    @Override
    public final void onResume() {
        super.onResume();
        loadItems();
    }

    @Override
    public final void onDetailVisible(final boolean visible) {
        if (!visible) {
            loadItems();
        }
        super.onDetailVisible(visible);
    }

    /**
     * Runs its body once per fragment, guarded by loadStarted. The first call selects LIST and,
     * with nothing cached, shows a progress dialog whose step() fetches the first page; otherwise
     * it refreshes the adapter. Later calls only update the empty view.
     */
    private void loadItems() {
        if (loadStarted.compareAndSet(false, true)) {
            synchronized (stateLock) {
                operation = QUARANTINE_OPERATION_LIST;
            }

            if (items8.size() == 0) {
                progressDialog = new ProgressDialogHelper(fragment.getActivity(),
                        this, // task
                        0,
                        context.getString(R.string.str_av_additional_quarantine_progress));

                progressDialog.show();
            } else {
                adapter2.notifyDataSetChanged();
            }
        } else {
            updateEmptyView(false);
        }
    }

    @Override
    public final int getTitleId() {
        return 5;
    }

    /**
     * With a total of 0 the list shrinks to its content and the empty text shows. With items and
     * hidePV false, the empty text hides and the list fills its parent. With items and hidePV
     * true, nothing changes.
     */
    void updateEmptyView(boolean hidePV) {
        if (totalCount.get() == 0) {
            ViewGroup.LayoutParams params = listView2.getLayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            listView2.setLayoutParams(params);

            emptyView.setVisibility(View.VISIBLE);
        } else if (!hidePV) {
            emptyView.setVisibility(View.GONE);
            ViewGroup.LayoutParams params = listView2.getLayoutParams();
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            listView2.setLayoutParams(params);
        }
    }

    // перезапрос страницы с позиции прокрутки в фоновом потоке
    void reloadFromPosition(final boolean scrolled) {
        // The old window is dropped; LoaderThread refills it around the new position.
        synchronized (itemsLock) {
            items8.clear();
        }
        if (totalCount.get() >= positionOffset) {
            int limit;
            if (pageSize == 0) {
                limit = PAGE_SIZE;
            } else {
                limit = pageSize;
            }
            // Asks for six rows beyond a page; with pageSize 30, or 0 which falls back to
            // PAGE_SIZE, the loader requests 36.
            limit += 6;
            // The true flag makes the loader rebase positionOffset to the smallest recently shown
            // position before fetching.
            loaderThread = new LoaderThread(this, limit, true);
            loaderThread.start();
        }
    }

    // остановка потока подгрузки в фоне
    void stopLoader() {
        // LoaderStopper joins the loader, so it runs on a new thread to keep the caller from
        // blocking.
        new Thread(new LoaderStopper(this)).start();
    }
}
