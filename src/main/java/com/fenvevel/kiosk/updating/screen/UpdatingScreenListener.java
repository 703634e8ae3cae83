/*
 * Callback pair for reporting whether an update failed or finished.
 */
package com.fenvevel.kiosk.updating.screen;

public interface UpdatingScreenListener {
    void onUpdateFailed();

    void onUpdateFinished();
}
