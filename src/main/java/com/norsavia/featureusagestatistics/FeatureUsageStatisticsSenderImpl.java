/*
 * Forwards feature-usage statistics to native code. Each call fetches the native pointer from the
 * ServiceLocator singleton and passes it to a static native method, so this class holds no state
 * of its own.
 */
package com.norsavia.featureusagestatistics;

import usagestats.FeatureUsageSender;

import com.evvania.ksn.locator.ServiceLocator;

public class FeatureUsageStatisticsSenderImpl implements FeatureUsageSender {
    private static native void nativeAddEvent(long nativeObj, int eventId, String value);

    private static native void nativeInit(long nativeObj, long durationMs);

    private static native void nativeSendStatistics(long nativeObj);

    @Override
    public final void recordEvent(EventName eventName, String str) {
        // The event is sent as the enum's ordinal, so reordering the EventName constants changes
        // the id the native side receives.
        nativeAddEvent(ServiceLocator.getInstance().getNativePointer(), eventName.ordinal(), str);
    }

    @Override
    public final void recordDuration(long durationMsec) {
        nativeInit(ServiceLocator.getInstance().getNativePointer(), durationMsec);
    }

    @Override
    public final void flush() {
        nativeSendStatistics(ServiceLocator.getInstance().getNativePointer());
    }
}
