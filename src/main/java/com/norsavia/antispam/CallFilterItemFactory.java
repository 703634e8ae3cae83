/*
 * Builds filter items from a phone mask, or from a phone mask and a body-text mask.
 */
package com.norsavia.antispam;

import com.dorrarex.components.utils.annotations.PublicAPI;

@PublicAPI
public interface CallFilterItemFactory {
    CallFilterItem createPhoneFilterItem(String phoneNumberMask);

    CallFilterItem createSmsFilterItem(String phoneNumberMask, String bodyTextMask);
}
