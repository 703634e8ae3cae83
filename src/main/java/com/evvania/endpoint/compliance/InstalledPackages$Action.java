package com.evvania.endpoint.compliance;

/**
 * Kinds of package and media broadcast that ChangedReceiver maps intent actions to.
 */
public enum InstalledPackages$Action
{
  PackageAdded,
  PackageChanged,
  PackageRemoved,
  PackageReplaced,
  MediaUnmounted,
  MediaScannerFinished
}
