/*
 * Runs one of two report jobs on the manager's executor. Mode 0 appends the events loaded from
 * disk under the list's lock. Any other mode sets the sync index to -1 without an event, then
 * saves the list.
 */
package com.evvania.kmsshared.reports;

public final class ReportsTask implements Runnable {

    public final int mode;
    public final ReportManager manager;

    public ReportsTask(ReportManager reportManager, int mode) {
        this.mode = mode;
        this.manager = reportManager;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                synchronized (manager.events) {
                    manager.events.addAll(ReportManager.loadEvents(manager.context, manager.settings));
                }
                return;
            default:
                manager.settings.getAdministrationSettings().edit().setReportsSyncIndex(-1).commitWithoutEvent();
                manager.saveEvents();
                return;
        }
    }
}
