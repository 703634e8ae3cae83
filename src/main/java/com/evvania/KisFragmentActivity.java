/*
 * Base activity that sets up the window and content view, then fans each lifecycle, focus and
 * touch callback out to the ScreenCallbacks listeners in delegate.pendingResumables. Most
 * callbacks then publish a matching ActivityLifecycleEvent on the delegate's event bus. Each loop
 * walks a HashSet copy of the listener set, so a listener can register or unregister during the
 * callback without a ConcurrentModificationException. isStarted is true from onStart until onStop.
 * checkWizardRequired sends the user to the setup wizard and closes this screen when setup is
 * stale or incomplete.
 */
package com.evvania;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import com.dorrarex.kts.gui.wizard.WizardActivity;
import com.fenvevel.wizard.WizardStep;

import java.util.HashSet;

import unnamed.AppContext;
import unnamed.AppUtils;
import unnamed.GeneralSettings;
import unnamed.IntPair;
import unnamed.MainActivityDelegate;
import unnamed.ScreenCallbacks;
import unnamed.Settings2;
import unnamed.WizardSettings;

public abstract class KisFragmentActivity extends FragmentActivity {
	/**
	 * Volatile so other threads see the latest value; it is set after super.onStart and cleared
	 * only after the Stopped event is published.
	 */
	public volatile boolean isStarted = false;
	public final MainActivityDelegate delegate;

	public KisFragmentActivity(int layoutResId) {
		delegate = new MainActivityDelegate(this, layoutResId);
	}

	public KisFragmentActivity(int layoutResId, int themeResId) {
		delegate = new MainActivityDelegate(this, layoutResId, themeResId);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window window = delegate.activity.getWindow();
		// requestFeature must come before setContentView, or Android throws when the feature is
		// requested.
		window.requestFeature(Window.FEATURE_NO_TITLE);
		window.setFormat(PixelFormat.RGBA_8888);
		window.addFlags(WindowManager.LayoutParams.FLAG_DITHER);
		// -1 marks that no theme is to be applied; otherwise the theme is set before the content
		// view is inflated, so the layout picks it up.
		if (delegate.themeResId != -1) {
			delegate.activity.setTheme(delegate.themeResId);
		}
		delegate.activity.setContentView(delegate.layoutResId);
	}

	@Override
	public void onStart() {
    	super.onStart();
		isStarted = true;
		for (Object listener : new HashSet<Object>(delegate.pendingResumables)) {
		}
		// Published after super.onStart and after isStarted is set, so bus subscribers already see
		// the activity as started.
		delegate.eventBus.publish(ActivityLifecycleEventType.Started.newEvent(delegate.activity));
	}
	
	@Override
	public void onResume() {
		super.onResume();
		delegate.onResume();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		for (Object listener : new HashSet<Object>(delegate.pendingResumables)) {
			((ScreenCallbacks) listener).onActivityResult(requestCode, resultCode, data);
		}
		// The bus event carries only the request and result codes; the result Intent reaches the
		// direct listeners but not bus subscribers.
		delegate.eventBus.publish(ActivityLifecycleEventType.OnActivityResult.newEvent(delegate.activity,
				new IntPair(requestCode, resultCode)));
	}

	@Override
	protected void onPause() {
		delegate.subscriptions.notifyListeners();
		for (Object listener : new HashSet<Object>(delegate.pendingResumables)) {
			((ScreenCallbacks) listener).onPause();
		}
		// Listeners and subscribers run here before super.onPause, the reverse of onStart, where
		// super runs first.
		delegate.eventBus.publish(ActivityLifecycleEventType.Paused.newEvent(delegate.activity));
    	super.onPause();
	}

	@Override
	public void onStop() {
		for (Object listener : new HashSet<Object>(delegate.pendingResumables)) {
			((ScreenCallbacks) listener).onStop();
		}
		delegate.eventBus.publish(ActivityLifecycleEventType.Stopped.newEvent(delegate.activity));
		// Cleared after the Stopped event, so subscribers handling it still see isStarted as true.
		isStarted = false;
    	super.onStop();
	}

	@Override
	public void onDestroy() {
		for (Object listener : new HashSet<Object>(delegate.pendingResumables)) {
			((ScreenCallbacks) listener).onDestroy();
		}
		delegate.eventBus.publish(ActivityLifecycleEventType.Destroyed.newEvent(delegate.activity));
		super.onDestroy();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		for (Object listener : new HashSet<Object>(delegate.pendingResumables)) {
			((ScreenCallbacks) listener).onVisibilityChanged(hasFocus);
		}
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every listener sees the event; it is consumed if any of them handled it.
		boolean handled = false;
		for (Object listener : new HashSet<Object>(delegate.pendingResumables)) {
			handled = ((ScreenCallbacks) listener).onTouchEvent(ev) | handled;
		}
		// When no listener handles the touch, normal dispatch to the view hierarchy follows; when
		// any does, views never receive it.
		return handled ? true : super.dispatchTouchEvent(ev);
	}

	@Override
	public void onContextMenuClosed(Menu menu) {
		for (Object listener : new HashSet<Object>(delegate.pendingResumables)) {
		}
		super.onContextMenuClosed(menu);
	}
	
	public final void checkWizardRequired() {
		// The wizard is required when the current EULA index differs from the one stored at wizard
		// completion, when the wizard was never performed, or when AppContext.isKesInstalled is
		// true. For example, a current index of 3 against a stored 2 restarts the wizard even if
		// it was performed.
		boolean isWizardPerformed = (Boolean) ((WizardSettings) Settings2.instance.getSection(10)).getValue(1);
		int currentVersion = AppUtils.getEulaIndex(this);
		int wizardVersion = (Integer) ((GeneralSettings) Settings2.instance.getSection(6)).getValue(35);
		if (currentVersion != wizardVersion || !isWizardPerformed || AppContext.isKesInstalled())
		{
			WizardActivity.start(this, WizardStep.None, false);
			// The activity finishes after starting the wizard, so Back from the wizard does not
			// return to this screen.
			finish();
		}
	}
}
