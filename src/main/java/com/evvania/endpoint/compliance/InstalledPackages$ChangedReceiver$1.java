package com.evvania.endpoint.compliance;

import java.util.HashMap;

/**
 * Maps intent action strings to Action values. The map is filled once in the constructor, and get
 * returns null for any action not listed.
 */
final class InstalledPackages$ChangedReceiver$1 extends HashMap<String, InstalledPackages$Action>
{
    InstalledPackages$ChangedReceiver$1() {
        this.put("android.intent.action.PACKAGE_ADDED", InstalledPackages$Action.PackageAdded);
        this.put("android.intent.action.PACKAGE_CHANGED", InstalledPackages$Action.PackageChanged);
        this.put("android.intent.action.PACKAGE_REMOVED", InstalledPackages$Action.PackageRemoved);
        this.put("android.intent.action.PACKAGE_REPLACED", InstalledPackages$Action.PackageReplaced);
        this.put("android.intent.action.MEDIA_UNMOUNTED", InstalledPackages$Action.MediaUnmounted);
        this.put("android.intent.action.MEDIA_SCANNER_FINISHED", InstalledPackages$Action.MediaScannerFinished);
    }
}
