/*
 * Holds every FeatureFlags constant as one EnumEntries list, built once when the class loads.
 */
package com.dorrarex.core.featureflags.view;

import com.fenvevel.featureflags.FeatureFlags;

public abstract class FeatureFlagEntries {
    public static final kotlin.enums.EnumEntries<FeatureFlags> flagEntries = kotlin.enums.EnumEntriesKt.enumEntries(FeatureFlags.values());
}
