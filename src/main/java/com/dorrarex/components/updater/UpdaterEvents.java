/*
 * Event and result codes with two bundle key names. Result codes 0 to 5 and events 0 to 4 match
 * Updater.UpdaterEventListener, but event 5 here means a progress-bar update, where the listener's
 * 5 means server changed.
 */
package com.dorrarex.components.updater;

public interface UpdaterEvents {

    static final String  BUNDLE_KEY_SERVER_ADDRESS = "serverAddress";
    static final String  BUNDLE_KEY_RESULT = "result";

    int UPDATE_EVENT_TASK_STARTED = 0;
    int UPDATE_EVENT_SERVER_SELECTED = 1;
    int UPDATE_EVENT_BASES_DOWNLOADED = 2;
    int UPDATE_EVENT_BASES_APPLIED = 3;
    int UPDATE_EVENT_TASK_FINISHED = 4;
    int UPDATE_EVENT_UPDATE_PROGRESSBAR = 5;

    int UPDATE_RESULT_DBUPDATE_SUCCESS = 0;
    int UPDATE_RESULT_DBUPDATE_NO_NEW_BASES = 1;
    int UPDATE_RESULT_DBUPDATE_FAILED = 2;
    int UPDATE_RESULT_DBUPDATE_CANCELED = 3;
    int UPDATE_RESULT_DBUPDATE_CANCELED_DATE_INCORRECT = 4;
    int UPDATE_RESULT_DBUPDATE_FAILED_NO_CONNECTION = 5;
}
