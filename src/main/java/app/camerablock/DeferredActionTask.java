/*
 * Packs one of several deferred actions into a Runnable, selected by kind. The actions are showing
 * a long Toast, broadcasting update progress to remote callbacks, recording a report event, or
 * handing a payload to a callback. target, code and payload mean different things for each kind
 * and are cast in run. The constructor arguments must therefore match the kind, or run throws
 * ClassCastException.
 */
package app.camerablock;

import android.content.Context;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.widget.Toast;

import app.scan.update.UpdateStatusListener;
import app.fenvoro.SimIdRecord;

import callback.PayloadCallback;

import com.dorrarex.kashell.remote.IUpdateRemoteServiceCallback;
import com.evvania.kmsshared.reports.Event;
import com.evvania.kmsshared.reports.ReportManager;
import com.evvania.kmsshared.settings.Settings;

import java.io.Serializable;

public final class DeferredActionTask implements Runnable {
	public final int kind;
	public final Object target;
	public final Object payload;
	public final int code;

	/**
	 * Toast shortcut that fixes kind at 0 and the duration at Toast.LENGTH_LONG.
	 */
	public DeferredActionTask(final Context context, final CharSequence message) {
		kind = 0;
		this.target = context;
		this.payload = message;
		this.code = Toast.LENGTH_LONG;
	}

	public DeferredActionTask(final Object target, final int code, final Serializable payload, final int kind) {
		this.kind = kind;
		this.target = target;
		this.code = code;
		this.payload = payload;
	}

	@Override
	public void run() {
		switch (kind) {
			/* toasting */
			case 0:
				Toast.makeText((Context) target, (CharSequence) payload, code).show();
				break;

			/* broadcasting update progress */
			case 1: {
				final UpdateStatusListener _this = (UpdateStatusListener) target;
				final int messageId = code;
				final String messageArg = (String) payload;
				final RemoteCallbackList<IUpdateRemoteServiceCallback> callbacks = _this.callbacks;
				// beginBroadcast must be paired with the finishBroadcast below. Starting a second
				// broadcast on the same list before finishing throws IllegalStateException.
				int n = callbacks.beginBroadcast();
				for (int i = 0; i < n; ++i) {
					try {
						callbacks.getBroadcastItem(i).onUpdateProgress(messageId, messageArg);
					} catch (RemoteException re) {
						// The RemoteCallbackList will take care of removing
						// the dead object for us.
					}
				}
				callbacks.finishBroadcast();
				break;
			}

			/* registering event */
			case 2: {
				final ReportManager _this = (ReportManager) target;
				final int eventId = code;
				final Serializable[] parameters = (Serializable[]) payload;

				// 1 - info, 2 - warning, 3 - error, 4 - critical
				final int verbosity;
				// Maps the event id to a severity level, and any id not listed defaults to info.
				// For example, id 87 gives 4 and so an Event.Critical, while id 1000 falls through
				// to Info.
				switch (eventId) {
					case 3:
					case 4:
					case 11:
					case 14:
					case 87:
					case 111:
					case 16413:
					case 16415: {
						verbosity = 4;
						break;
					}

					case 5:
					case 6:
					case 17:
					case 33:
					case 40:
					case 41:
					case 43:
					case 47:
					case 49:
					case 52:
					case 53:
					case 63:
					case 67:
					case 71:
					case 76:
					case 89:
					case 90:
					case 16387:
					case 16395:
					case 16398:
					case 16401:
					case 16403: {
						verbosity = 3;
						break;
					}

					case 1:
					case 2:
					case 12:
					case 36:
					case 37:
					case 38:
					case 39:
					case 50:
					case 51:
					case 81:
					case 94:
					case 104:
					case 105:
					case 106:
					case 107:
					case 108:
					case 109:
					case 113:
					case 115:
					case 117:
					case 119:
					case 121:
					case 122:
					case 123:
					case 125:
					case 126:
					case 127:
					case 128:
					case 16388:
					case 16391:
					case 16392:
					case 16404:
					case 16405:
					case 16407:
					case 16408:
					case 16412: {
						verbosity = 2;
						break;
					}

					default: {
						verbosity = 1;
					}
				}

				// Each event takes the currently stored ordinal. The stored value is then advanced
				// by one, so the next event gets the next number.
				final int ordinal = _this.settings.getAdministrationSettings().getEventsOrdinal();
				final Event event;
				switch (verbosity) {
					case 2:
						event = new Event.Warning(eventId, parameters, ordinal);
						break;

					case 3:
						event = new Event.Error(eventId, parameters, ordinal);
						break;

					case 4:
						event = new Event.Critical(eventId, parameters, ordinal);
						break;

					default:
						event = new Event.Info(eventId, parameters, ordinal);
						break;
				}

				_this.settings.getAdministrationSettings().edit()
				            .setEventsOrdinal(ordinal + 1)
				            .commitWithoutEvent();
				// The events list is locked while it is changed, so other code that synchronizes
				// on it sees a consistent list.
				synchronized (_this.events) {
					_this.events.add(event);
					// keep the list bounded by dropping the oldest events
					if (_this.events.size() >= 200) {
						final Settings settings = _this.settings;
						final int syncIndex = settings.getAdministrationSettings().getReportsSyncIndex() - 50;
						settings.getAdministrationSettings().edit()
						            .setReportsSyncIndex(syncIndex)
						            .commitWithoutEvent();
						_this.events.subList(0, 50).clear();
					}
				}
				// Called outside the lock and once for every recorded event.
				_this.saveEvents();
				break;
			}

			default: {
				// Every kind other than 0, 1 and 2 lands here, so target must be a SimIdRecord
				// whose callback is a PayloadCallback.
				final PayloadCallback callback = (PayloadCallback) ((SimIdRecord) target).callback;
				final int eventId = code;
				final Serializable featureState = (Serializable) payload;

				callback.onPayload(eventId, featureState);
				break;
			}
		}
	}
}
