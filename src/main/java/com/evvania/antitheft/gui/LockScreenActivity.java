/*
 * Shows a full-screen lock screen built from a LockScreenInfo passed in the launching intent, and
 * tries to keep the user on it until the unlock button is pressed. onCreate pulls its
 * collaborators from the application component, sets up the window and views, and registers for
 * screen on/off broadcasts, which onDestroy unregisters. The screenOn flag and the blocked setting
 * together decide, through shouldLock, whether onPause dismisses system UI and whether onStop
 * starts a one-second timer. That timer is kept in pendingObserver and disposed when the activity
 * starts again or the screen turns off while not paused.
 */
package com.evvania.antitheft.gui;

import accessibility2.AccessibilityDispatcher;

import app.actions.CallbackHolder;
import app.actions.LockScreenAccessibilityCallback;
import app.actions.MultiActionHandler;
import app.actions.SwitchingEventListener;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dorrarex.view.BaseAppCompatActivity;
import com.dorrarex.view.BoldTagFormatter;
import com.dorrarex.view.BoolResources;
import com.evvania.KisMainIntents;
import com.evvania.LayoutIds;
import com.evvania.ViewIds;
import com.evvania.events.ScanEvent;
import com.evvania.kmsshared.ActivatedEvent;
import com.evvania.kmsshared.LockScreenInfo;
import com.evvania.kmsshared.Tracker;
import com.evvania.kmsshared.settings.Settings;

import app.concurrency.ExecutorPair;

import app.core3.ApplicationComponent;

import app.events.EventDispatcher;

import io.reactivex.internal.observers.LambdaObserver;
import io.reactivex.internal.operators.observable.ObservableTimer;

import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import kes.core.broadcasts.impl.BroadcastCallback;
import kes.core.broadcasts.impl.BroadcastRegistry;

import app.logging.Logger2;

public class LockScreenActivity
  extends BaseAppCompatActivity
  implements View.OnClickListener, BroadcastCallback
{
  public static final int DEFAULT_VALUE;
  public AccessibilityService accessibilityService;
  public BroadcastRegistry broadcastManager;
  public EventDispatcher eventSender;
  public BoldTagFormatter fontApplier;
  public ExecutorPair featureGate;
  public EventDispatcher lifecycleTracker;
  public LockScreenInfo lockScreenInfo;
  public Tracker lockScreenSettings;
  /**
   * Set in onPause and cleared in onResume; onReceive reads it to decide whether a screen-off
   * broadcast may cancel the pending timer.
   */
  public boolean paused;
  /**
   * Holds the timer subscription created in onStop; it is null until the first stop that needs
   * locking.
   */
  public LambdaObserver pendingObserver;
  public Settings settings;
  public final SwitchingEventListener lifecycleObserver = new SwitchingEventListener(this, 0);
  /**
   * Starts true because the activity is normally shown with the screen on; the unlock click sets
   * it false so later lifecycle callbacks stop re-locking.
   */
  public boolean screenOn = true;
  
  static
  {
    DEFAULT_VALUE = 0;
  }
  
  public LockScreenActivity()
  {
    super(false);
  }
  
  /**
   * Locking applies only while the screen is on and the general settings still report the device
   * as blocked; if either is false, onPause and onStop do nothing extra.
   */
  public final boolean shouldLock()
  {
    return (screenOn) && (settings.getGeneralSettings().isBlocked());
  }
  
  public final void setupViews()
  {
    fontApplier.applyFont(findViewById(ViewIds.lock_screen_root), "RobotoCondensed-Regular");
    fontApplier.applyFont(findViewById(ViewIds.lock_screen_app_name), "Roboto-Medium");
    fontApplier.applyFont(findViewById(ViewIds.lock_screen_unlock_button), "Roboto-Medium");
    findViewById(ViewIds.lock_screen_back_button).setVisibility(View.GONE);
    
    // The state must arrive as a serializable intent extra; without it the activity cannot fill
    // its texts and fails fast.
    lockScreenInfo = ((LockScreenInfo)getIntent().getSerializableExtra("LockScreenActivity.EXTRA_LOCK_SCREEN_STATE"));
    if (lockScreenInfo == null) {
      throw new IllegalArgumentException("mLockScreenInfo is null, please create this activity through show method");
    }
    ((TextView)findViewById(ViewIds.lock_screen_title)).setText(lockScreenInfo.getTitle());
    ((TextView)findViewById(ViewIds.lock_screen_info_text)).setText(lockScreenInfo.getText());
    
    TextView localTextView = (TextView)findViewById(ViewIds.lock_screen_legal_info);
    // The legal-info view is null-checked, so layouts without it are tolerated; INVISIBLE keeps
    // its space in the layout rather than collapsing it.
    if (localTextView != null) {
      if (!lockScreenInfo.shouldShowLegalNotice())
      {
        localTextView.setVisibility(View.INVISIBLE);
      }
      else
      {
        localTextView.setText(lockScreenInfo.getLegalNoticeString());
        localTextView.setVisibility(View.VISIBLE);
      }
    }
  }
  
  @Override
  public final void onReceive(Intent paramIntent)
  {
    String action = paramIntent.getAction();
    if ("android.intent.action.SCREEN_ON".equals(action))
    {
      screenOn = true;
    }
    else if ("android.intent.action.SCREEN_OFF".equals(action))
    {
      screenOn = false;
      // A screen-off broadcast cancels the pending timer only while the activity is not paused.
      if ((pendingObserver != null) && (!paused)) {
        pendingObserver.dispose();
      }
    }
  }
  
  @Override
  public final void onBackPressed() {}
  
  @Override
  public void onClick(View paramView)
  {
    if (paramView.getId() == ViewIds.lock_screen_unlock_button)
    {
      eventSender.sendEvent(ActivatedEvent.unlock);
      // Clearing screenOn before finish makes shouldLock false in the following onPause and
      // onStop, so no dismissal of system UI or timer follows the unlock.
      screenOn = false;
      finish();
    }
  }
  
  @Override
  public final void onCreate(Bundle paramBundle)
  {
    ApplicationComponent localApplicationComponent = KisMainIntents.appComponent;
    
    activityLifecycleEventEmitter = ((ScanEvent)localApplicationComponent.scanEventProvider.get());
    settings = ((Settings)localApplicationComponent.settingsProvider.get());
    fontApplier = localApplicationComponent.getViewProvider();
    lockScreenSettings = ((Tracker)localApplicationComponent.trackerProvider.get());
    broadcastManager = ((BroadcastRegistry)localApplicationComponent.broadcastRegistryProvider.get());
    lifecycleTracker = ((EventDispatcher)localApplicationComponent.eventDispatcherProvider.get());
    // eventSender and lifecycleTracker are both taken from the same dispatcher provider.
    eventSender = ((EventDispatcher)localApplicationComponent.eventDispatcherProvider.get());
    featureGate = ((ExecutorPair)localApplicationComponent.executorPairProvider.get());
    
    // Window configuration runs before super.onCreate, with further window flags added right after
    // it.
    configureWindow();
    super.onCreate(paramBundle);
    
    getWindow().addFlags(6816896);
    
    // The orientation is fixed only on devices whose resources do not mark them as tablets.
    if (!getResources().getBoolean(BoolResources.isTablet)) {
      setRequestedOrientation(1);
    }
    setContentView(LayoutIds.lock_screen_info);
    setupViews();
    
    findViewById(ViewIds.lock_screen_unlock_button).setOnClickListener(this);
    broadcastManager.register("android.intent.action.SCREEN_ON", this);
    broadcastManager.register("android.intent.action.SCREEN_OFF", this);
  }
  
  @Override
  public final void onDestroy()
  {
    broadcastManager.unregister("android.intent.action.SCREEN_ON", this);
    broadcastManager.unregister("android.intent.action.SCREEN_OFF", this);
    super.onDestroy();
  }
  
  @Override
  public final void onNewIntent(Intent paramIntent)
  {
    super.onNewIntent(paramIntent);
    // Replacing the stored intent is what lets setupViews read the new intent's lock-screen state
    // instead of the original one.
    setIntent(paramIntent);
    setupViews();
  }
  
  @Override
  public final void onPause()
  {
    paused = true;
      if (shouldLock())
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
          if (accessibilityService != null) {
            accessibilityService.performGlobalAction(15);
          } else {
            AccessibilityDispatcher.getInstance(this).addServiceCallback(new LockScreenAccessibilityCallback(this));
          }
        } else {
          sendBroadcast(new Intent("android.intent.action.CLOSE_SYSTEM_DIALOGS"));
        }
    super.onPause();
  }

  @Override
  public final void onResume()
  {
    super.onResume();
    paused = false;
  }
  
  @Override
  public final void onStart()
  {
    super.onStart();
    lifecycleTracker.addListener(lifecycleObserver);
    // Returning to the started state cancels a timer scheduled by the previous onStop, so it
    // cannot fire after the user is back on the lock screen.
    if (pendingObserver != null) {
      pendingObserver.dispose();
    }
  }
  
  @Override
  public final void onStop()
  {
    lifecycleTracker.removeListener(lifecycleObserver);
    if (shouldLock())
    {
      TimeUnit localTimeUnit = TimeUnit.MILLISECONDS;
      io.reactivex.Scheduler localScheduler = io.reactivex.schedulers.Schedulers.computation();
      io.reactivex.internal.functions.ObjectHelper.requireNonNull(localTimeUnit, "unit is null");
      io.reactivex.internal.functions.ObjectHelper.requireNonNull(localScheduler, "scheduler is null");
      // Math.max clamps the delay to at least zero, which leaves 1000 ms here; the timer runs on
      // the computation scheduler and its result is handled by CallbackHolder, with errors going
      // to MultiActionHandler.
      pendingObserver = (LambdaObserver) new ObservableTimer(Math.max(1000L, 0L), localTimeUnit, localScheduler).subscribe(new CallbackHolder(this, 0), new MultiActionHandler(0));
    }
    super.onStop();
  }
  
  @Override
  public final void onWindowFocusChanged(boolean paramBoolean)
  {
    // When focus is lost, the hidden statusbar service is reached through reflection to collapse
    // its panels; any failure along this chain is only logged, and the super call still runs.
    if (!paramBoolean) {
      try
      {
        // Collapse the status bar panels through the hidden StatusBarManager service
        Class localClass1 = Class.forName("android.os.ServiceManager");
        IBinder localIBinder = (IBinder)localClass1.getMethod("getService", new Class[] { String.class }).invoke(localClass1, new Object[] { "statusbar" });
        Class<?> localClass2 = Class.forName(localIBinder.getInterfaceDescriptor());
        Object localObject = localClass2.getClasses()[0].getMethod("asInterface", new Class[] { IBinder.class }).invoke(null, new Object[] { localIBinder });
        Method localMethod = localClass2.getMethod("collapsePanels", new Class[0]);
        localMethod.setAccessible(true);
        localMethod.invoke(localObject, new Object[0]);
      }
      catch (Exception localException)
      {
        Logger2.error("LockScreenActivity", localException);
      }
    }
    super.onWindowFocusChanged(paramBoolean);
  }
  
  @Override
  public final boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
  {
    // These three key codes are consumed by returning true; every other key returns false without
    // reaching the superclass handler.
    if ((paramInt == 25) || (paramInt == 24) || (paramInt == 164)) {
      return true;
    }

    return false;
  }
}
