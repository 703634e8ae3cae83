/*
 * A short-lived screen that asks the system to exempt the app from battery optimizations while
 * battery saver restricts it, then closes. On resume it tries up to three screens in order,
 * logging each failure: the direct exemption request, then the general optimization settings, then
 * on Android 7+ the battery saver settings. Only the direct request reports back; a confirmed
 * result posts PowerSavingStateChangedEvent on the keyed event repository before finishing.
 */
package com.evvania.issues;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.dorrarex.view.BaseAppCompatActivity;
import com.evvania.events.ScanEvent;
import com.evvania.events.KeyedEventRepositoryImpl;
import com.evvania.events.PowerSavingStateChangedEvent;

import app.core3.ApplicationComponent;
import app.di.ComponentHolder;
import app.log.LogSink;
import app.logging.Logger2;

import java.util.Iterator;
import java.util.Set;

public class RequestPowerSaverPermissionActivity extends BaseAppCompatActivity {
  public static final int defaultRequestCode = 0;
  public KeyedEventRepositoryImpl eventBus;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Dependencies are assigned before super.onCreate runs; checkNotNullFromProvides throws if the
    // component returns null.
    ApplicationComponent applicationComponent = ComponentHolder.INSTANCE.get();
    ScanEvent eventEmitter = applicationComponent.getEventBus();
    dagger.internal.Preconditions.checkNotNullFromProvides(eventEmitter);
    activityLifecycleEventEmitter = eventEmitter;
    KeyedEventRepositoryImpl keyedEventRepository = (KeyedEventRepositoryImpl) applicationComponent.keyedEventRepositoryProvider.get();
    dagger.internal.Preconditions.checkNotNullFromProvides(keyedEventRepository);
    eventBus = keyedEventRepository;
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onResume() {
    super.onResume();
    // When saver is off or the app is already exempt, nothing is launched and the activity
    // finishes at once.
    if(PowerModeIssue.isPowerSaveActive(this)) {
      Intent intent = new Intent();
      intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
      intent.setData(Uri.parse("package:" + getPackageName()));
      try {
        // Request code 11 ties the reply to onActivityResult. Returning here skips finish, leaving
        // it to onActivityResult.
        startActivityForResult(intent, 11);
        return;
      }catch (ActivityNotFoundException ex) {
        String tag = Logger2.getTag("RequestPowerSaverPermissionActivity");
        // Each warning is written to every registered log sink.
        Iterator iterator = ((Set) Logger2.getLoggerRegistry().loggers).iterator();
        while (iterator.hasNext()) {
          ((LogSink) iterator.next()).warn(tag, "Failed to show ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS", null);
        }
      }

      // Falls back to the list of optimization exemptions, which returns no result; the activity
      // finishes right after launching it.
      intent = new Intent();
      intent.setAction(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
      try {
        startActivity(intent);
      } catch (ActivityNotFoundException ex) {
        String fallbackTag = Logger2.getTag("RequestPowerSaverPermissionActivity");
        Iterator fallbackIterator = ((Set) Logger2.getLoggerRegistry().loggers).iterator();
        while (fallbackIterator.hasNext()) {
          ((LogSink) fallbackIterator.next()).warn(fallbackTag, "Failed to show ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS", null); //NON-NLS
        }
        // On API 24+ a third fallback opens battery saver settings. Older devices finish with no
        // screen shown when both earlier intents fail.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // Api24
          intent = new Intent();
          intent.setAction(Settings.ACTION_BATTERY_SAVER_SETTINGS);
          try {
            startActivity(intent);
          } catch (ActivityNotFoundException exx) {
            String saverTag = Logger2.getTag("RequestPowerSaverPermissionActivity");
            Iterator saverIterator = ((Set) Logger2.getLoggerRegistry().loggers).iterator();
            while (saverIterator.hasNext()) {
              ((LogSink) saverIterator.next()).warn(saverTag, "Failed to show ACTION_BATTERY_SAVER_SETTINGS", null); //NON-NLS
            }
          }
        }
      }
    }
    finish();

  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only a confirmed exemption from request 11 posts the event; a cancellation or any other code
    // just closes the screen.
    if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
      eventBus.postEvent(PowerSavingStateChangedEvent.INSTANCE);
    }
    finish();
  }

}
