/*
 * Runnable that logs the id of the thread running it and then calls initApplication on that same
 * thread.
 */
package unnamed;

import com.evvania.kmsshared.KMSApplication;
import com.evvania.kmsshared.KMSLog;

public final class AppInitializer implements Runnable {
	private KMSApplication application;

	public AppInitializer(KMSApplication application) {
		this.application = application;
	}

	@Override
	public final void run() {
		KMSLog.b("KMS", "initApp thread id = " + String.valueOf(Thread.currentThread().getId()));
		this.application.initApplication();
	}
}
