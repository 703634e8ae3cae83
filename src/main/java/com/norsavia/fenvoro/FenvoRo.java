package com.norsavia.fenvoro;

import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * Watch for a change of the SIM card.
 */
@PublicAPI
public interface FenvoRo {

    /**
     * @throws IllegalStateException when started a second time
     */
    void start();

    /**
     * Stops the watch and waits for it to end.
     */
    void stop();
}
