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

      ChangedEvent(Action paramAction, String paramString)
      {
        this.action = paramAction;
        this.packageName = paramString;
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
          this.put("android.intent.action.PACKAGE_ADDED", Action.PackageAdded);
          this.put("android.intent.action.PACKAGE_CHANGED", Action.PackageChanged);
          this.put("android.intent.action.PACKAGE_REMOVED", Action.PackageRemoved);
          this.put("android.intent.action.PACKAGE_REPLACED", Action.PackageReplaced);
          this.put("android.intent.action.MEDIA_UNMOUNTED", Action.MediaUnmounted);
          this.put("android.intent.action.MEDIA_SCANNER_FINISHED", Action.MediaScannerFinished);
        }
      };

      @Override
      public void onReceive(Context paramContext, Intent paramIntent)
      {
        KMSLog.log("received " + paramIntent.getAction());
        // An action missing from the map yields a null action, and the event is still posted.
        Action localAction = actionMap.get(paramIntent.getAction());
        Uri localUri = paramIntent.getData();
        // Package broadcasts carry a package: URI, so this part is the package name; media broadcasts
        // carry a file URI, so it is a path instead.
        String packageOrPath = localUri != null ? localUri.getSchemeSpecificPart() : null;
        ChangedEvent localChangedEvent = new ChangedEvent(localAction, packageOrPath);
        AppContext.getComponents().post(localChangedEvent);
        // The listeners of the installed-packages repository take the same change.
        if (localAction != null) {
          KisMainIntents.appComponent.installedPackagesEventRepositoryProvider.get().postEvent(new AppEvent(switch (localAction) {
            case PackageAdded -> InstalledAppEventKind.INSTANCE;
            case PackageChanged -> PackageChangedEvent.INSTANCE;
            case PackageRemoved -> paramIntent.getBooleanExtra(Intent.EXTRA_REPLACING, false)
                ? PackageUnknownKind.INSTANCE : PackageRemovedKind.INSTANCE;
            case PackageReplaced -> PackageReplacedKind.INSTANCE;
            case MediaUnmounted -> MediaUnmountedKind.INSTANCE;
            case MediaScannerFinished -> MediaScannerFinishedKind.INSTANCE;
          }, packageOrPath));
        }
      }
    }
}
