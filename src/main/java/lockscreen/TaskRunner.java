package lockscreen;

import android.accessibilityservice.AccessibilityService;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;
import android.util.Log;
import android.view.WindowManager;

import com.google.firebase.FirebaseApp;
import app.core.MonitorSession;
import com.google.android.datatransport.runtime.logging.Logging;
import configsync.RolloutsStateFactory;
import configsync.ConfigContainer;
import config.ConfigHttpClient;
import configsync.ConfigStorage;
import dispatch.PublishTask;
import encoding.PayloadEncoding;
import event.EncodedData;
import event.EventBatch;
import event.EventRequest;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.installations.InstallationTokenResult;
import com.google.android.datatransport.runtime.util.PriorityMapping;
import messaging.StoreCall;
import messaging.StoreContinuation;
import messaging.TokenEntry;
import messaging.TokenIntentHandler;
import messaging.TokenStore;
import transport.BackendEvents;
import metrics.ClientMetrics;
import transport.DroppedEventCount;
import metrics.StorageMetrics;
import metrics.StorageUsage;
import metrics.TimeWindow;
import rollout.ActivationCallback;
import rollout.ConfigFetchHandler;
import rollouts.RolloutsState;
import scheduling.EventSchedulerTask;
import storage.EventQuota;
import storage.EventStore;
import events.DatabaseFunction;
import events.StoredEvent;
import storage.TimeWindowQuery;
import subscribers.RolloutsSubscriber;
import sync.CriticalSection;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;

import com.google.android.datatransport.Priority;
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigClientException;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException;
import subscribers.RolloutsSubscriptionHandler;
import com.norsavia.wifi.impl.AntiThiefPermissionHelper;
import com.evvania.device.CameraBlockedNotifier;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import android.content.Context;
import android.content.pm.PackageManager;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * Callback shared by several tasks; the class id selects what each method does.
 */
public final class TaskRunner implements ViewAttacher, SuccessContinuation, Continuation, OnSuccessListener, CriticalSection, DatabaseFunction {
    public final Object mData1;
    public final int mClassId;
    public final Object mData2;
    public final Object mData3;

    public TaskRunner(Object data1, int classId, Object data2, Object data3) {
        mClassId = classId;
        mData1 = data1;
        mData2 = data2;
        mData3 = data3;
    }

    @Override
    public void attach(AccessibilityService accessibilityService) {
        ((OverlayWindowManager) mData1).showDialogWindow(accessibilityService, (CameraBlockedNotifier) mData2, (WindowManager.LayoutParams) mData3);
    }

    @Override
    public Object apply(Object obj) {
        // Id 6 stores one event, id 7 reads events from a cursor, and any other id builds client
        // metrics from dropped-event counts.
        switch (mClassId) {
            case 6:
                SQLiteDatabase database = (SQLiteDatabase) obj;
                EventStore eventStore = (EventStore) mData1;
                long pageCount = eventStore.getDb().compileStatement("PRAGMA page_count").simpleQueryForLong();
                long pageSize = eventStore.getDb().compileStatement("PRAGMA page_size").simpleQueryForLong();
                // Database size is page count times page size. For example, 1000 pages of 4096
                // bytes is 4,096,000 bytes.
                long databaseSize = pageCount * pageSize;
                EventQuota eventQuota = eventStore.quota;
                long byteQuota = eventQuota.maxStorageSizeBytes;
                // At or over the quota, nothing is written. One CACHE_FULL drop is recorded, and
                // -1 is returned instead of a row id.
                if (databaseSize >= byteQuota) {
                    eventStore.recordLogEventDropped(1L, LogEventDropped.Reason.CACHE_FULL, ((EventBatch) mData2).transportName);
                    return -1L;
                }
                EventRequest eventRequest = (EventRequest) mData3;
                Long contextId = EventStore.getTransportContextId(database, eventRequest);
                // When no transport context row is found, one is created with next_request_ms 0,
                // and its new row id is used.
                if (contextId == null) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("backend_name", eventRequest.backendName);
                    contentValues.put("priority", Integer.valueOf(PriorityMapping.toInt(eventRequest.priority)));
                    contentValues.put("next_request_ms", Integer.valueOf(0));
                    if (eventRequest.extras != null) {
                        // Extras are stored as Base64 text using default flags.
                        contentValues.put("extras", Base64.encodeToString(eventRequest.extras, 0));
                    }
                    contextId = database.insert("transport_contexts", null, contentValues);
                }
                EventBatch eventBatch = (EventBatch) mData2;
                byte[] eventPayload = eventBatch.payload.bytes;
                int maxBlobSize = eventQuota.maxBlobSizeBytes;
                // A payload up to and including the blob limit stays in the events row. A larger
                // one leaves an empty payload there and is written to event_payloads.
                boolean payloadStoredInline = eventPayload.length <= maxBlobSize;
                ContentValues contentValues = new ContentValues();
                contentValues.put("context_id", contextId);
                contentValues.put("transport_name", eventBatch.transportName);
                contentValues.put("timestamp_ms", Long.valueOf(eventBatch.eventMillis));
                contentValues.put("uptime_ms", Long.valueOf(eventBatch.uptimeMillis));
                contentValues.put("payload_encoding", eventBatch.payload.encoding.name);
                contentValues.put("code", eventBatch.code);
                contentValues.put("num_attempts", 0);
                contentValues.put("inline", Boolean.valueOf(payloadStoredInline));
                contentValues.put("payload", payloadStoredInline ? eventPayload : new byte[0]);
                long eventId = database.insert("events", null, contentValues);
                if (!payloadStoredInline) {
                    // Payloads above the inline limit are stored in numbered chunks
                    int chunkNum = (int) Math.ceil(((double) eventPayload.length) / ((double) maxBlobSize));
                    // Chunks are numbered from 1. A 250-byte payload with a 100-byte limit gives
                    // ceil(2.5) = 3 chunks: bytes 0-99, 100-199 and 200-249.
                    for (int i3 = 1; i3 <= chunkNum; i3++) {
                        byte[] chunk = Arrays.copyOfRange(eventPayload, (i3 - 1) * maxBlobSize, Math.min(i3 * maxBlobSize, eventPayload.length));
                        contentValues = new ContentValues();
                        contentValues.put("event_id", eventId);
                        contentValues.put("sequence_num", i3);
                        contentValues.put("bytes", chunk);
                        database.insert("event_payloads", null, contentValues);
                    }
                }
                // One event_metadata row is written per metadata entry, each keyed by the new
                // event id.
                for (Iterator iterator = Collections.unmodifiableMap(eventBatch.metadata).entrySet().iterator(); iterator.hasNext();) {
                    Map.Entry metadataItem = (Map.Entry) iterator.next();
                    contentValues = new ContentValues();
                    contentValues.put("event_id", eventId);
                    contentValues.put("name", (String) metadataItem.getKey());
                    contentValues.put("value", (String) metadataItem.getValue());
                    database.insert("event_metadata", null, contentValues);
                }
                return eventId;
            case 7:
                // Columns are read by index: 0 id, 1 transport name, 2 and 3 longs, 4 encoding, 5
                // inline payload, 6 optional int, 7 inline flag. The query must keep this order.
                Cursor cursor = (Cursor) obj;
                EventStore eventStore2 = (EventStore) mData1;
                while (cursor.moveToNext()) {
                    long id = cursor.getLong(0);
                    boolean isInline = cursor.getInt(7) != 0;
                    AntiThiefPermissionHelper antiThiefPermissionHelper = new AntiThiefPermissionHelper(7);
                    antiThiefPermissionHelper.sixth = new HashMap();
                    String string = cursor.getString(1);
                    // A row without a transport name aborts the whole read.
                    if (string == null) {
                        throw new NullPointerException("Null transportName");
                    }
                    antiThiefPermissionHelper.first = string;
                    antiThiefPermissionHelper.fourth = cursor.getLong(2);
                    antiThiefPermissionHelper.fifth = cursor.getLong(3);
                    byte[] bytes;
                    if (isInline) {
                        String string2 = cursor.getString(4);
                        // A null encoding column falls back to the store default.
                        PayloadEncoding encoding = string2 == null ? EventStore.DEFAULT_ENCODING : new PayloadEncoding(string2);
                        byte[] blob = cursor.getBlob(5);
                        antiThiefPermissionHelper.third = new EncodedData(encoding, blob);
                    } else {
                        String string3 = cursor.getString(4);
                        PayloadEncoding encoding2 = string3 == null ? EventStore.DEFAULT_ENCODING : new PayloadEncoding(string3);
                        // Chunks are read in sequence_num order, so concatenating them restores
                        // the payload order used when it was split.
                        Cursor query = eventStore2.getDb().query("event_payloads", new String[]{"bytes"}, "event_id = ?", new String[]{String.valueOf(id)}, null, null, "sequence_num");
                        try {
                            List arrayList = new ArrayList();
                            int length = 0;
                            while (query.moveToNext()) {
                                byte[] blob = query.getBlob(0);
                                arrayList.add(blob);
                                length += blob.length;
                            }
                            // The total length is summed first, then chunks are copied in order.
                            // With no chunks, the payload is empty.
                            bytes = new byte[length];
                            int i = 0;
                            for (int i2 = 0; i2 < arrayList.size(); i2++) {
                                byte[] chunk = (byte[]) arrayList.get(i2);
                                System.arraycopy(chunk, 0, bytes, i, chunk.length);
                                i += chunk.length;
                            }
                        } finally {
                            // The chunk query is closed even if copying fails.
                            query.close();
                        }
                        antiThiefPermissionHelper.third = new EncodedData(encoding2, bytes);
                    }
                    // The secondary value is only set when column 6 is not null.
                    if (!cursor.isNull(6)) {
                        antiThiefPermissionHelper.second = cursor.getInt(6);
                    }
                    EventBatch buildEventRecord = antiThiefPermissionHelper.buildEventRecord();
                    EventRequest eventRequest2 = (EventRequest) mData3;
                    StoredEvent storedEvent = new StoredEvent(id, eventRequest2, buildEventRecord);
                    ((List) mData2).add(storedEvent);
                }
                return null;
            default:
                // Cursor columns are 0 log source, 1 reason number and 2 count. An unknown reason
                // number is logged and counted as REASON_UNKNOWN.
                cursor = (Cursor) obj;
                EventStore eventStore3 = (EventStore) mData1;
                Map map = (Map) mData2;
                while (cursor.moveToNext()) {
                    String string4 = cursor.getString(0);
                    int reasonNumber = cursor.getInt(1);
                    LogEventDropped.Reason reason = LogEventDropped.Reason.REASON_UNKNOWN;
                    if (reasonNumber != reason.getNumber()) {
                        if (reasonNumber == LogEventDropped.Reason.MESSAGE_TOO_OLD.getNumber()) {
                            reason = LogEventDropped.Reason.MESSAGE_TOO_OLD;
                        } else if (reasonNumber == LogEventDropped.Reason.CACHE_FULL.getNumber()) {
                            reason = LogEventDropped.Reason.CACHE_FULL;
                        } else if (reasonNumber == LogEventDropped.Reason.PAYLOAD_TOO_BIG.getNumber()) {
                            reason = LogEventDropped.Reason.PAYLOAD_TOO_BIG;
                        } else if (reasonNumber == LogEventDropped.Reason.MAX_RETRIES_REACHED.getNumber()) {
                            reason = LogEventDropped.Reason.MAX_RETRIES_REACHED;
                        } else if (reasonNumber == LogEventDropped.Reason.INVALID_PAYLOD.getNumber()) {
                            reason = LogEventDropped.Reason.INVALID_PAYLOD;
                        } else if (reasonNumber == LogEventDropped.Reason.SERVER_ERROR.getNumber()) {
                            reason = LogEventDropped.Reason.SERVER_ERROR;
                        } else {
                            Logging.d("SQLiteEventStore", "%n is not valid. No matched LogEventDropped-Reason found. Treated it as REASON_UNKNOWN", Integer.valueOf(reasonNumber));
                        }
                    }
                    long j = cursor.getLong(2);
                    // Counts are grouped per log source in the caller's map, keeping cursor order
                    // within each source.
                    if (!map.containsKey(string4)) {
                        map.put(string4, new ArrayList());
                    }
                    ((List) map.get(string4)).add(new DroppedEventCount(j, reason));
                }
                MonitorSession monitorSession = (MonitorSession) mData3;
                // One BackendEvents entry per source is appended to the session metrics.
                for (Iterator iterator = map.entrySet().iterator(); iterator.hasNext();) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    int count = BackendEvents.ZERO;
                    new ArrayList();
                    BackendEvents backendEvents = new BackendEvents((String) entry.getKey(), Collections.unmodifiableList((List) entry.getValue()));
                    ((ArrayList) monitorSession.sourceMetrics).add(backendEvents);
                }
                long currentTime = eventStore3.clock.getTime();
                SQLiteDatabase db = eventStore3.getDb();
                // The last upload time is read inside its own transaction and paired with the
                // current time.
                db.beginTransaction();
                TimeWindow timeWindow;
                try {
                    timeWindow = (TimeWindow) EventStore.tryWithCursor(db.rawQuery("SELECT last_metrics_upload_ms FROM global_log_event_state LIMIT 1", new String[0]), new TimeWindowQuery(currentTime));
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                monitorSession.timeWindow = timeWindow;
                pageCount = eventStore3.getDb().compileStatement("PRAGMA page_count").simpleQueryForLong();
                pageSize = eventStore3.getDb().compileStatement("PRAGMA page_size").simpleQueryForLong();
                databaseSize = pageSize * pageCount;
                // Storage is reported against the default quota, not the store's own quota that id
                // 6 checks.
                byteQuota = EventQuota.DEFAULT.maxStorageSizeBytes;
                StorageUsage storageUsage = new StorageUsage(databaseSize, byteQuota);
                monitorSession.storageMetrics = new StorageMetrics(storageUsage);
                monitorSession.appName = (String) eventStore3.nameProvider.get();
                return new ClientMetrics((TimeWindow) monitorSession.timeWindow, Collections.unmodifiableList((ArrayList) monitorSession.sourceMetrics), (StorageMetrics) monitorSession.storageMetrics, (String) monitorSession.appName);
        }
    }

    @Override
    public Object execute() {
        // The event is written through id 6 inside a transaction, and the scheduler is then called
        // even if the write was dropped for a full cache.
        EventSchedulerTask eventSchedulerTask = (EventSchedulerTask) mData1;
        EventStore eventStore = (EventStore) eventSchedulerTask.eventStore;
        EventRequest eventRequest = (EventRequest) mData2;
        Priority priority = eventRequest.priority;
        EventBatch eventBatch = (EventBatch) mData3;
        String transportName = eventBatch.transportName;
        String logTag = "TRuntime.SQLiteEventStore";
        // Level 3 is Log.DEBUG.
        if (Log.isLoggable(logTag, 3)) {
            Log.d(logTag, "Storing event with priority=" + priority + ", name=" + transportName + " for destination " + eventRequest.backendName);
        }
        eventStore.inTransaction(new TaskRunner(eventStore, 6, eventBatch, eventRequest));
        eventSchedulerTask.scheduler.schedule(eventRequest, 1, false);
        return null;
    }

    @Override
    public Object then(Task task) {
        // Id 2 activates fetched config. Any other id opens the config update HTTP connection.
        switch (mClassId) {
            case 2:
                ConfigFetchHandler fetchHandler = (ConfigFetchHandler) mData1;
                Task fetchedTask = (Task) mData2;
                if (fetchedTask.isSuccessful() && fetchedTask.getResult() != null) {
                    ConfigContainer fetchedConfig = (ConfigContainer) fetchedTask.getResult();
                    Task activeTask = (Task) mData3;
                    if (activeTask.isSuccessful()) {
                        ConfigContainer activeConfig = (ConfigContainer) activeTask.getResult();
                        // A fetched config with the same fetch time as the active one carries
                        // nothing new, so it resolves to false without storing.
                        if (activeConfig != null && fetchedConfig.fetchTime.equals(activeConfig.fetchTime)) {
                            return Tasks.forResult(Boolean.FALSE);
                        }
                    }
                    ConfigStorage storage = fetchHandler.storage;
                    StoreCall storeCall = new StoreCall(1, storage, fetchedConfig);
                    Executor executor = storage.executor;
                    // The store call and its continuation run on the storage executor. Activation
                    // then runs on the handler's executor.
                    Task storeTask = Tasks.call(executor, storeCall).onSuccessTask(executor, new StoreContinuation(storage, fetchedConfig));
                    return storeTask.continueWith(fetchHandler.executor, new ActivationCallback(fetchHandler));
                }
                // A failed or empty fetch resolves to false rather than to a failed task.
                return Tasks.forResult(Boolean.FALSE);
            default:
                ConfigHttpClient configHttpClient = (ConfigHttpClient) mData1;
                Task tokenTask = (Task) mData2;
                // The token result is checked before the id result. Each failure is wrapped with
                // its cause.
                if (!tokenTask.isSuccessful()) {
                    return Tasks.forException(new FirebaseRemoteConfigClientException("Firebase Installations failed to get installation auth token for config update listener connection.", tokenTask.getException()));
                }
                Task idTask = (Task) mData3;
                if (!idTask.isSuccessful()) {
                    return Tasks.forException(new FirebaseRemoteConfigClientException("Firebase Installations failed to get installation ID for config update listener connection.", idTask.getException()));
                }
                HttpURLConnection httpURLConnection;
                try {
                    URL url;
                    try {
                        url = new URL(configHttpClient.buildUrl(configHttpClient.namespace));
                    } catch (MalformedURLException e) {
                        Log.e("FirebaseRemoteConfig", "URL is malformed");
                        url = null;
                    }
                    httpURLConnection = (HttpURLConnection) url.openConnection();
                    String authToken = ((InstallationTokenResult) tokenTask.getResult()).getToken();
                    // Request headers take the installation id and the auth token.
                    configHttpClient.setRequestHeaders(httpURLConnection, (String) idTask.getResult(), authToken);
                } catch (IOException e2) {
                    // I/O failures become a failed task instead of being thrown.
                    return Tasks.forException(new FirebaseRemoteConfigClientException("Failed to open HTTP stream connection", e2));
                }
                return Tasks.forResult(httpURLConnection);
        }
    }

    @Override
    public Task then(Object obj) {
        FirebaseMessaging firebaseMessaging = (FirebaseMessaging) mData1;
        String scope = (String) mData2;
        TokenEntry tokenEntry = (TokenEntry) mData3;
        String token = (String) obj;
        FirebaseApp firebaseApp = FirebaseApp.getInstance();
        Context context = firebaseApp.getApplicationContext();
        TokenStore tokenStore = new TokenStore(context);
        // The default app uses an empty prefix, giving a key like "|T|scope|*". Other apps put
        // their persistence key in front.
        String keyPrefix = "[DEFAULT]".equals(firebaseApp.getName()) ? "" : firebaseApp.getPersistenceKey();
        String appVersion;
        try {
            appVersion = String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            appVersion = null;
        }
        // The write is done under the store's lock so concurrent refreshes do not interleave.
        // commit writes synchronously.
        synchronized (tokenStore) {
            String encodedEntry = TokenEntry.encode(token, appVersion, System.currentTimeMillis());
            // If encoding returns null, nothing is persisted, but the token is still returned.
            if (encodedEntry != null) {
                SharedPreferences.Editor edit = tokenStore.preferences.edit();
                edit.putString(keyPrefix + "|T|" + scope + "|*", encodedEntry);
                edit.commit();
            }
        }
        // Listeners are notified only when there was no previous entry or the token changed, and
        // only for the default app.
        if (tokenEntry == null || !token.equals(tokenEntry.token)) {
            if ("[DEFAULT]".equals(firebaseApp.getName())) {
                if (Log.isLoggable("FirebaseMessaging", 3)) {
                    Log.d("FirebaseMessaging", "Invoking onNewToken for app: " + firebaseApp.getName());
                }
                Intent intent = new Intent("com.google.firebase.messaging.NEW_TOKEN");
                intent.putExtra("token", token);
                new TokenIntentHandler(context).handle(intent);
            }
        }
        return Tasks.forResult(token);
    }

    @Override
    public void onSuccess(Object obj) {
        // The state published comes from the result of the held fetch task.
        Task latestFetchTask = (Task) mData2;
        RolloutsSubscriber subscriber = (RolloutsSubscriber) mData3;
        ConfigContainer newState = (ConfigContainer) obj;
        RolloutsSubscriptionHandler componentHost = (RolloutsSubscriptionHandler) mData1;
        try {
            ConfigContainer currentState = (ConfigContainer) latestFetchTask.getResult();
            // A null result publishes nothing.
            if (currentState != null) {
                RolloutsState rolloutsState = componentHost.stateMapper.toRolloutsState(currentState);
                ((Executor) componentHost.callbackExecutor).execute(new PublishTask(subscriber, rolloutsState, 1));
            }
        } catch (FirebaseRemoteConfigException firebaseRemoteConfigException) {
            // Conversion failures are logged and swallowed, so listening continues.
            Log.w("FirebaseRemoteConfig", "Exception publishing RolloutsState to subscriber. Continuing to listen for changes.", firebaseRemoteConfigException);
        }
    }
}
