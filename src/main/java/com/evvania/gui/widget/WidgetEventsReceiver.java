/*
 * Opens the app's main screen when the widget click action arrives; broadcasts with any other
 * action are ignored.
 */
package com.evvania.gui.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evvania.kmsshared.KMSApplication;

public class WidgetEventsReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		// The action string is compared exactly, so it must match the click action sent by the
		// widget.
		if(action.equals("com.evvania.gui.widget.CLICK"))
		{
			context.startActivity(KMSApplication.createMainIntent(context));
		}
	}
}
