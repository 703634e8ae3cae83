/*
 * Runs as a ProgressTask that switches the antivirus monitor on or off while a progress dialog is
 * open. MonitorModeDialogClickListener sets monitorState and processing, then builds a
 * ProgressDialogHelper around this controller. step applies monitorState to the monitor, and
 * onTaskEnd clears processing so new choices are accepted again. finishWork falls back to
 * Recommended when Extended is stored but monitor settings are not enabled.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.norsavia.license.SdkLicenseViolationException;
import com.evvania.antivirus.MonitorMode;
import com.evvania.kmsshared.KMSApplication;

public final class AntivirusMonitorController
	implements ProgressTask
{

	public Context context;
	ProgressDialogHelper loadingDialog;
	/**
	 * volatile so the value written by the click listener is seen by whichever thread calls step.
	 */
	volatile boolean monitorState;
	boolean processing;

	public AntivirusMonitorController(Activity activity)
	{
		context = activity;
	}

	@Override
	public final void finishWork()
	{
		boolean flag = KMSApplication.getAntivirusController().monitorSettings.isEnabled();
		if (AppContext.getStorage().getMonitorMode() == MonitorMode.Extended && !flag)
			AppContext.getStorage().setMonitorMode(MonitorMode.Recommended);
	}

	@Override
	public final void onTaskEnd()
	{
		processing = false;
	}

	@Override
	public final int step()
	{
		if (monitorState)
		{
			AntivirusMonitorListener listener = KMSApplication.getAntivirusController();
			try
			{
				listener.monitorSettings.monitor.setMonitorState(true);
			} catch (SdkLicenseViolationException e)
			{
				throw new RuntimeException(e);
			}
		} else
		{
			AntivirusMonitorListener listener = KMSApplication.getAntivirusController();
			try
			{
				listener.monitorSettings.monitor.setMonitorState(false);
			} catch (SdkLicenseViolationException e)
			{
				throw new RuntimeException(e);
			}
		}
		return 100;
	}
}
