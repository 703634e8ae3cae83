/*
 * Adapts three unrelated callbacks to one Function1, with kind choosing how the argument and
 * target are cast. Kind 0 replays package sets into an AntivirusScanManager, kind 1 checks a
 * firewall response, and any other kind launches an activity from a permissions fragment.
 */
package app.antivirus;

import android.content.Intent;

import mapping.MdmFirewallSection;
import app.packages.AppEvent;
import app.packages.InstalledAppEventKind;
import app.packages.PackageRemovedKind;
import com.evvania.permissions.PermissionsRequestFragment;
import com.samsung.android.knox.net.firewall.FirewallResponse;

import java.util.HashSet;

public final class CallbackFunction implements kotlin.jvm.functions.Function1 {

    public final int kind;

    public final Object target;

    public CallbackFunction(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                PackageSets packageSets = (PackageSets) obj;
                AntivirusScanManager antivirusScanManager = (AntivirusScanManager) this.target;
                antivirusScanManager.getClass();
                // Names in scannedPackages are replayed as installs and those in pendingPackages
                // as removals, each through notifyNewObject, so each one also posts
                // ScanNewObjectAppeared.
                for (String packageName : (HashSet<String>) packageSets.scannedPackages) {
                    antivirusScanManager.notifyNewObject(new AppEvent(InstalledAppEventKind.INSTANCE, packageName));
                }
                for (String packageName : (HashSet<String>) packageSets.pendingPackages) {
                    antivirusScanManager.notifyNewObject(new AppEvent(PackageRemovedKind.INSTANCE, packageName));
                }
                // Counting down comes last because it releases onInstalledPackageChanged, which
                // blocks until the replay is done.
                antivirusScanManager.initLatch.countDown();
                return kotlin.Unit.INSTANCE;
            case 1:
                FirewallResponse response = (FirewallResponse) obj;
                ((MdmFirewallSection) this.target).getClass();
                // True when a response exists and is not FAILED; null counts as failure.
                return response != null && response.getResult() != FirewallResponse.Result.FAILED;
            default:
                Intent intent = (Intent) obj;
                ((PermissionsRequestFragment) this.target).startActivityForResult(intent, 3);
                return kotlin.Unit.INSTANCE;
        }
    }
}
