package com.evvania.endpoint.compliance;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.packages.AppEvent;
import app.packages.InstalledAppEventKind;
import app.packages.PackageChangedEvent;
import app.packages.PackageRemovedKind;
import app.packages.PackageReplacedKind;
import app.packages.PackageUnknownKind;
import appevents.MediaScannerFinishedKind;
import appevents.MediaUnmountedKind;

import com.evvania.KisMainIntents;
import com.evvania.kmsshared.KMSLog;

import java.util.HashMap;
import java.util.Map;

import unnamed.AppContext;
import unnamed.Event2;

/**
 * Package and media broadcasts, turned into {@link ChangedEvent}s on the app's event bus and
 * {@link AppEvent}s on the installed-packages repository.
 */
public final class InstalledPackages {

    private InstalledPackages() {
    }

    /**
     * Kinds of package and media broadcast that ChangedReceiver maps intent actions to.
     */
    public enum Action
    {
      PackageAdded,
      PackageChanged,
      PackageRemoved,
      PackageReplaced,
      MediaUnmounted,
      MediaScannerFinished
    }

    /**
     * Posted by ChangedReceiver; either field may be null.
     */
    public static class ChangedEvent
      implements Event2
    {
      public Action action;
      public String packageName;

      ChangedEvent(Action action, String packageName)
      {
        this.action = action;
        this.packageName = packageName;
      }
    }

    public static class ChangedReceiver extends BroadcastReceiver
    {
      /**
       * Maps intent action strings to Action values. The map is filled once, and get returns null
       * for any action not listed.
       */
      private static Map<String, Action> actionMap = new HashMap<String, Action>() {
        {
          this.put(Intent.ACTION_PACKAGE_ADDED, Action.PackageAdded);
          this.put(Intent.ACTION_PACKAGE_CHANGED, Action.PackageChanged);
          this.put(Intent.ACTION_PACKAGE_REMOVED, Action.PackageRemoved);
          this.put(Intent.ACTION_PACKAGE_REPLACED, Action.PackageReplaced);
          this.put(Intent.ACTION_MEDIA_UNMOUNTED, Action.MediaUnmounted);
          this.put(Intent.ACTION_MEDIA_SCANNER_FINISHED, Action.MediaScannerFinished);
        }
      };

      @Override
      public void onReceive(Context context, Intent intent)
      {
        KMSLog.log("received " + intent.getAction());
        // An action missing from the map yields a null action, and the event is still posted.
        Action action = actionMap.get(intent.getAction());
        Uri uri = intent.getData();
        // Package broadcasts carry a package: URI, so this part is the package name; media broadcasts
        // carry a file URI, so it is a path instead.
        String packageOrPath = uri != null ? uri.getSchemeSpecificPart() : null;
        ChangedEvent event = new ChangedEvent(action, packageOrPath);
        AppContext.getComponents().post(event);
        // The listeners of the installed-packages repository take the same change.
        if (action != null) {
          KisMainIntents.appComponent.installedPackagesEventRepositoryProvider.get().postEvent(new AppEvent(switch (action) {
            case PackageAdded -> InstalledAppEventKind.INSTANCE;
            case PackageChanged -> PackageChangedEvent.INSTANCE;
            case PackageRemoved -> intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)
                ? PackageUnknownKind.INSTANCE : PackageRemovedKind.INSTANCE;
            case PackageReplaced -> PackageReplacedKind.INSTANCE;
            case MediaUnmounted -> MediaUnmountedKind.INSTANCE;
            case MediaScannerFinished -> MediaScannerFinishedKind.INSTANCE;
          }, packageOrPath));
        }
      }
    }
}
