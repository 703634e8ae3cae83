/*
 * Restarts the MonitorController singleton, passing false, on every broadcast it receives, without
 * reading the intent.
 */
package com.evvania.antitheft.fenvoro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.MonitorController;

public class SimStateChangeBroadcastReceiver extends BroadcastReceiver {

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		MonitorController.getInstance().restart(false);
	}
}
