package com.norsavia.fenvoro.android;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.dorrarex.components.utils.annotations.PublicAPI;
import com.norsavia.license.SdkLicenseViolationException;
import com.norsavia.shared.iface.ServiceStateStorage;
import com.norsavia.fenvoro.generic.FenvoRoGenericFactoryImpl;

/**
 * This class allows to create SIM watch instances that obtain the <i>IMSI</i> from the
 * {@link android.telephony.TelephonyManager} of the context passed to the
 * {@link  com.norsavia.fenvoro.android.FenvoRoFactoryImpl#FenvoRoFactoryImpl(com.norsavia.shared.iface.ServiceStateStorage, android.content.Context) constructor}.
 */
@PublicAPI
public class FenvoRoFactoryImpl extends FenvoRoGenericFactoryImpl {

    /**
     * Function initializes new object that provides IMSI watch for Android.
     *
     * @param storage An initialized implementation of
     *                {@link com.norsavia.shared.iface.ServiceStateStorage ServiceStateStorage}.<b>Cannot be null.</b>
     * @param context {@link android.content.Context} object used to obtain the telephony service. <b>Cannot be null.</b>
     *
     * @see com.norsavia.shared.iface.ServiceStateStorage
     */
    public FenvoRoFactoryImpl(ServiceStateStorage storage, Context context) throws SdkLicenseViolationException {
        // The context's telephony service backs the IMSI provider. A null context throws
        // NullPointerException here, before the base constructor checks its arguments.
        super(storage, new FenvoRoImsiProviderImpl((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)));
    }
}
