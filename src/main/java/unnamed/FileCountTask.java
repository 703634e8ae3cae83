/*
 * Counts the files under the dispatcher's scan path on its own thread and announces the total to
 * every registered listener. The count is written into the dispatcher's totalFiles, which
 * onScanEvent uses as the denominator for percentage progress. The exclusion array passed to the
 * count is always empty.
 */
package unnamed;

import java.util.Vector;

final class FileCountTask implements Runnable {

    private ScanRunnable owner;

    FileCountTask(ScanRunnable scanRunnable) {
        this.owner = scanRunnable;
    }

    /**
     * @see Runnable#run()
     */
    @Override
    public final void run() {
            Vector<String> sdPathsToScan = new Vector<String>();

            ScanDispatcher dispetcher = this.owner.dispatcher;
            ScanContext session = this.owner.dispatcher.scanSession;
            String path = this.owner.dispatcher.scanPath;
            dispetcher.totalFiles = session.scanner.getFilesCount(path, sdPathsToScan.toArray(new String[0]));

            // Holding the Vector's own monitor keeps Vector.add, which locks the same object, from
            // changing the list during iteration.
            synchronized (this.owner.dispatcher.listeners) {
                for (ScanEventReporter reporter : this.owner.dispatcher.listeners) {
                    reporter.reportScanProgressCalculated(this.owner.dispatcher.totalFiles);
                }
            }		
    }

}
