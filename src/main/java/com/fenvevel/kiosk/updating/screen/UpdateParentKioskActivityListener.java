package com.fenvevel.kiosk.updating.screen;

/**
 * A kiosk activity that hosts the update screens: it hears each step of the update and reacts to
 * its end, a finished update or a failed one. The intermediate steps change nothing.
 */
public interface UpdateParentKioskActivityListener extends UpdatingScreenListener {

    default void onKioskUpdatingEvent(KioskUpdatingEvent event) {
        if (event == KioskUpdatingEvent.FINISHED) {
            onUpdateFinished();
        } else if (event == KioskUpdatingEvent.FAILED) {
            onUpdateFailed();
        }
    }
}
