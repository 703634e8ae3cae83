/*
 * Handles a choice in the protection mode dialog. When no switch is running, it compares the
 * stored mode with the chosen one, then saves the change and reports it to Analytics as Manual. It
 * starts the controller's progress task only when Extended is entered or left, and then cancels
 * the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.evvania.R;
import com.evvania.analytics.application.actions.Analytics;
import com.evvania.antivirus.MonitorMode;

public final class MonitorModeDialogClickListener
	implements OnChoiceClickListener
{

	private AntivirusMonitorController controller;

	private MonitorModeDialogClickListener(AntivirusMonitorController antivirusmonitorcontroller)
	{
		controller = antivirusmonitorcontroller;
	}

	public MonitorModeDialogClickListener(AntivirusMonitorController antivirusmonitorcontroller, AppUtils appUtils)
	{
		this(antivirusmonitorcontroller);
	}

	@Override
	public final void onChoiceClicked(DialogInterface dialoginterface, int i)
	{
		// While the controller is processing, the click is ignored and the dialog stays open.
		if (!controller.processing)
		{
			MonitorMode monitormode = MonitorMode.getById(((Integer)((MonitorSettings)Settings2.instance.getSection(5)).getValue(0)).intValue());
			AntivirusMonitorController antivirusmonitorcontroller = controller;
			// The choice index maps to mode id 2 - i, so i = 0 picks id 2 and i = 2 picks id 0.
			MonitorMode monitormode2 = MonitorMode.getById(2 - i);
			if (monitormode != monitormode2)
			{
				AppContext.getStorage().setMonitorMode(monitormode2);
				Analytics.Antivirus.protectionModeSet(monitormode2, "Manual");
				if (monitormode == MonitorMode.Extended || monitormode2 == MonitorMode.Extended)
				{
					boolean flag;
					if (monitormode2 == MonitorMode.Extended)
						flag = true;
					else
						flag = false;
					// processing stays set until the task's onTaskEnd, and monitorState tells step
					// whether to start or stop the monitor.
					antivirusmonitorcontroller.processing = true;
					antivirusmonitorcontroller.monitorState = flag;
					String s;
					if (flag)
						s = antivirusmonitorcontroller.context.getString(R.string.str_av_monitor_loading);
					else
						s = antivirusmonitorcontroller.context.getString(R.string.str_av_monitor_unloading);
					antivirusmonitorcontroller.loadingDialog = new ProgressDialogHelper(antivirusmonitorcontroller.context, antivirusmonitorcontroller, 0, s);
					antivirusmonitorcontroller.loadingDialog.show();
				}
			}
			dialoginterface.cancel();
		}
	}
}
