package app.proxy2;

import accessibility2.AccessibilityDispatcher;
import accessibility2.AccessibilityUtils;

import app.controller.AccessibilityController;
import app.cursor.CursorListAdapter;
import app.delegate.DelegateHolder;
import app.fenvoro.DispatchTask;
import app.sms.SmsUris;
import app.util.SharedHelpers;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;

import com.google.android.gms.internal.measurement.k1_2;
import com.dorrarex.components.accessibility.AccessibilityHandlerType;
import com.dorrarex.components.accessibility.AccessibilityState;
import com.norsavia.cellmon.CellMessage;
import com.norsavia.cellmon.SmsMonitor;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One observer serves several targets; kind decides how target is cast and what onChange does, so
 * kind and target type must match.
 */
public final class ProxyChangeObserver extends ContentObserver {

  public final int kind;
  public final Object target;

  public ProxyChangeObserver(Object target, int kind) {
    // With a null handler, onChange runs on whatever thread delivers the notification.
    super(null);
    this.kind = kind;
    this.target = target;
  }

  public ProxyChangeObserver(CursorListAdapter adapter) {
    // Must be constructed on a thread with a Looper, which then receives the callbacks.
    super(new Handler());
    this.kind = 2;
    this.target = adapter;
  }

  public ProxyChangeObserver(AccessibilityDispatcher dispatcher) {
    // Changes are delivered on the dispatcher's own handler.
    super(dispatcher.handler);
    this.kind = 1;
    this.target = dispatcher;
  }

  private void runCallback(boolean selfChange) {
    k1_2 callbackHolder = (k1_2) this.target;

    // Clearing f and running c happen together under lock e.
    synchronized (callbackHolder.e) {
      callbackHolder.f = null;
      callbackHolder.c.run();

    }

    synchronized (callbackHolder) {
      final Iterator iterator = callbackHolder.g.iterator();
      while(iterator.hasNext()) {
        SharedHelpers.rejectNonNullObject(iterator.next());
        throw null;
      }
    }
  }

  @Override
  public boolean deliverSelfNotifications() {
    // Only kind 2 always accepts self notifications; every other kind keeps the default.
    switch (this.kind) {
      case 0: {
        return super.deliverSelfNotifications();
      }
      case 1: {
        return super.deliverSelfNotifications();
      }
      case 2: {
        return true;
      }
      case 3: {
        return super.deliverSelfNotifications();
      }
      case 4: {
        return super.deliverSelfNotifications();
      }
      case 5: {
        return super.deliverSelfNotifications();
      }
      default: {
        return super.deliverSelfNotifications();
      }
    }
  }

  @Override
  public final void onChange(boolean selfChange) {
    switch (this.kind) {
      case 0: {
        // Self changes are ignored; any other change writes proxyData back through
        // syncSystemProxy.
        if (!selfChange) {
          WifiProxyManager proxyManager = ((WifiProxyManager) this.target);
          ContentResolver resolver = proxyManager.context.getContentResolver();
          proxyManager.syncSystemProxy(resolver, proxyManager.proxyData);
        }
        return;
      }
      case 1: {
        AccessibilityDispatcher dispatcher = (AccessibilityDispatcher) this.target;
        // The old state is read before updateState so a fresh enable can be detected.
        boolean wasEnabled = AccessibilityState.isEnabled((AccessibilityState) dispatcher.state.get());
        boolean isServiceEnabledInSettings = AccessibilityUtils.isServiceEnabledInSettings(
            ((AccessibilityDispatcher) this.target).context, ((AccessibilityDispatcher) this.target).serviceComponent);

        // Service was just enabled in settings: schedule a delayed check, replacing any pending one
        if (!wasEnabled && isServiceEnabledInSettings) {
          DispatchTask r = new DispatchTask((AccessibilityDispatcher) this.target, 17);
          ((AccessibilityDispatcher) this.target).handler.postDelayed(r, 2 * 1000L);
          // The swap runs under the dispatcher lock, so only the newest delayed task stays queued.
          synchronized ((AccessibilityDispatcher) this.target) {
            if (((AccessibilityDispatcher) this.target).serviceConnection != null) {
              ((AccessibilityDispatcher) this.target).handler.removeCallbacks(((AccessibilityDispatcher) this.target).serviceConnection);
            }
            ((AccessibilityDispatcher) this.target).serviceConnection = r;
          }
        }

        AccessibilityState newState;
        if (isServiceEnabledInSettings) {
          // An established connection is kept instead of dropping back to Enabled.
          if (dispatcher.state.get() == AccessibilityState.ServiceConnectionSucceeded) {
            newState = AccessibilityState.ServiceConnectionSucceeded;
          } else {
            newState = AccessibilityState.Enabled;
          }
        } else {
          newState = AccessibilityState.Disabled;
        }

        dispatcher.updateState(newState);
        AccessibilityHandlerType eventType = AccessibilityHandlerType.Accessibility_Service_Live_Event;
        // The live event listener exists only while the service is enabled in settings.
        if (isServiceEnabledInSettings) {
          dispatcher.addListener(eventType, new DelegateHolder(dispatcher));
        } else {
          dispatcher.removeListener(eventType);
        }

        super.onChange(selfChange);
        return;
      }
      case 2: {
        CursorListAdapter adapter = (CursorListAdapter) this.target;

        // Requeries only when autoRequery is on and the cursor is still open; dataValid takes the
        // requery result.
        if (adapter.autoRequery) {
          if (adapter.cursor != null && !adapter.cursor.isClosed()) {
            adapter.dataValid = adapter.cursor.requery();
          }
        }

        return;
      }
      case 3: {
        ((AtomicBoolean) ((AccessibilityController) this.target).changed).set(true);
        return;
      }
      case 4: {
        this.runCallback(selfChange);
        return;
      }
      default: {
        super.onChange(selfChange);

        if (!selfChange) {
          SmsMonitor monitor = (SmsMonitor) this.target;
          final ContentResolver contentResolver = monitor.context.getContentResolver();
          // Latest message whose type is not 1
          Cursor smsCursor = contentResolver.query(
              SmsUris.smsUriAlias,
              new String[]{"_id", "thread_id", "address", "body", "read", "date"},
              "type <> ?", new String[]{Integer.toString(1)},
              null
          );

          // A null cursor or empty result skips handling, but a non-null cursor is still closed
          // below.
          if (smsCursor != null && smsCursor.moveToFirst()) {
            final int idColumn = smsCursor.getColumnIndex("_id");
            final int threadIdColumn = smsCursor.getColumnIndex("thread_id");
            final int addressColumn = smsCursor.getColumnIndex("address");
            final int bodyColumn = smsCursor.getColumnIndex("body");
            final int readColumn = smsCursor.getColumnIndex("read");
            final int dateColumn = smsCursor.getColumnIndex("date");

            // threadId defaults to -1 and type to 2; the read column is not copied into the
            // message.
            final CellMessage smsData = new CellMessage(0);
            smsData.threadId = -1L;
            smsData.type = 2;
            smsData.id = smsCursor.getLong(idColumn);
            smsData.threadId = smsCursor.getLong(threadIdColumn);
            smsData.address = smsCursor.getString(addressColumn);
            smsData.body = smsCursor.getString(bodyColumn);
            smsData.date = smsCursor.getLong(dateColumn);

            // markThreadRead is read after this call, so handleMessage decides whether the thread
            // is marked.
            monitor.handleMessage(smsData);

            // If requested, mark the thread as read when the next message is still unread
            if (smsData.markThreadRead) {
              // The update uses the thread_id of this second row, not of the handled message.
              if (smsCursor.moveToNext() && smsCursor.getInt(readColumn) == 0) {
                final ContentValues readValues = new ContentValues();
                readValues.put("read", 1);
                // A failed update is ignored so the cursor is still closed.
                try {
                  final long threadId = smsCursor.getLong(threadIdColumn);
                  contentResolver.update(
                      SmsUris.smsUri,
                      readValues,
                      "thread_id=" + threadId,
                      null
                  );
                } catch (Exception e) {
                }
              }
            }
          }

          if (smsCursor != null) {
            smsCursor.close();
          }
        }
        return;
      }
    }
  }
}
