/*
 * Keeps one process-wide receiver that passes external storage mount and removal events, and
 * screen-on events, to registered MountListener objects. getInstance creates the instance lazily,
 * but no events arrive until setAppContext registers the receiver. Listeners live in the set
 * returned by receiver.getController(), and each access locks that set.
 */
package com.norsavia.shared;

import app.antivirus.DispatchReceiver;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.PatternMatcher;

import com.dorrarex.components.utils.annotations.NotObfuscated;

import java.util.HashSet;

@NotObfuscated
public final class MountReceiver {
	public static MountReceiver instance;
	public Context appContext;
	public final DispatchReceiver receiver = new DispatchReceiver(13);

	/**
	 * Returns the singleton instance of this class
	 */
	public static synchronized MountReceiver getInstance() {
		if (instance == null) {
			instance = new MountReceiver();
		}
		return instance;
	}

	/**
	 * Finalizes the object
	 */
	@Override
	public final void finalize() throws Throwable {
		try {
			// appContext is still null if setAppContext never ran, in which case no receiver was
			// registered.
			if (appContext != null)
				appContext.unregisterReceiver(receiver);
		} finally {
			super.finalize();
		}
	}

	/**
	 * Adds a mount/unmount listener
	 */
	public void registerListener(final MountListener listener) {
		if (listener != null) {
			// Null listeners are ignored here, and adding the same listener twice leaves one entry
			// because the store is a set.
			synchronized ((HashSet) receiver.getController()) {
				((HashSet) receiver.getController()).add(listener);
			}
		}
	}

	/**
	 * Only the first context is kept; later calls return without registering again.
	 */
	public synchronized void setAppContext(Context context) {
		if (appContext != null)
			return;

		appContext = context;
		IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_EJECT);
		filter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
		filter.addAction(Intent.ACTION_MEDIA_REMOVED);
		filter.addAction(Intent.ACTION_MEDIA_MOUNTED);

		filter.addDataScheme(ContentResolver.SCHEME_FILE);
		filter.addDataPath(Environment.getExternalStorageDirectory().getAbsolutePath(), PatternMatcher.PATTERN_LITERAL);
		// The returned Intent is the current sticky broadcast for these actions, if one exists, so
		// listeners learn the present state at once.
		Intent mediaState = appContext.registerReceiver(receiver, filter);

		// A new filter is needed because the file scheme and path above would stop a screen-on
		// broadcast, which has no data, from matching.
		filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		appContext.registerReceiver(receiver, filter);

		if (mediaState != null)
			receiver.notifyMediaListeners(mediaState);
	}

	/**
	 * Removes a mount/unmount listener
	 */
	public void unregisterListener(final MountListener listener) {
		synchronized ((HashSet) receiver.getController()) {
			((HashSet) receiver.getController()).remove(listener);
		}
	}
}
