/*
 * Home-screen widget provider that hands each lifecycle callback to WidgetUpdater. The icon is
 * reset when the first widget instance is enabled and again when the last is removed, and every
 * update request calls updateWidgetIfChanged with true.
 */
package com.evvania.gui.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

import unnamed.WidgetUpdater;

public class KMSWidget extends AppWidgetProvider {
	public void onEnabled(Context context) {
		super.onEnabled(context);
		WidgetUpdater.resetIcon();
	}

	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		WidgetUpdater.updateWidgetIfChanged(context, true);
	}

	public void onDisabled(Context context) {
		WidgetUpdater.resetIcon();
		super.onDisabled(context);
	}
}
