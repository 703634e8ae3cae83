package app.sms;

import com.norsavia.antivirus.impl.ObjectScanController;
import com.norsavia.antivirus.impl.ScannerPool;
import com.norsavia.urlchecker.ComponentHost;

import java.util.ArrayList;

import app.scanner.BasesInfo;

/**
 * The parts of the engine that live as long as it does and that the application takes from it:
 * scanners, the scan manager, the quarantine, the URL checker and the bases information.
 */
public interface Lifecycle {

    ObjectScanController createOnDemandScanner();

    ScannerPool getScanManager();

    ArrayList getQuarantineItems();

    ComponentHost getUrlChecker();

    BasesInfo getBasesInfo();

    /** Removes the package; skipMonitoring keeps the removal from being watched. */
    boolean uninstallPackage(String packageName, boolean skipMonitoring);
}
