/*
 * Tracks whether the GPS provider is on, and posts GpsEnabled or GpsDisabled app events only when
 * a broadcast finds that the state changed from the last one recorded.
 */
package com.dorrarex.kts.antitheft;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import com.evvania.AndroidEventType;
import com.evvania.kmsshared.KMSApplication;

import unnamed.AppContext;

public final class GpsStateNotifier extends BroadcastReceiver {
    /**
     * Shared by all receiver instances and false until initState runs, so a first broadcast with
     * GPS on posts GpsEnabled.
     */
    private static boolean gpsEnabled;

    public static void initState(KMSApplication context) {
        LocationManager locationManager = (LocationManager)context.getSystemService("location");
        gpsEnabled = locationManager.isProviderEnabled("gps");
    }

    /**
     * Reads the provider directly and leaves the recorded state alone.
     */
    public static boolean isGpsEnabled(Context context) {
        LocationManager locationManager = (LocationManager)context.getSystemService("location");
        return locationManager.isProviderEnabled("gps");
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        LocationManager locationManager = (LocationManager)context.getSystemService("location");
        boolean isGpsEnabled = locationManager.isProviderEnabled("gps");
        // Repeated broadcasts with an unchanged state post nothing.
        if(gpsEnabled != isGpsEnabled) {
            gpsEnabled = isGpsEnabled;
            if(isGpsEnabled) {
                AppContext.getComponents().post(AndroidEventType.GpsEnabled.newEvent());
            } else {
                AppContext.getComponents().post(AndroidEventType.GpsDisabled.newEvent());
            }
        }
    }
}
