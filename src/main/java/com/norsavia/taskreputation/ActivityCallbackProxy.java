/*
 * Hooks an activity's window callbacks by setting a dynamic Window.Callback proxy as the window
 * callback, so that a listener hears of focus changes before the activity does. The proxy holds
 * the activity and the listener only weakly. While the activity is reachable, the proxy passes
 * each call on to it by reflection.
 */
package com.norsavia.taskreputation;

import android.app.Activity;
import android.view.Window;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

final class ActivityCallbackProxy implements InvocationHandler {

	private final WeakReference<Activity> mRefActivity;
	private final WeakReference<ActivityCallbackListener> mRefCallbackListener;
	/**
	 * This is looked up once for each proxy, so that invoke can match the focus call by Method
	 * equality.
	 */
	private final Method mOnWindowFocusChanged;

	/**
	 * Sets an activity callback proxy.
	 *
	 * @param activity The target activity.
	 * @param callbackListener Receiver of notification about activity window focus change.
	 * @throws NoSuchMethodException Can't get onWindowFocusChanged() method.
	 */
	static void addCallbackProxy(final Activity activity,
	                             final ActivityCallbackListener callbackListener) throws NoSuchMethodException {

		final Class cb = Window.Callback.class;

		// The proxy implements only Window.Callback, so each window callback call lands in invoke.
		final Object obj = Proxy.newProxyInstance(
				activity.getClass().getClassLoader(), new Class[] { cb },
				new ActivityCallbackProxy(activity, callbackListener));

		// Any earlier callback is replaced, and removal later restores the activity itself rather
		// than that callback.
		activity.getWindow().setCallback((Window.Callback) obj);
	}

	private ActivityCallbackProxy(final Activity activity, final ActivityCallbackListener callbackListener) throws NoSuchMethodException {

		mRefActivity = new WeakReference<Activity>(activity);
		mRefCallbackListener = new WeakReference<ActivityCallbackListener>(callbackListener);

		mOnWindowFocusChanged = Window.Callback.class.
				getMethod("onWindowFocusChanged", boolean.class);
	}

	private Activity getActivity() {
		return mRefActivity.get();
	}

	private ActivityCallbackListener getCallbackListener() {
		return mRefCallbackListener.get();
	}

	/**
	 * Removes an activity callback proxy.
	 *
	 * @param activity The target activity.
	 */
	static void removeCallbackProxy(final Activity activity) {

		activity.getWindow().setCallback(activity);
	}

	@Override
	public Object invoke(final Object proxy, final Method method, final Object[] args) throws Throwable {

		final Activity activity = getActivity();

		Object result = null;

		// Once the activity has been collected, the call is dropped and null is returned.
		if (activity != null) {

			if (method.equals(mOnWindowFocusChanged)) {

				ActivityCallbackListener callbackListener = getCallbackListener();
				// The listener runs before the activity's own handler, and args[0] is the boxed
				// focus flag.
				if (callbackListener != null)
					callbackListener.onWindowFocusChanged(activity, (Boolean) args[0]);
			}

			// The focus call also reaches the activity, and the activity's return value becomes
			// the proxy's result.
			result = method.invoke(activity, args);
		}

		return result;
	}

	interface ActivityCallbackListener {
		void onWindowFocusChanged(Activity activity, boolean hasFocus);
	}
}
