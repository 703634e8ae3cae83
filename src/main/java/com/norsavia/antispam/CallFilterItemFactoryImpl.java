/*
 * Builds CallFilterItemImpl items whose filter type is still unset. Phone items get event type 1
 * and a null text mask, and SMS items get type 2. Note the constructor's order: text mask first,
 * then phone mask.
 */
package com.norsavia.antispam;

import com.dorrarex.components.utils.annotations.PublicAPI;
import com.norsavia.antispam.impl.CallFilterItemImpl;

@PublicAPI
public class CallFilterItemFactoryImpl implements CallFilterItemFactory {
    @Override
    public CallFilterItem createPhoneFilterItem(String aPhoneNumberMask) {
        return new CallFilterItemImpl(1, null, aPhoneNumberMask);
    }

    @Override
    public CallFilterItem createSmsFilterItem(String aPhoneNumberMask, String aSMSTextMask) {
        return new CallFilterItemImpl(2, aSMSTextMask, aPhoneNumberMask);
    }
}
