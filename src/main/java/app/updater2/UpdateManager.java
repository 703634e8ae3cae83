/*
 * Checks and admits update requests. A request must pass the core-started and antivirus checks. It
 * is then skipped for the FinancialCategorizer component, or when its product list normalizes to
 * an empty string. Otherwise it joins the static pending list and is submitted to a shared
 * executor. UpdateTask removes itself from pending when it ends, which frees a slot. Because
 * pending is static, its limit spans every UpdateManager instance.
 */
package app.updater2;

import app.storage.StorageUtils;
import ksn.discovery.ContentInfoBuilder;
import app.scheduler.CoreUtils;
import app.strings.StringUtils2;
import app.updater.UpdateListener;

import com.norsavia.license.SdkLicenseViolationException;
import com.norsavia.updater.AvComponents;
import com.norsavia.updater.impl.UpdateComponents;
import com.norsavia.updater.impl.UpdateType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public final class UpdateManager {
    /**
     * Every access locks the list itself: schedule, removeTask and UpdateTask.run all synchronize
     * on it.
     */
    public static final ArrayList pending = new ArrayList();
    public final BaseUpdater updater;
    /** The source the running update chose. */
    public final SourceState sourceState = new SourceState();

    public UpdateManager(BaseUpdater baseUpdater) {
        this.updater = baseUpdater;
    }

    /**
     * Removes by equals; a task that is not in the list leaves it unchanged.
     */
    public static void removeTask(UpdateTask updateTask) {
        ArrayList arrayList;
        arrayList = pending;
        synchronized (arrayList) {
            arrayList.remove(updateTask);
        }
    }

    /**
     * Throws if the core is not started, or if antivirus is off and productList names an antivirus
     * component. Any refused request is dropped silently. With blocking true, the caller blocks until the
     * task finishes.
     */
    public final void schedule(String source, UpdateType updateType, int timeout, String productList, UpdateComponents updateComponents, String tag, boolean blocking, UpdateListener updateListener) throws SdkLicenseViolationException {
        ArrayList arrayList;
        boolean queued = false;
        if (!CoreUtils.started) {
            throw new IllegalStateException("SDK should be inited before updates can be made");
        }
        if (!CoreUtils.enabled) {
            // productList is semicolon-separated, so "a;b" gives ["a", "b"]. Components with an empty
            // name are skipped.
            List asList = Arrays.asList(productList.split(";"));
            for (AvComponents avComponents : AvComponents.values()) {
                String componentName = avComponents.getComponentName();
                if (!StringUtils2.isEmpty(componentName) && asList.contains(componentName)) {
                    throw new IllegalStateException("Antivirus should be inited before antivirus component updates can be made");
                }
            }
        }
        // This check comes after the core and antivirus checks, so those can still throw for a
        // FinancialCategorizer request.
        if (updateComponents == UpdateComponents.FinancialCategorizer) {
            return;
        }
        this.updater.getClass();
        // A list that normalizes to an empty string is dropped without any listener event.
        String normalize = ContentInfoBuilder.getInstance().normalize(productList);
        if (StringUtils2.isEmpty(normalize)) {
            return;
        }
        UpdateTask updateTask = new UpdateTask(this, source, updateType, timeout, normalize, updateComponents, updateListener, tag);
        arrayList = pending;
        // At most two tasks: a running one and one queued behind a non-manual update.
        synchronized (arrayList) {
            int size = arrayList.size();
            if (size >= 2) {
                return;
            }
            // Example: pending holds one Auto task. A new Auto request returns here, while a
            // Manual one is added second and later gets event (6, 0). If the held task is Manual,
            // every new request is dropped.
            if (size == 1) {
                UpdateTask updateTask2 = (UpdateTask) arrayList.get(0);
                if (updateTask2.type == UpdateType.Manual) {
                    return;
                }
                if (updateTask.type == UpdateType.Auto) {
                    return;
                }
                queued = true;
            }
            arrayList.add(updateTask);
        }
        // The queued event is sent outside the lock, so a listener cannot hold up other callers of
        // schedule.
        if (queued) {
            UpdateListener listener = updateTask.listener;
            if (listener != null) {
                listener.onUpdateEvent(6, 0);
            }
        }
        try {
            // The queued second task is submitted at once as well. Only blocking callers wait, and
            // an execution failure or interrupt while waiting is swallowed, so schedule returns
            // normally.
            Future<?> submit = ((ExecutorService) StorageUtils.lazyExecutorB.get()).submit(updateTask);
            if (blocking) {
                submit.get();
            }
        } catch (ExecutionException | InterruptedException unused) {
        }
    }
}
