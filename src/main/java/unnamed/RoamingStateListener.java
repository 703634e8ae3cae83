/*
 * Watches service-state changes and, when the roaming flag differs from the one stored in the
 * general settings, adds a report for entering or leaving roaming, stores the new flag and logs
 * the change.
 */
package unnamed;

import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;

import com.evvania.kmsshared.KMSLog;
import com.evvania.kmsshared.reports.Reports;

public class RoamingStateListener extends PhoneStateListener {
    private static final String TAG = RoamingStateListener.class.getName();

    @Override
    public void onServiceStateChanged(ServiceState serviceState) {
        // Roaming is judged only while registered on a network.
        if (serviceState.getState() == ServiceState.STATE_IN_SERVICE) {
            GeneralSettings generalSettings = (GeneralSettings) Settings2.instance.getSection(6);
            // The stored value is unboxed from Boolean, so a null entry would throw here.
            boolean wasRoaming = (Boolean) generalSettings.getValue(37);
            boolean isRoaming = serviceState.getRoaming();
            // Acting only on a change keeps repeated in-service updates with the same flag from
            // adding duplicate reports.
            if (isRoaming != wasRoaming) {
                if (isRoaming) {
                    Reports.add(55);
                } else {
                    Reports.add(56);
                }

                // Holding the class lock keeps the write and the save together for any other code
                // that locks the same class.
                synchronized (GeneralSettings.class) {
                    generalSettings.setValue(37, isRoaming);
                    generalSettings.save();
                }

                KMSLog.a(TAG, isRoaming ? "Device is in roaming" : "Device is back to home network");
            }

        }
    }
}
