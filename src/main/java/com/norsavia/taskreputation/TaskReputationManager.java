package com.norsavia.taskreputation;

import android.app.Activity;
import android.content.Context;

import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * <p>
 * Provides reputation checks of installed applications and notifications
 * about activities overlapping the application's own activities.
 * </p>
 * <p>
 * The singleton instance of this class can be obtained with {@link #getInstance}
 * method. There is also a helper function {@link #showUsageActionSettings} which
 * can be used for opening the system window with permissions management for
 * {@link TaskReputationManager} functionality.
 * </p>
 * <p>
 * To determine an application reputation, please use
 * {@link #getPackageReputation} method.
 * </p>
 */
@PublicAPI
public final class TaskReputationManager {

	/**
	 * Volatile so the double-checked lock in getInstance publishes a fully built instance.
	 */
	private static volatile TaskReputationManager sSelf;

	private final TaskReputationManagerImpl mTaskManagerImpl;

	private TaskReputationManager(final Context context) {

		mTaskManagerImpl = new TaskReputationManagerImpl(context);
	}

	/**
	 * Returns whether calling package has rights to obtain usage statistics
	 * to get a potential overlap window. Returns {@code true} if calling process
	 * can obtain usage statistics.
	 *
	 * @param context Context
	 * @return Returns whether calling package has rights to obtain usage statistics.
	 */
	public static boolean canAccessUsageStats(final Context context) {

		// Always false below API 20, because SDK_INT must exceed 19.
		return TaskReputationManagerImpl.canAccessUsageStats(context);
	}

	/**
	 * Returns a singleton instance of this class.
	 *
	 * @param context Context
	 * @return A singleton instance of this class.
	 */
	public static TaskReputationManager getInstance(final Context context) {

		// Only the first caller's context is used. Later contexts are ignored, and the impl keeps
		// only the application context.
		if (sSelf == null) {

			synchronized (TaskReputationManager.class) {

				if (sSelf == null) {

					sSelf = new TaskReputationManager(context);
				}
			}
		}

		return sSelf;
	}

	/**
	 * It is a helper function for opening the system window with permissions
	 * management for {@link TaskReputationManager} functionality.
	 *
	 * @param context The context.
	 */
	public static void showUsageActionSettings(final Context context) {

		TaskReputationManagerImpl.showUsageActionSettings(context);
	}

	/**
	 * Adds an overlap listener for a concrete activity.
	 *
	 * @param activity The activity for which the listener is being added.
	 * @param listener The listener, held until {@link #removeOverlapActivityListener} is called.
	 * @return If the listener has been successfully added.
	 */
	public boolean addOverlapActivityListener(final Activity activity,
	                                          final OverlapActivityListener listener) {

		// Returns false if the activity already has a listener. The existing listener is kept.
		return mTaskManagerImpl.addOverlapActivityListener(activity, listener);
	}

	/**
	 * Gets the application's reputation.
	 *
	 * @param packageName Package name to check.
	 * @return Reputation by value from {@link Verdict}.
	 */
	public Verdict getPackageReputation(final String packageName) {

		// Throws IllegalArgumentException on a null or empty name. The name is looked up as given.
		return mTaskManagerImpl.getPackageReputation(packageName);
	}

	/**
	 * Removes an overlap listener installed for a concrete activity.
	 * @param activity The activity for which the listener has been added.
	 */
	public void removeOverlapActivityListener(final Activity activity) {

		mTaskManagerImpl.removeOverlapActivityListener(activity);
	}
}
