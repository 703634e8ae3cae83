package com.norsavia.antispam;

import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * A call or SMS that went through the filter. A private (hidden) number has no number.
 */
@PublicAPI
public interface CallFilterEvent {

    /**
     * Message text for an SMS, null for a call.
     */
    String getBody();

    String getNumber();

    boolean isPrivate();
}
