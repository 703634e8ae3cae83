package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.dorrarex.components.logmon.LogEventHandler;
import com.evvania.kmsshared.KMSApplication;
import com.evvania.kmsshared.Utils;
import com.evvania.selfprotection.gui.UninstallActivity;

import java.util.HashSet;
import java.util.Iterator;

/**
 * Watches activity manager log lines for uninstall requests aimed at this app. It kills the
 * requesting process and shows a blocking screen. Later launches of a blocked app show the screen
 * again.
 */
public final class UninstallInterceptor implements LogEventHandler {
	/**
	 * Guarded by its own monitor. It holds the requester's process name, or "com.android.settings"
	 * when no requester is found.
	 */
	public HashSet blockedApps = new HashSet();
	private boolean blocked;
	private Context context;

	public UninstallInterceptor(Context context) {
		this.context = context;
	}

	/**
	 * Only running services are searched, at most 1000. Returns null if no service has this pid.
	 */
	private static String findProcessName(ActivityManager manager, int pid) {
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(1000)) {
			if (service.pid == pid) {
				return service.process;
			}
		}
		return null;
	}

	private void launchBlockedScreen(String process) {
		Intent intent = new Intent(this.context, UninstallActivity.class);
		// FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a non-activity context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("com.evvania.selfprotection.gui.UninstallActivity.BLOCKED_APP", process);
		intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		this.context.startActivity(intent);
	}

	@Override
	public final boolean handleLogEvent(String log) {
		KMSApplication application = (KMSApplication) KMSApplication.appContext;
		if (log.contains("intent.action.DELETE")) {
			boolean needsBlock = false;
			String packageName = this.context.getPackageName();
			int idx = log.indexOf(packageName);
			// The package name must end the line or be followed by a space, so "com.x.app2" does
			// not match "com.x.app".
			if (idx >= 0) {
				idx = packageName.length() + idx;
				if (idx >= log.length()) {
					needsBlock = true;
				} else if (log.charAt(idx) == ' ') {
					needsBlock = true;
				}
			}
			// Nothing is blocked while application.busy is set.
			if (needsBlock && !application.busy.get()) {
				int from = -1;
				int pid = log.indexOf("from pid");
				if (pid < 0) {
					from = -1;
				} else {
					pid += 8;
					if (pid >= log.length()) {
						from = -1;
					} else {
						StringBuffer bufStr = new StringBuffer();
						// Every digit after the marker is collected, even across other text. For
						// example, "from pid 12 uid 3" gives 123.
						for (int i = pid; i < log.length(); i++) {
							char _char = log.charAt(i);
							if (_char >= '0' && _char <= '9') {
								bufStr.append(_char);
							}
						}
						if (bufStr.length() == 0) {
							from = -1;
						} else {
							from = Integer.valueOf(bufStr.toString()).intValue();
						}
					}
				}
				if (from != -1) {
					// A request coming from this app's own process is let through without
					// blocking.
					if (from == android.os.Process.myPid()) {
						return true;
					}
					// "activity" is Context.ACTIVITY_SERVICE.
					ActivityManager manager = (ActivityManager) this.context.getSystemService("activity");
					android.os.Process.killProcess(from);
					String app = findProcessName(manager, from);
					if (app != null) {
						Utils.killBackgroundProcess(manager,app);
						synchronized (this.blockedApps) {
							this.blockedApps.add(app);
						}
						launchBlockedScreen(app);
					} else {
						synchronized (this.blockedApps) {
							this.blockedApps.add("com.android.settings");
						}
						launchBlockedScreen("com.android.settings");
					}
				} else {
					synchronized (this.blockedApps) {
						this.blockedApps.add("com.android.settings");
					}
					launchBlockedScreen("com.android.settings");
				}
				this.blocked = true;
				return true;
			}
		}
		// Once blocked, a "Starting" line containing "cmp=<name>" for a listed app relaunches the
		// screen. The list is never cleared here.
		if (this.blocked) {
			synchronized (this.blockedApps) {
				if (this.blockedApps.size() > 0) {
					if (log.contains("Starting")) {
						Iterator iterator = this.blockedApps.iterator();
						while (iterator.hasNext()) {
							String i = (String) iterator.next();
							if (log.contains("cmp=" + i)) {
								launchBlockedScreen(i);
								return true;
							}
						}
						return false;
					} else {
						return false;
					}
				}
			}
		}
		return false;
	}

	@Override
	public final String getTag() {
		return "activitymanager";
	}
}
