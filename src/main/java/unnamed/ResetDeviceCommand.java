/*
 * Anti-theft command that wipes device data. A HardReset with an active device admin reports code
 * 0, wipes SD cards and calls DevicePolicyManager.wipeData; without an admin it only reports code
 * 5. Other command types report code 0, run resetSyncSettings and then clear the static flag
 * returned from isRunning, which all instances share.
 */
package unnamed;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;

import com.dorrarex.kts.antitheft.remoting.AntiThiefCommandType;
import com.evvania.kmsshared.KMSApplication;
import com.evvania.kmsshared.KMSLog;
import com.evvania.libadminkit.settings.wifi.WifiNetworksData;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ResetDeviceCommand extends AntiThiefCommand
{

	private static final AtomicBoolean wiping = new AtomicBoolean();

	public ResetDeviceCommand(AntiThiefCommandType antithefcommandtype)
	{
		super(antithefcommandtype);
	}

	/**
	 * Turns off master auto-sync, then wipes SD cards, call log, contacts, SMS and MMS, calendars
	 * and accounts. It also forces a TouchDownManager wipe that logs its outcome, stores an empty
	 * Wi-Fi network list in settings section 22, and tells the protection holder that settings
	 * changed.
	 */
	public static void resetSyncSettings(Context context)
	{
		ContentResolver.setMasterSyncAutomatically(false);
		DataWiper.wipeSdCards();
		ContentResolver contentresolver = context.getContentResolver();
		DataWiper.wipeCallLog(contentresolver);
		DataWiper.wipeContacts(contentresolver);
		DataWiper.wipeSmsAndMms(contentresolver);
		DataWiper.wipeCalendars(contentresolver);
		DataWiper.wipeAccounts(context);
		TouchDownManager.startForced(new TouchDownWipeCallback());
		((WifiNetworksStore)Settings2.instance.getSection(22)).saveNetworks(WifiNetworksData.newEmpty());
		KMSApplication.getProtectionHolder().onSettingsChanged(null);
	}

	@Override
	public final boolean canRun()
	{
		// Allowed only when value 2 of anti-theft settings section 2 is true; the Boolean is
		// unboxed on return.
		return (Boolean)((AntiTheftSettings)Settings2.instance.getSection(2)).getValue(2);
	}

	@Override
	protected final AtomicBoolean isRunning()
	{
		return wiping;
	}

	@Override
	protected final void onFailure()
	{
	}

	@Override
	protected final void run()
	{
		Context context = KMSApplication.appContext;
		if (commandType == AntiThiefCommandType.HardReset)
		{
			ComponentName componentname = ActivationUtils.getDeviceAdminComponent(context);
			DevicePolicyManager devicepolicymanager = (DevicePolicyManager)context.getSystemService("device_policy");
			if (devicepolicymanager.isAdminActive(componentname))
			{
				try
				{
					// The report goes out before wipeData erases the device. A send failure is
					// only logged, so the wipe still proceeds.
					sink.send(actionSource.buildForCode(0));
				}
				catch(Exception exception)
				{
					KMSLog.logException(exception);
				}
				DataWiper.wipeSdCards();
				devicepolicymanager.wipeData(0);
			}
			else
			{
				try
				{
					sink.send(actionSource.buildForCode(5));
				}
				catch(Exception exception2)
				{
					KMSLog.logException(exception2);
				}
			}
		}
		else
		{
			try
			{
				sink.send(actionSource.buildForCode(0));
			}
			catch(Exception exception1)
			{
				KMSLog.logException(exception1);
			}
			try
			{
				resetSyncSettings(context);
				context.sendBroadcast(new Intent("com.android.sync.SYNC_CONN_STATUS_CHANGED"));
			}
			catch (Exception exception3)
			{
				exception3.printStackTrace();
			}
			wiping.set(false);
		}
	}
}
