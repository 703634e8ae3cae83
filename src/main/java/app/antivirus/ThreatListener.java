/*
 * Callback interface notified with detailed threat information on detection, and with the
 * processing result on processing.
 */
package app.antivirus;

import com.evvania.antivirus.ThreatProcessedResult;
import com.evvania.kmsshared.settings.DetailedThreatInfo;

public interface ThreatListener {
    void onThreatDetected(DetailedThreatInfo detailedThreatInfo);

    void onThreatProcessed(DetailedThreatInfo detailedThreatInfo, ThreatProcessedResult threatProcessedResult);
}
