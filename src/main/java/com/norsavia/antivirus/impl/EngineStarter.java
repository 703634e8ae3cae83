/*
 * Starts a native engine on a worker thread and blocks the caller until the start is reported
 * done. The worker packs flags from CustomizationConfig into a bit mask, hands device and app
 * details to passHealthcareParams, and then calls startEngine on that same thread. start and the
 * worker share mSync and mStartCompleted. start waits on mSync until signalEngineStarted sets the
 * flag, either through onEngineStarted or at once when startEngine returns nonzero.
 */
package com.norsavia.antivirus.impl;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.dorrarex.components.utils.AndroidManifestImpl;
import com.dorrarex.components.utils.annotations.NotObfuscated;
import com.norsavia.impl.NorsaViaImpl;
import com.norsavia.license.CustomizationConfig;
import com.norsavia.settings.Settings;
import com.norsavia.settings.SettingsStorage;
import com.evvania.ksn.locator.ServiceLocator;
import com.evvania.ksn.locator.SystemSettings;

import java.io.IOException;

@NotObfuscated
public class EngineStarter {

	/**
	 * The flag is only set while holding mSync, so a signal that arrives before start begins
	 * waiting is still seen and is not lost.
	 */
	private final Object mSync = new Object();
	private volatile boolean mStartCompleted = false;

	/**
	 * Bit flags OR-ed into the anotherProperties mask; each is a distinct power of two, so for
	 * example OAS and RMS enabled gives 1 | 16 = 17.
	 */
	private static final int NEED_SEND_OASSTAT = 1;
	private static final int NEED_SEND_APCLOUDSTAT = 2;
	private static final int NEED_SEND_WAVSTAT = 4;
	private static final int NEED_SEND_RDSTAT = 8;
	private static final int NEED_RMS = 16;
	

	public void start(final Context context, final String socketName, final String dumpWriterPath,
					  final int ServiceLocatorType) {
		final Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				SystemSettings systemSettings = ServiceLocator.getInstance().getSettings();
				Settings settings = SettingsStorage.getSettings();

				CustomizationConfig customizationConfig = CustomizationConfig.getInstance();
				int nAnotherProperties = 0;
				if (customizationConfig.isOasStatisticEnabled())
					nAnotherProperties |= NEED_SEND_OASSTAT;
				if (customizationConfig.isApCloudStatisticEnabled())
					nAnotherProperties |= NEED_SEND_APCLOUDSTAT;
				if (customizationConfig.isWavStatisticEnabled())
					nAnotherProperties |= NEED_SEND_WAVSTAT;
				if (customizationConfig.isRdStatisticEnabled())
					nAnotherProperties |= NEED_SEND_RDSTAT;
				if (customizationConfig.isRmsEnabled())
					nAnotherProperties |= NEED_RMS;

				NorsaViaImpl norsaVia = NorsaViaImpl.getInstance();
				final Context appContext = norsaVia.getContext();
				// Stays null if the package lookup fails, and that null is passed on to
				// passHealthcareParams.
				String appversion = null;
				try {
					appversion = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionName;
				} catch(PackageManager.NameNotFoundException e) {
				}
				EngineStarter.this.passHealthcareParams(
							                 appversion,
				                             settings.getHashOfHardwareId(),
											 settings.getHashOfClientUserId(),
				                             Build.FINGERPRINT,
				                             Build.ID,
				                             Build.MANUFACTURER,
				                             Build.MODEL,
				                             Build.PRODUCT,
				                             Build.TYPE,
				                             Build.VERSION.CODENAME,
				                             Build.VERSION.INCREMENTAL,
				                             Build.VERSION.RELEASE,
				                             appContext.getResources().getConfiguration().locale.toString(),
				                             dumpWriterPath );

				if (EngineStarter.this.startEngine(socketName ,
						                           Build.VERSION.RELEASE,
											       systemSettings.getDataDir(),
											       nAnotherProperties,
						                           settings.getSdkFirstStartTime(),
						                           CustomizationConfig.getInstance().getSendP2PStartPeriodMs(),
						                           formatPortsOfDataSmsReceiver(appContext),
											       ServiceLocatorType,
						                           customizationConfig.isHealthcareStatisticEnabled() ) != 0) {
					// Releases the waiting caller before throwing; the exception ends only this
					// worker thread, so start itself returns normally.
					signalEngineStarted();
					throw new RuntimeException("error in starting native engine");
				}
			}
		});

		t.start();

		// Interrupts are swallowed and the loop keeps waiting, so start returns only once the flag
		// is set; until then the caller stays blocked.
		synchronized(mSync) {
			while(!mStartCompleted) {
				try {
					mSync.wait();
				}
				catch (InterruptedException e) {
				/* ignore */
				}
			}
		}
	}

	/**
	 * Sets the flag that ends start's wait after a successful startEngine; no Java code in this
	 * class calls it.
	 */
	@NotObfuscated
	private void onEngineStarted() {
		signalEngineStarted();
	}

	private void signalEngineStarted() {
		synchronized(mSync) {
			mStartCompleted = true;
			mSync.notify();
		}
	}

	private native int startEngine(String hash, String firmware, String dataDir,
								   int anotherProperties, long sdkfirststarttime,
								   long sendP2PStartPeriodMs, String portsOfDataSmsReceiver,
								   int serviceLocatorType,
								   boolean enableHealthcareStatistic );

	private native void passHealthcareParams(String appversion, String hwidhash,
                                             String clientuseridhash, String fingerprint,
                                             String id, String manufacturer,
                                             String model, String product, String Type,
                                             String codename, String incremental,
                                             String release, String locale, String dumpWriterPath);

	/**
	 * Joins the data-SMS receiver ports read from the manifest into one comma-separated string,
	 * for example ports 8080 and 9090 give "8080,9090"; a null array, an empty array or an
	 * IOException all give an empty string.
	 */
	private static String formatPortsOfDataSmsReceiver(Context context)
	{
		StringBuilder sb = new StringBuilder();

		try {
			String[] ports = AndroidManifestImpl.getPortsOfDataSmsReceiver(context, context.getPackageResourcePath());
			if( ports != null )
			{
				for(String port:ports)
				{
					sb.append(port).append(",");
				}
				// Drops the trailing comma left by the loop; the length check keeps an empty array
				// from calling setLength(-1).
				if (sb.length() > 0)
					sb.setLength(sb.length() - 1);
			}
		}catch(IOException e){}

		return sb.toString();
	}
}
