package com.norsavia.fenvoro;

import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * The observer's answer to a SIM change.
 */
@PublicAPI
public interface FenvoRoValidator {

    /**
     * Rejects the change: the new SIM is not stored as the known one.
     */
    void invalidateSimChange();

    /**
     * Accepts the change: the new SIM becomes the known one.
     */
    void validateSimChange();
}
