package scanning;

import com.norsavia.antivirus.ThreatInfo;
import com.norsavia.antivirus.ThreatType;
import com.norsavia.antivirus.multithread.ObjectStatus;

import scanobjects.ScanObject;

/**
 * Told about each object of a multi-threaded scan: that a thread entered a file, the outcome of an
 * object, that an object was ignored, or a threat found in it. Each call owns the object and
 * releases it when done.
 */
public interface ScanListener {

    void onScanEntered(ScanObject scanObject);

    void onScanResult(ScanObject scanObject, ObjectStatus status);

    void onScanIgnored(ScanObject scanObject);

    void onThreatFound(ScanObject scanObject, ThreatInfo threat, ThreatType type);
}
