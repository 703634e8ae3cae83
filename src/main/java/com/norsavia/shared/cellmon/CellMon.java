package com.norsavia.shared.cellmon;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.CallLog;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.norsavia.antispam.CallFilterEventOrigin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The cell monitor of the process: it watches incoming calls, received SMS, the SMS inbox and the
 * call log, makes events of them and hands each to its handlers by priority until one consumes
 * it. Received SMS and rings are kept, so that the inbox and call-log events that follow them can
 * be matched with them.
 */
public final class CellMon {
    private static final String LOG_TAG = "CellMon";
    private static volatile CellMon sInstance;

    private final Context mContext;
    private final List<CellEventHandler> mListeners = new ArrayList<>();
    private final List<SMSEvent> mSavedSmsReceivedEvents = new ArrayList<>();
    private final List<VoiceEvent> mSavedRingEvents = new ArrayList<>();
    private final List<Integer> mDataSmsPorts = new ArrayList<>();

    private Handler mHandler;
    private PhoneStateListener mPhoneStateListener;
    private ContentObserver mInboxObserver;
    private ContentObserver mCallLogObserver;
    private BroadcastReceiver mDataSmsReceiver;
    private long mLastInboxId = -1;
    private long mLastCallLogId = -1;

    private CellMon(Context context) {
        mContext = context;
    }

    public static CellMon getInstance(Context context) {
        CellMon instance = sInstance;
        if (instance == null) {
            synchronized (CellMon.class) {
                instance = sInstance;
                if (instance == null) {
                    final Context appContext = context.getApplicationContext();
                    instance = new CellMon(appContext != null ? appContext : context);
                    sInstance = instance;
                }
            }
        }
        return instance;
    }

    /**
     * Makes sure every source of events is on: the SMS receiver component, the phone-state
     * listener, the inbox and call-log observers, and a receiver for data SMS on each given port
     * (null or empty for none). Calling it again only adds ports not yet listened to.
     */
    public synchronized void forceReceivers(Context context, List<Integer> dataSmsPorts) {
        enableSmsReceiver(context);
        if (mHandler == null) {
            final HandlerThread thread = new HandlerThread(LOG_TAG);
            thread.start();
            mHandler = new Handler(thread.getLooper());
            mHandler.post(this::registerPhoneStateListener);
            registerObservers();
        }
        if (dataSmsPorts != null) {
            registerDataSmsPorts(dataSmsPorts);
        }
    }

    /** Adds a handler before the first one of lower priority; equal priorities keep their order. */
    public synchronized void addListener(CellEventHandler handler) {
        if (mListeners.contains(handler)) {
            return;
        }
        final int priority = handler.getPriority();
        for (int i = 0; i < mListeners.size(); i++) {
            if (priority > mListeners.get(i).getPriority()) {
                mListeners.add(i, handler);
                return;
            }
        }
        mListeners.add(handler);
    }

    public synchronized void removeListener(CellEventHandler handler) {
        mListeners.remove(handler);
    }

    /** The received SMS kept so far, oldest first; a copy, so deleting while iterating is safe. */
    public synchronized Iterator<SMSEvent> getSavedSMSReceivedEvents() {
        return new ArrayList<>(mSavedSmsReceivedEvents).iterator();
    }

    public synchronized void deleteSavedSMSReceivedEvent(SMSEvent event) {
        mSavedSmsReceivedEvents.remove(event);
    }

    /** The rings kept so far, oldest first; a copy, so deleting while iterating is safe. */
    public synchronized Iterator<VoiceEvent> getSavedRingEvents() {
        return new ArrayList<>(mSavedRingEvents).iterator();
    }

    public synchronized void deleteSavedRingEvent(VoiceEvent event) {
        mSavedRingEvents.remove(event);
    }

    /**
     * A received SMS, text or data (data null for text). Returns whether a handler blocked it.
     */
    public boolean onSmsReceived(String phoneNumber, String body, byte[] data) {
        final SMSEvent event = new SMSEvent(mContext, CallFilterEventOrigin.SMSBroadcastReceiver);
        event.mEventType = SMSEvent.EVENT_NEW_SMS_RECIEVED;
        event.mPhoneNumber = phoneNumber != null ? phoneNumber : "";
        event.mSMSBody = body != null ? body : "";
        event.mData = data;
        event.mDate = System.currentTimeMillis();
        dispatchEvent(event);
        return event.isBlocked();
    }

    /** Keeps received SMS and rings, then calls the handlers until one consumes the event. */
    public void dispatchEvent(CellPhoneEvent event) {
        final List<CellEventHandler> handlers;
        synchronized (this) {
            if (event instanceof SMSEvent && ((SMSEvent) event).mEventType == SMSEvent.EVENT_NEW_SMS_RECIEVED) {
                mSavedSmsReceivedEvents.add((SMSEvent) event);
            } else if (event instanceof VoiceEvent && ((VoiceEvent) event).mEventType == VoiceEvent.EVENT_RING) {
                mSavedRingEvents.add((VoiceEvent) event);
            }
            handlers = new ArrayList<>(mListeners);
        }
        for (CellEventHandler handler : handlers) {
            try {
                if (handler.handleCellEvent(event)) {
                    break;
                }
            } catch (RuntimeException e) {
                Log.e(LOG_TAG, "Cell event handler failed", e);
            }
        }
    }

    private void enableSmsReceiver(Context context) {
        final ComponentName component = new ComponentName(context, SMSReceiver.class);
        try {
            context.getPackageManager().setComponentEnabledSetting(component,
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        } catch (IllegalArgumentException | SecurityException e) {
            Log.w(LOG_TAG, "SMS receiver can't be enabled: " + e.getMessage());
        }
    }

    private void registerPhoneStateListener() {
        final TelephonyManager telephony = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephony == null) {
            return;
        }
        mPhoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String phoneNumber) {
                onCallState(state, phoneNumber);
            }
        };
        try {
            telephony.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        } catch (SecurityException e) {
            Log.w(LOG_TAG, "Call state can't be watched: " + e.getMessage());
        }
    }

    private void onCallState(int state, String phoneNumber) {
        if (state == TelephonyManager.CALL_STATE_RINGING) {
            final VoiceEvent event = new VoiceEvent(mContext, CallFilterEventOrigin.CallArrived);
            event.mEventType = VoiceEvent.EVENT_RING;
            event.mPhoneNumber = phoneNumber != null ? phoneNumber : "";
            dispatchEvent(event);
        } else if (state == TelephonyManager.CALL_STATE_IDLE) {
            final Iterator<VoiceEvent> rings = getSavedRingEvents();
            while (rings.hasNext()) {
                rings.next().free();
            }
            final VoiceEvent event = new VoiceEvent(mContext, CallFilterEventOrigin.CallArrived);
            event.mEventType = VoiceEvent.EVENT_IDLE;
            event.mPhoneNumber = phoneNumber != null ? phoneNumber : "";
            dispatchEvent(event);
        }
    }

    private void registerObservers() {
        mLastInboxId = queryMaxId(SMSStorageProvider.SMS_INBOX_URI);
        mLastCallLogId = queryMaxId(CallLog.Calls.CONTENT_URI);
        mInboxObserver = new ContentObserver(mHandler) {
            @Override
            public void onChange(boolean selfChange) {
                onInboxChanged();
            }
        };
        mCallLogObserver = new ContentObserver(mHandler) {
            @Override
            public void onChange(boolean selfChange) {
                onCallLogChanged();
            }
        };
        try {
            mContext.getContentResolver().registerContentObserver(SMSStorageProvider.SMS_INBOX_URI, true, mInboxObserver);
            mContext.getContentResolver().registerContentObserver(CallLog.Calls.CONTENT_URI, true, mCallLogObserver);
        } catch (SecurityException e) {
            Log.w(LOG_TAG, "SMS inbox or call log can't be watched: " + e.getMessage());
        }
    }

    private long queryMaxId(android.net.Uri uri) {
        try (Cursor cursor = mContext.getContentResolver().query(uri, new String[]{"_id"}, null, null, "_id DESC")) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        } catch (RuntimeException e) {
            Log.w(LOG_TAG, "Can't read " + uri + ": " + e.getMessage());
        }
        return -1;
    }

    /** Each inbox row newer than the last one seen becomes an inbox-changed event. */
    private void onInboxChanged() {
        final List<SMSEvent> events = new ArrayList<>();
        try (Cursor cursor = mContext.getContentResolver().query(SMSStorageProvider.SMS_INBOX_URI,
                new String[]{"_id", "thread_id", "address", "body", "date"},
                "_id > ?", new String[]{String.valueOf(mLastInboxId)}, "_id ASC")) {
            if (cursor == null) {
                return;
            }
            while (cursor.moveToNext()) {
                final long id = cursor.getLong(0);
                final SMSEvent event = new SMSEvent(mContext, id, CallFilterEventOrigin.InboxSMS);
                event.mEventType = SMSEvent.EVENT_INBOX_CHANGED;
                event.mRecordId = cursor.getLong(1);
                event.mPhoneNumber = cursor.isNull(2) ? "" : cursor.getString(2);
                event.mSMSBody = cursor.isNull(3) ? "" : cursor.getString(3);
                event.mDate = cursor.getLong(4);
                events.add(event);
                mLastInboxId = Math.max(mLastInboxId, id);
            }
        } catch (RuntimeException e) {
            Log.w(LOG_TAG, "Can't read the SMS inbox: " + e.getMessage());
        }
        for (SMSEvent event : events) {
            dispatchEvent(event);
        }
    }

    /** Each call-log row newer than the last one seen becomes a call-log-added event. */
    private void onCallLogChanged() {
        final List<VoiceEvent> events = new ArrayList<>();
        try (Cursor cursor = mContext.getContentResolver().query(CallLog.Calls.CONTENT_URI,
                new String[]{CallLog.Calls._ID, CallLog.Calls.NUMBER, CallLog.Calls.TYPE},
                CallLog.Calls._ID + " > ?", new String[]{String.valueOf(mLastCallLogId)}, CallLog.Calls._ID + " ASC")) {
            if (cursor == null) {
                return;
            }
            while (cursor.moveToNext()) {
                final long id = cursor.getLong(0);
                final VoiceEvent event = new VoiceEvent(mContext, CallFilterEventOrigin.CallLogChanged);
                event.mEventType = VoiceEvent.EVENT_CALLLOG_ADDED;
                event.mId = id;
                event.mPhoneNumber = cursor.isNull(1) ? "" : cursor.getString(1);
                event.mCallLogType = cursor.getInt(2);
                events.add(event);
                mLastCallLogId = Math.max(mLastCallLogId, id);
            }
        } catch (RuntimeException e) {
            Log.w(LOG_TAG, "Can't read the call log: " + e.getMessage());
        }
        for (VoiceEvent event : events) {
            dispatchEvent(event);
        }
    }

    private void registerDataSmsPorts(List<Integer> ports) {
        final IntentFilter filter = new IntentFilter(SMSReceiver.ACTION_DATA_SMS_RECEIVED);
        filter.addDataScheme("sms");
        boolean added = false;
        for (Integer port : ports) {
            if (port != null && !mDataSmsPorts.contains(port)) {
                mDataSmsPorts.add(port);
                filter.addDataAuthority("*", String.valueOf(port));
                added = true;
            }
        }
        if (!added) {
            return;
        }
        if (mDataSmsReceiver == null) {
            mDataSmsReceiver = new SMSReceiver();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(mDataSmsReceiver, filter, null, mHandler, Context.RECEIVER_EXPORTED);
        } else {
            mContext.registerReceiver(mDataSmsReceiver, filter, null, mHandler);
        }
    }
}
