package com.evvania.endpoint.compliance;

import unnamed.Event2;

/**
 * Posted by ChangedReceiver; either field may be null.
 */
public class InstalledPackages$ChangedEvent
  implements Event2
{
  public InstalledPackages$Action action;
  public String packageName;

  InstalledPackages$ChangedEvent(InstalledPackages$Action paramAction, String paramString)
  {
    this.action = paramAction;
    this.packageName = paramString;
  }
}
