package com.dorrarex;

import android.content.BroadcastReceiver;

/**
 * Base of the receivers that are registered at run time rather than in the manifest. They are
 * registered and unregistered by their owners.
 */
public abstract class BaseDynamicBroadcastReceiver extends BroadcastReceiver {
}
