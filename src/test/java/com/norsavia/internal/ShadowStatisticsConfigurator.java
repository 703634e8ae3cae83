// Stands in for the native methods of the statistics configurator (libapp_services.so, which no
// build of this project has): the switches go to the KSN client of the engine stand-in,
// app.handles.NativeLocator.
package com.norsavia.internal;

import app.handles.NativeLocator;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(StatisticsConfigurator.class)
public class ShadowStatisticsConfigurator {

    @Implementation
    protected static void enableWavStatistics(boolean enable) {
        NativeLocator.wavStatistics = enable;
    }

    @Implementation
    protected static void enableP2PStatistics(boolean enable) {
        NativeLocator.p2pStatistics = enable;
    }
}
