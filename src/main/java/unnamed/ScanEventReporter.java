/*
 * Turns scan lifecycle steps into AntivirusEventType events and posts each one to the given
 * EventRouter through post2. Each step maps to one event type: started, progress calculated with
 * the file total, start of a single file, progress percentage, detection as a path and virus name
 * pair, and finished.
 */
package unnamed;

import com.evvania.antivirus.AntivirusEventType;

public class ScanEventReporter {
    final EventRouter listener;

    public ScanEventReporter(EventRouter router) {
        this.listener = router;
    }

    public void reportScanStarted() {
        this.listener.post2(AntivirusEventType.ScanStarted.newEvent());
    }

    public void reportScanProgressCalculated(int totalFiles) {
        this.listener.post2(AntivirusEventType.ScanProgressCalculated.newEvent(Integer.valueOf(totalFiles)));
    }

    public void reportScanStartedForFile(String fileName) {
        this.listener.post2(AntivirusEventType.ScanStartedForFile.newEvent(fileName));
    }

    public void reportScanProgressChanged(int percentage) {
        this.listener.post2(AntivirusEventType.ScanProgressChanged.newEvent(Integer.valueOf(percentage)));
    }

    public void reportVirusDetected(String filePath, String virusName) {
        this.listener.post2(AntivirusEventType.ScanVirusDetected.newEvent(new KeyValuePair(filePath, virusName)));
    }

    public void reportScanFinished() {
        this.listener.post2(AntivirusEventType.ScanFinished.newEvent());
    }
}
