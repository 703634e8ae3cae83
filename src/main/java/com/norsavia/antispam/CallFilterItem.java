package com.norsavia.antispam;

import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * An entry of the black or white list: which events it applies to (1: calls, 2: SMS), the phone
 * number mask and, for SMS, the message text mask.
 */
@PublicAPI
public interface CallFilterItem {

    String getBodyTextMask();

    int getEventType();

    /**
     * Which masks the entry matches on.
     */
    int getFilterType();

    String getPhoneNumberMask();
}
