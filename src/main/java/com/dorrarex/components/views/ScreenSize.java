package com.dorrarex.components.views;

import android.content.res.Configuration;

/** The screen size classes of {@link Configuration#screenLayout}. */
public enum ScreenSize {
    Small(Configuration.SCREENLAYOUT_SIZE_SMALL),
    Normal(Configuration.SCREENLAYOUT_SIZE_NORMAL),
    Large(Configuration.SCREENLAYOUT_SIZE_LARGE),
    XLarge(Configuration.SCREENLAYOUT_SIZE_XLARGE);

    private final int mSizeClass;

    ScreenSize(int sizeClass) {
        mSizeClass = sizeClass;
    }

    /** The screen of the configuration is of this size class or a larger one. */
    public boolean isAtLeast(Configuration configuration) {
        return (configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= mSizeClass;
    }
}
