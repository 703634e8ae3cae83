package app.basesstatus;

import app.antivirus2.AvDatabaseAge;

import unnamed.StatusNotification;

/**
 * Keeps the status notification in line with the age of the antivirus bases: it is posted again
 * when the bases became outdated or fresh since it was last shown.
 */
public final class BasesStatusNotifier {

    public void refresh() {
        boolean basesExpired = AvDatabaseAge.getMinutesUntilStale() <= 0;
        if (basesExpired != StatusNotification.isBasesExpired()) {
            StatusNotification.repost();
        }
    }
}
