package com.norsavia.internal;

import com.norsavia.impl.InitFinishedHandler;
import com.norsavia.impl.NorsaViaImpl;

/**
 * This class is responsible for statistics configuring via public API functions
 */
public class StatisticsConfigurator implements InitFinishedHandler {

    private volatile static StatisticsConfigurator sInstance;

    /** Statistic parameters */
    private boolean mWav;
    private boolean mP2P;
    /** Statistic parameters updated flags */
    private boolean mWavWasUpdated;
    /**
     * Only a statistic whose flag was set by a setter causes a native call, so untouched
     * statistics keep their native state.
     */
    private boolean mP2PWasUpdated;

    public static StatisticsConfigurator getInstance() {
        if (sInstance == null) {
            synchronized (StatisticsConfigurator.class) {
                if (sInstance == null) {
                    StatisticsConfigurator statConf = new StatisticsConfigurator();
                    sInstance = statConf;
                }
            }
        }
        return sInstance;
    }

    private static native void enableWavStatistics(boolean enable);
    private static native void enableP2PStatistics(boolean enable);

    /**
     * Applies the statistic settings at once if NorsaVia is already initialized,
     * otherwise defers them until initialization is finished
     */
    private void applyChanges() {
        // Before init, values are only stored and later pushed from onInitFinished. Repeated calls
        // before init overwrite the fields, so only the last value per statistic is applied.
        if (NorsaViaImpl.getInstance().isInitialized()) {
            onInitFinished();
        } else {
            NorsaViaImpl.getInstance().setInitFinishedHandler(this);
        }
    }

    /**
     * Set or reset wav statistic enabled to appropriate value at last call of this function
     * @param enable - value of setting up
     */
    public void setWavStatistics(boolean enable) {
        mWavWasUpdated = true;
        mWav = enable;
        applyChanges();
    }

    /**
     * Set or reset p2p statistic enabled to appropriate value at last call of this function
     * @param enable - value of setting up
     */
    public void setP2PStatistics(boolean enable) {
        mP2PWasUpdated = true;
        mP2P = enable;
        applyChanges();
    }

    @Override
    public void onInitFinished() {
        // Runs either directly or as the init callback, and unregisters itself before the native
        // call. The flags are never cleared, so every later call applies both stored values again.
        if (mWavWasUpdated) {
            NorsaViaImpl.getInstance().setInitFinishedHandler(null);
            enableWavStatistics(mWav);
        }
        if (mP2PWasUpdated) {
            NorsaViaImpl.getInstance().setInitFinishedHandler(null);
            enableP2PStatistics(mP2P);
        }
    }
}
