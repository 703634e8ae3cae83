/*
 * Exposes two shared FactoryProvider instances, for PolicyStateHolder and PoliciesLock, and sets
 * the package-private settings field of a Policies object directly.
 */
package com.evvania.endpoint.compliance;

import com.evvania.kmsshared.settings.Settings;

public abstract class PoliciesSettingsInjector
{

    public static final FactoryProvider holderFactory = new FactoryProvider(0);
    public static final FactoryProvider tokenFactory = new FactoryProvider(1);
    
    public static void attachSettings(Policies policies, Settings settings)
    {
        policies.mSettings = settings;
    }

}
