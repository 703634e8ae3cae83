/*
 * Sends a firmware statistic at most about once a day, from a background thread that trySend
 * starts. trySend checks the config flag, waits ten seconds, then compares the last send time and
 * the time since the SDK first start in Settings. send reads the root status, and fillStatistic
 * packs Build fields as UTF-8 bytes. Only a send that returns true makes trySend save the new send
 * time.
 */
package com.norsavia.antivirus.impl;

import android.os.Build;
import android.util.Log;

import com.dorrarex.components.statistics.firmware.FirmwareStatistic;
import com.dorrarex.components.statistics.firmware.FirmwareStatisticsSender;
import com.norsavia.license.CustomizationConfig;
import com.norsavia.license.SdkLicenseViolationException;
import com.norsavia.rootdetector.impl.RootDetectorImpl;
import com.norsavia.settings.Settings;
import com.norsavia.settings.SettingsStorage;
import com.evvania.ksn.locator.ServiceLocator;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.TimeUnit;

public class FirmwareStatisticManager {
	
	private static final String TAG = FirmwareStatisticManager.class.getSimpleName();

	/**
	 * UTF-8 must be supported on every Java platform, so the catch is not expected to fire; any
	 * field not reached would stay null.
	 */
	private static FirmwareStatistic fillStatistic(boolean isRoot){
		FirmwareStatistic fs = new FirmwareStatistic();
		
		fs.mIsRooted = isRoot;
		
		try{
			fs.mDeviceName = Build.DEVICE.getBytes("UTF-8");
			fs.mDisplay = Build.DISPLAY.getBytes("UTF-8");
			fs.mFingerprint = Build.FINGERPRINT.getBytes("UTF-8");
			fs.mId = Build.ID.getBytes("UTF-8");
			fs.mManufacturer = Build.MANUFACTURER.getBytes("UTF-8");
			fs.mModel = Build.MODEL.getBytes("UTF-8");
			fs.mProduct = Build.PRODUCT.getBytes("UTF-8");
			fs.mType = Build.TYPE.getBytes("UTF-8");
			
			fs.mCodename = Build.VERSION.CODENAME.getBytes("UTF-8");
			fs.mIncremental = Build.VERSION.INCREMENTAL.getBytes("UTF-8");
			fs.mRelease = Build.VERSION.RELEASE.getBytes("UTF-8");
		}
		catch (UnsupportedEncodingException e){}
		
		return fs;
	}
	
	private static boolean send(){
		boolean isRoot = false;
		
		try{
			RootDetectorImpl rd = new RootDetectorImpl();

			// Returning false leaves the last send time unchanged, so the next trySend tries
			// again.
			if(!rd.isInited()){
				return false;
			}
			
			// A license exception leaves isRoot false, and the statistic is still sent.
			isRoot = rd.isRoot();
		}
		catch (SdkLicenseViolationException e) {
		}
		
		FirmwareStatistic fs = fillStatistic(isRoot);
		FirmwareStatisticsSender.send(fs, ServiceLocator.getInstance().getNativePointer());
		return true;
	}

	public static void trySend(){
		if(!CustomizationConfig.getInstance().isFirmwareStatisticEnabled()) return;

		new Thread(){
			public void run(){
				try {
					Thread.sleep(10000);
				} catch (InterruptedException e1) {}

				Settings settings = SettingsStorage.getSettings();

				final long firmwareStatisticLastSendingTime = settings.getFirmwareStatisticLastSendingTime();
				final long sdkfirststarttime = System.currentTimeMillis() - settings.getSdkFirstStartTime();

				Log.i(TAG, String.format("Time since the first start of SDK is %d", sdkfirststarttime));

				// Sends when nothing was sent before (stored 0) or more than 24 hours have passed,
				// and only once the SDK first start is older than the configured period. For
				// example, a stored 0 with an SDK age above that period gives a send.
				if((firmwareStatisticLastSendingTime == 0 ||
					System.currentTimeMillis() - firmwareStatisticLastSendingTime 
							> TimeUnit.DAYS.toMillis(1))
					&&
					sdkfirststarttime > 
							CustomizationConfig.getInstance().getFirmwareStatisticStartPeriodMs())
				{
					if(FirmwareStatisticManager.send()){
						settings.setFirmwareStatisticLastSendingTime(System.currentTimeMillis());
						settings.save();
					}
				}
			}
		}.start();
	}
}
