package com.norsavia.fenvoro;

import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * Asked what to do when the SIM card has changed.
 */
@PublicAPI
public interface FenvoRoObserver {

    /**
     * Called on a thread of its own. The observer decides, now or later, through the validator:
     * accepting the new SIM stores it as the known one; rejecting it keeps the old one.
     */
    void validateSimChange(FenvoRoValidator validator);
}
