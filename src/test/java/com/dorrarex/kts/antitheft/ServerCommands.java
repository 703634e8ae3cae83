package com.dorrarex.kts.antitheft;

import adminserver.AdministrationServer;
import app.core3.ApplicationComponent;
import app.license.LicenseManager;

import com.evvania.KisMainIntents;
import com.evvania.endpoint.SyncManager;
import com.evvania.endpoint.license.LicenseData;
import com.evvania.endpoint.license.LicenseExpiryCalculator;
import com.evvania.licensing.LicenseType;

import java.util.concurrent.TimeUnit;

import org.robolectric.shadows.ShadowLooper;

import start.ServerPolicy;

/**
 * Anti-theft commands as the administration server gives them: the licence stands where a
 * successful activation leaves it, the endpoint names the server's stand-in on this machine,
 * "Synchronize" takes the custom commands queued on it, and the statuses that the device sends
 * back are read from it.
 */
public final class ServerCommands {
    private ServerCommands() {
    }

    /** Starts the stand-in and points the endpoint at it, with a network and the licence in place. */
    public static AdministrationServer start() throws Exception {
        ApplicationComponent component = KisMainIntents.appComponent;
        LicenseData license = new LicenseData();
        license.licenseKey = "AAAA1-BBBB2-CCCC3-DDDD4";
        license.licenseType = LicenseType.Commercial;
        license.startTime = System.currentTimeMillis();
        license.expirationTime = license.startTime + TimeUnit.DAYS.toMillis(365);
        LicenseExpiryCalculator.applyLicense(component.settings.get().getAdministrationSettings(), component.getLicenseRepository(), license);
        ((LicenseManager) component.licenseController.get()).updateLicenseState();

        AdministrationServer server = AdministrationServer.start(0);
        ServerPolicy.pointAt(server);
        return server;
    }

    /** One "Synchronize": the device takes the commands queued on the server. */
    public static void sync() throws Exception {
        SyncManager syncManager = KisMainIntents.appComponent.syncProvider.get();
        syncManager.requestSync(true);
        syncManager.getCurrentSyncTask().get(60, TimeUnit.SECONDS);
    }

    /**
     * The statuses the device sent back with the custom command's, as the server received them;
     * the main looper runs meanwhile. Null when none came within half a minute.
     */
    public static String status(AdministrationServer server, String commandId) throws InterruptedException {
        return statusWith(server, "<cc-id>" + commandId + "</cc-id>");
    }

    /** The first statuses the server received that hold the text, as {@link #status} waits for them. */
    public static String statusWith(AdministrationServer server, String text) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            for (AdministrationServer.Request request : server.getReceived()) {
                String statuses = request.fields.get("cc-status");
                if ("PutCustomCmdStatus".equals(request.name) && statuses.contains(text)) {
                    return statuses;
                }
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        return null;
    }
}
