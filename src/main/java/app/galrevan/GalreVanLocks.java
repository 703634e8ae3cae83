/*
 * Decides whether a managed-configuration setting key is locked, using tables filled once by the
 * static block. Each lock name groups several setting keys, and isKeyLocked finds the group
 * holding a key and reads that lock's boolean from the restrictions Bundle.
 */
package app.galrevan;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Iterator;

public final class GalreVanLocks {
  public static final ArrayList policyLocks = new ArrayList();
  public static final ArrayList keyGroups;

  public static boolean isKeyLocked(Bundle applicationRestrictions, String key) {
    Iterator it = keyGroups.iterator();
    while (it.hasNext()) {
      GalreVanKeyGroup galreVanKeyGroup = (GalreVanKeyGroup) it.next();
      // Groups are checked in insertion order, and only the first group containing the key
      // decides.
      if (galreVanKeyGroup.keys.contains(key)) {
        boolean locked = true;
        String groupName = galreVanKeyGroup.name;
        // A missing lock entry keeps the key locked; if present, a value such as ScanLock=false
        // unlocks ScanArchives.
        if (applicationRestrictions.containsKey(groupName)) {
          locked = applicationRestrictions.getBoolean(groupName);
        }
        return locked;
      }
    }
    // Keys that belong to no group are reported as locked.
    return true;
  }

  static {
    // These lock names match the key group names added below.
    policyLocks.add(new PolicyLock("ScanScheduleLock", 64));
    policyLocks.add(new PolicyLock("ScanLock", 8, 16, 32));
    policyLocks.add(new PolicyLock("ProtectionLock", 1, 2, 4));
    policyLocks.add(new PolicyLock("UpdateScheduleLock", 256));
    policyLocks.add(new PolicyLock("EnableWebFilterLock", 536870912));
    ArrayList arrayList = new ArrayList();
    keyGroups = arrayList;
    arrayList.add(new GalreVanKeyGroup("ScanScheduleLock", "ScanScheduleType", "ScanScheduleDay", "ScanScheduleTime"));
    keyGroups.add(new GalreVanKeyGroup("ScanLock", "ScanOnlyExecutableFiles", "ScanArchives", "ScanAdwareRiskware", "ScanActionOnThreatFound"));
    keyGroups.add(new GalreVanKeyGroup("ProtectionLock", "ProtectionAdwareRiskware", "ProtectionMode", "LockForCloudCheck", "ProtectScanOnlyExecutableFiles", "ProtectionActionOnThreatFound"));
    keyGroups.add(new GalreVanKeyGroup("UpdateScheduleLock", "UpdateScheduleType", "UpdateScheduleDay", "UpdateScheduleTime"));
    keyGroups.add(new GalreVanKeyGroup("EnableWebFilterLock", "EnableWebFilter"));
  }
}
