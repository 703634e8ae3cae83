package com.evvania.endpoint.compliance;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.evvania.kmsshared.KMSLog;

import java.util.Map;

import unnamed.AppContext;

public class InstalledPackages$ChangedReceiver extends BroadcastReceiver
{
  private static Map<String, InstalledPackages$Action> actionMap = new InstalledPackages$ChangedReceiver$1();

  @Override
  public void onReceive(Context paramContext, Intent paramIntent)
  {
    KMSLog.log("received " + paramIntent.getAction());
    String str1 = paramIntent.getAction();
    // An action missing from the map yields a null action, and the event is still posted.
    InstalledPackages$Action localAction = actionMap.get(str1);
    Uri localUri = paramIntent.getData();
    // Package broadcasts carry a package: URI, so this part is the package name; media broadcasts
    // carry a file URI, so it is a path instead.
    String str2 = localUri != null ? localUri.getSchemeSpecificPart() : null;
    InstalledPackages$ChangedEvent localChangedEvent = new InstalledPackages$ChangedEvent(localAction, str2);
    AppContext.getComponents().post(localChangedEvent);
  }
}
