package uninstall;

import com.evvania.endpoint.appcontrol.AppUninstallLauncher;

/**
 * The removal part of an activity's component: the launcher that starts an uninstall from that
 * activity.
 */
public final class UninstallComponent {
    public final AppUninstallLauncher launcher;

    public UninstallComponent(AppUninstallLauncher launcher) {
        this.launcher = launcher;
    }
}
