/*
 * Builds a CallFilterControlImpl, which loads its stored lists and settings from the given storage
 * while it is being constructed; the custom filter and context are kept for when filtering starts.
 */
package com.norsavia.antispam;

import android.content.Context;

import com.dorrarex.components.utils.annotations.PublicAPI;
import com.norsavia.antispam.impl.CallFilterControlImpl;
import com.norsavia.license.SdkLicenseViolationException;
import com.norsavia.shared.iface.ServiceStateStorage;

@PublicAPI
public class CallFilterControlFactoryImpl implements CallFilterControlFactory {
	@Override
	public CallFilterControl create(ServiceStateStorage pPersistentStorage, CustomFilter pCustomFilter, Context pContext)
			throws SdkLicenseViolationException {
		return new CallFilterControlImpl(pPersistentStorage, pCustomFilter, pContext);
	}

}
