package com.norsavia.antispam;

import android.content.Context;

import com.dorrarex.components.utils.annotations.PublicAPI;
import com.norsavia.license.SdkLicenseViolationException;
import com.norsavia.shared.iface.ServiceStateStorage;

/**
 * Creates the call and SMS filter.
 */
@PublicAPI
public interface CallFilterControlFactory {

    CallFilterControl create(ServiceStateStorage persistentStorage, CustomFilter customFilter, Context context)
            throws SdkLicenseViolationException;
}
