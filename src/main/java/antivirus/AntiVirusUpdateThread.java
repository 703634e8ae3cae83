package antivirus;

/**
 * Runs the start-up work of the bases updater off the main thread. Kind 0 sets the scheduled
 * events up again and runs the first update if it never ran; any other kind runs the scheduled
 * update.
 */
public final class AntiVirusUpdateThread extends Thread {
    public final AntiVirusUpdater updater;
    public final int kind;

    public AntiVirusUpdateThread(AntiVirusUpdater updater, int kind) {
        super("AntiVirusUpdateThread");
        this.updater = updater;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            updater.scheduler.get().rescheduleAll();
            updater.basesUpdater.get().runFirstUpdateIfNeeded();
        } else {
            updater.basesUpdater.get().runScheduledUpdate(null);
        }
    }
}
