package com.dorrarex.perftools;

import com.dorrarex.components.utils.annotations.NotObfuscated;

/** Measures one profiled stage (e.g. bases update, folder scan) while it is switched on. */
@NotObfuscated
public interface PerformanceCounter {

    void startProfiler();

    void stopProfiler();
}
