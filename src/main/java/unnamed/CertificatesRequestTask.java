/*
 * Background task that reads certificate settings 0 and 1 as a container name and password pair
 * and asks AdminKitSync to fetch certificates with them.
 */
package unnamed;

import android.util.Log;

import java.io.IOException;

final class CertificatesRequestTask implements Runnable {

    private LanvaViaManager syncManager;

    CertificatesRequestTask(LanvaViaManager syncManager) {
        this.syncManager = syncManager;
    }

    @Override
    public final void run() {
        try {
            CertificateSettings certificateSettings = (CertificateSettings) Settings2.instance.getSection(19);
            KeyValue containerNameAndPassword = new KeyValue((String) certificateSettings.getValue(0), (String) certificateSettings.getValue(1));
            new AdminKitSync().fetchCertificates(containerNameAndPassword);
        } catch (IOException e) {
            Log.e(EndpointConstants.TAG, "Failed to get certificates: " + e);
        }
    }
}
