/*
 * Runs the anti-theft subsystem's lifecycle and entry points. start builds one cached thread pool,
 * registers the connectivity receiver, and restores a request queue and a command queue from files
 * in the app's private directory. It also creates the sync task and either schedules an endpoint
 * event or, without network, parks the task in tasks. stop releases these in turn and resets
 * started so start can run again. The static accessors let the receiver and helper classes reach
 * the executor, queues and task set; executeCommand and processAction need start to have run,
 * since commandStorage is null otherwise.
 */
package com.dorrarex.kts.antitheft;

import android.content.Context;
import android.content.IntentFilter;

import com.dorrarex.kts.antitheft.remoting.AntiThiefCommandType;
import com.evvania.R;
import com.evvania.kmsshared.KMSApplication;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.AntiThiefQueue;
import unnamed.AntiTheftSettings;
import unnamed.AntiThiefInitializer;
import unnamed.AppContext;
import unnamed.AppUtils;
import unnamed.AntiThiefCommandFactory;
import unnamed.CommandItemQueue;
import unnamed.FacadeTaskPoster;
import unnamed.RemoteJsonClient;
import unnamed.RequestQueue;
import unnamed.Settings2;
import unnamed.SyncRunnable;
import unnamed.SyncSession;

public class AntiThiefFacade {
    /**
     * Volatile so the double-checked lazy creation in getClient publishes a fully built session to
     * other threads.
     */
    private volatile SyncSession client;
    private AntiThiefFacade$ConnectivityListener connectivityListener;
    private ExecutorService executor;
    public AtomicBoolean started;
    Context context;
    private FacadeTaskPoster listener;
    private CommandItemQueue commandStorage;
    private RequestQueue requestQueue;
    public SyncRunnable syncTask;
    /**
     * Insertion-ordered and duplicate-free; start adds the sync task here when no network is
     * available, and stop sets it to null.
     */
    public LinkedHashSet tasks;

    public static Set getTasks(AntiThiefFacade facade) {
        return facade.tasks;
    }

    public static ExecutorService getExecutor(AntiThiefFacade facade) {
        return facade.executor;
    }

    public static void initialize(AntiThiefFacade facade) {
        AppUtils.registerC2dm(facade.context);
    }

    public static CommandItemQueue getCommandStorage(AntiThiefFacade facade) {
        return facade.commandStorage;
    }

    public static RequestQueue getRequestQueue(AntiThiefFacade facade) {
        return facade.requestQueue;
    }

    /**
     * Only wires fields; no receiver, threads or files are touched until start.
     */
    public AntiThiefFacade(Context context) {
        this.started = new AtomicBoolean(false);
        this.listener = new FacadeTaskPoster(this);
        this.context = context;
    }

    public final synchronized void start() {
        AntiTheftSettings settings = (AntiTheftSettings)Settings2.instance.getSection(2);
        AntiTheftSettings settings1 = (AntiTheftSettings)Settings2.instance.getSection(2);
        // compareAndSet makes a second start a no-op until stop sets started back to false.
        if(0 != 0 || !this.started.compareAndSet(false, true)) {
           ;
        } else {
           AppUtils.registerC2dm(this.context);
           boolean hasNetwork = KMSApplication.isNetworkAvailable();
           this.tasks = new LinkedHashSet();
           this.executor = Executors.newCachedThreadPool();
           assert this.connectivityListener == null;

           this.connectivityListener = new AntiThiefFacade$ConnectivityListener(this);
           this.context.registerReceiver(this.connectivityListener, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
           assert this.requestQueue == null;

           // Both queue files live in the same private app directory, so they survive restarts and
           // are replayed by the checks below.
           File filesDir = this.context.getDir("", 0);
           File storageFile = new File(filesDir, "at_requests.dat");
           this.requestQueue = new RequestQueue(storageFile, this.getClient(), this.executor, this.listener);
           // Stored requests are replayed only with network, while stored commands below are
           // replayed whenever their file exists.
           if(storageFile.exists() && hasNetwork) {
              this.executor.execute(this.requestQueue);
           }

           assert this.commandStorage == null;

           filesDir = this.context.getDir("", 0);
           storageFile = new File(filesDir, "at_commands.dat");
           this.commandStorage = new CommandItemQueue(storageFile, this.executor, new AntiThiefCommandFactory());
           if(storageFile.exists()) {
              this.executor.execute(this.commandStorage);
           }

           this.syncTask = new SyncRunnable(false, this.getClient(), this.commandStorage, this.listener, new AntiThiefInitializer(this));
           // With network the sync runs via the endpoint event; without it the task waits in tasks
           // instead.
           if(hasNetwork) {
              AppContext.getEndpointClient().scheduleEvent(6);
           } else {
              this.tasks.add(this.syncTask);
           }
        }
    }

    /**
     * Does nothing unless started; each resource is null-checked so a partly completed start is
     * still torn down.
     */
    public final synchronized void stop() {
        if(this.started.get()) {
           if(this.executor != null) {
              this.executor.shutdown();
              this.executor = null;
           }
           AppContext.getEndpointClient().removeEvent(6);
           if(this.commandStorage != null) {
              // The queue's stopped flag is set before the reference is dropped, so the queue
              // object itself is told to stop.
              this.commandStorage.stopped = true;
              this.commandStorage = null;
           }
           if(this.requestQueue != null) {
              this.requestQueue.stopped = true;
              this.requestQueue = null;
           }
           if(this.connectivityListener != null) {
              this.context.unregisterReceiver(this.connectivityListener);
              this.connectivityListener = null;
           }
           this.syncTask = null;
           // Clearing the session means the next start builds a new one through getClient.
           this.client = null;
           this.tasks = null;
           this.started.set(false);
        }
    }

    /**
     * Double-checked locking: the unsynchronized check avoids locking once the session exists, and
     * the second check inside the lock stops two threads from both creating it.
     */
    private SyncSession getClient() {
        if(this.client == null) {
            synchronized (this) {
                if(this.client == null) {
                    RemoteJsonClient client = new RemoteJsonClient(R.raw.client_public, "<keystore-password>", this.context, -1, "<app-id>");
                    this.client = new SyncSession("https://sync.device-service.example/", client);
                    // Caps the session's actions at 5.
                    this.client.maxActionCount = 5;
                }
            }
        }

        return this.client;
    }

    /**
     * A no-op before start or after stop, when syncTask is null.
     */
    public final synchronized void sync() {
        if(this.syncTask != null) {
           this.syncTask.sync();
        }
    }

    public final void executeCommand(AntiThiefCommandType commandType, String from) {
        // The command type's string form becomes the action id and the sender becomes the phone,
        // then the item is queued through addItems.
        ActionInfo actionInfo = new ActionInfo(commandType, true);
        actionInfo.setPhone(from);
        actionInfo.setActionId(commandType.toString());
        CommandItem item = new CommandItem(actionInfo);
        this.commandStorage.addItems(new CommandItem[]{item});
    }

    /**
     * Stores the item first, then schedules it by whether it needs network. Has the same null
     * precondition as executeCommand.
     */
    public final void processAction(ActionInfo actionInfo) {
        CommandItem item = new CommandItem(actionInfo);
        AntiThiefQueue storage = this.commandStorage;
        CommandItem[] items = new CommandItem[]{item};
        // Storing comes first so the item is persisted before scheduling; items[0] is the item
        // just built, and its network dependence picks how it is scheduled.
        storage.storeItems(items);
        storage.schedule(items[0].isNetworkDependant());
    }
}
