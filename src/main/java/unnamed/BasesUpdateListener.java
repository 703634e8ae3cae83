package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.dorrarex.components.log.KLLog;
import com.norsavia.license.SdkLicenseViolationException;
import com.norsavia.updater.UpdateEventListener;
import com.norsavia.updater.Updater;
import com.evvania.antivirus.AntivirusEventType;
import com.evvania.antivirus.AntivirusUpdateError;
import com.evvania.antivirus.AntivirusUpdateReason;
import com.evvania.kmsshared.KMSApplication;
import com.evvania.kmsshared.KMSLog;
import com.evvania.kmsshared.reports.Reports;

import java.io.IOException;
import java.io.Serializable;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Runs one antivirus base update as a task. It turns updater events into app events, reports and
 * handler messages.
 */
public class BasesUpdateListener implements UpdateEventListener, Task {
	private static final String TAG = BasesUpdateListener.class.getSimpleName();

	private final Updater updater;
	/**
	 * Each handler gets the event message followed by a progress message with what 500.
	 */
	public final HashSet handlers = new HashSet();
	public boolean forceUpdate;
	private boolean finished;
	private AntivirusUpdateReason updateReason;
	private final KlUpdateTransport transport;
	private static final String[] KL_SERVER_NAMES = new String[]{"KLServers", "KL Servers"};

	public BasesUpdateListener(boolean forceUpdate, AntivirusUpdateReason updateReason) {
		this.forceUpdate = forceUpdate;
		this.updateReason = updateReason;
		// Setting 32 of section 11 equal to 1 routes downloads through the server session. Any
		// other value uses the updater's own transport.
		if (((Integer) ((PrefsBase) Settings2.instance.getSection(11)).getValue(32)).intValue() == 1) {
			this.transport = new KlUpdateTransport();
			this.updater = Updater.getInstance(this.transport);
		} else {
			this.transport = null;
			this.updater = Updater.getInstance();
		}
	}

	@Override
	public boolean onUpdateEvent(int eventCode, int data) {
		boolean shouldStop = false;
		KLLog.debug(TAG, "onUpdateEvent: " + eventCode + ", " + data);
		switch (eventCode) {
			case -1: {
				shouldStop = this.finished;
				break;
			}
			// While not finished, codes other than -1, 2 and 4 fall through into the shared block
			// below. After cancel they stop the update instead.
			default: {
				// Once finished, only events 2 and 4 are still processed
				if (this.finished) {
					shouldStop = true;
					break;
				}
			}
			case 2:
			case 4: {
				// Progress steps are: 0 start, 25 server selected, 50 for event 2, 75 for event 3,
				// 100 for event 4.
				int progress = 0;
				Message msg = Message.obtain();
				Bundle values = new Bundle();
				switch (eventCode) {
					case 2: {
						msg.what = 2;
						values.putInt("result", data);
						progress = 50;
						break;
					}
					case 3: {
						msg.what = 3;
						values.putInt("result", data);
						progress = 75;
						break;
					}
					case 0: {
						msg.what = 0;
						values.putInt("result", data);
						AppContext.getComponents().post(AntivirusEventType.BasesUpdateStarted.newEvent(this.updateReason));
						progress = 0;
						break;
					}
					// Event 1 leaves msg.what at its default 0 and sends no result, so handlers
					// cannot tell it from event 0.
					case 1: {
						AppContext.getComponents().post(AntivirusEventType.BasesUpdateServerSelected.newEvent(this.updater.getUpdateServer().toExternalForm()));
						progress = 25;
						break;
					}
					case 4: {
						msg.what = 4;
						values.putInt("result", data);
						progress = 100;
					}
				}
				// After cancel, progress events are no longer posted, but handlers still receive
				// messages.
				if (!this.finished) {
					AppContext.getComponents().post(AntivirusEventType.BasesUpdateProgressChanged.newEvent(progress));
				}
				if (this.handlers.size() != 0) {
					KLLog.debug(TAG, "Notifying handlers");
					msg.setData(values);
					notifyHandlers(msg);
					Message progressMsg = Message.obtain();
					progressMsg.what = 500;
					Bundle progressBundle = new Bundle();
					progressBundle.putInt("result", progress);
					progressMsg.setData(progressBundle);
					notifyHandlers(progressMsg);
				} else {
					KLLog.debug(TAG, "No handlers");
				}
				if (eventCode == 4) {
					// Only the low byte is the error code. For example, data 0x100 gives errorCode
					// 0 and counts as success.
					int errorCode = data & 255;
					String basesSource = null;
					// A null transport fails this test, so the report source falls back to the
					// updater's server URL.
					if ((this.transport instanceof KlUpdateTransport)) {
						basesSource = (String) ((PrefsBase) Settings2.instance.getSection(11)).getValue(1);
					} else {
						basesSource = this.updater.getUpdateServer().toExternalForm();
					}
					if (errorCode == 0) {
						Reports.add(9, basesSource);
						AppContext.getComponents().post(AntivirusEventType.BasesUpdated.newEvent());
					} else if (data == 1) {
						Reports.add(100, basesSource);
						AppContext.getComponents().post(AntivirusEventType.BasesAlreadyLatest.newEvent());
					} else {
						Reports.add(10, new Serializable[]{basesSource, Integer.valueOf(errorCode)});
						AppContext.getComponents().post(AntivirusEventType.BasesUpdateFailed.newEvent(AntivirusUpdateError.getByErrorCode(data)));
					}
					AppContext.getComponents().post(AntivirusEventType.BasesUpdateFinished.newEvent());
					// The session is closed after every finished update, so the next update opens
					// a new one.
					try {
						if (this.transport != null) {
							this.transport.close();
						}
					} catch (IOException e) {
						KMSLog.logException(e);
					}
					StatusNotification.repost();
				}
				break;
			}
		}
		return shouldStop;
	}

	private void notifyHandlers(Message msg) {
		Looper currLooper = Looper.myLooper();
		Iterator iterator = this.handlers.iterator();
		while (iterator.hasNext()) {
			Handler curHandler = (Handler) iterator.next();
			// Handlers on the calling thread's looper run synchronously. All others get the
			// message through their queue.
			if (curHandler.getLooper() == currLooper) {
				curHandler.handleMessage(msg);
			} else if (!curHandler.sendMessage(Message.obtain(msg))) {
				KLLog.warn(TAG, "Cannot notify handler " + curHandler);
			}
		}
	}

	@Override
	public final int execute() {
		KMSApplication appContext = KMSApplication.getInstance();
		if (!appContext.initSuccessful) {
			appContext.initApplication();
		}
		int resultCode = 0;
		try {
			// Setting 32 equal to 2 selects the custom URL in setting 13. A URL naming the default
			// servers is replaced by null.
			if (((Integer) ((PrefsBase) Settings2.instance.getSection(11)).getValue(32)) == 2) {
				String url = (String) ((PrefsBase) Settings2.instance.getSection(11)).getValue(13);
				if (!TextUtils.isEmpty(url)) {
					url = url.trim();
					String[] names = KL_SERVER_NAMES;
					int count = names.length;
					for (int idx = 0; idx < count; idx++) {
						String s = names[idx];
						// The match ignores case and surrounding spaces, so " kl servers " selects
						// the default servers.
						if (s.equalsIgnoreCase(url)) {
							KMSLog.log(TAG, "We will use default servers for getting update index file because we received "+s);
							url = null;
							break;
						}
					}
				}
				this.updater.updateAntivirusBases(url, this);
			} else {
				this.updater.updateAntivirusBases(this);
			}
		} catch (SdkLicenseViolationException e) {
			KMSLog.logException(e);
			// Returns -1 on a license violation and 0 otherwise. Update results arrive only
			// through onUpdateEvent.
			resultCode = -1;
		}
		return resultCode;
	}

	@Override
	public final void cancel() {
		// BasesUpdateFinished is posted only once. Later events then stop the update, except codes
		// 2 and 4.
		if (!this.finished) {
			AppContext.getComponents().post(AntivirusEventType.BasesUpdateFinished.newEvent());
			this.finished = true;
		}
	}

	@Override
	public final boolean canCancel() {
		// Only forced updates may be cancelled.
		return this.forceUpdate;
	}
}
