/*
 * Gives four MobileServicesProvider constants fixed case numbers 1 to 4, indexed by ordinal, so a
 * switch does not depend on the enum's declaration order; unlisted constants keep 0.
 */
package app.services;

import com.evvania.services.domain.MobileServicesProvider;

public abstract class MobileServicesProviderMap {
    public static final int[] $SwitchMap$com$kms$services$domain$MobileServicesProvider;

    static {
        int[] ordinals = new int[MobileServicesProvider.values().length];
        try {
            // A constant missing at run time throws NoSuchFieldError, which only skips its entry.
            ordinals[MobileServicesProvider.NOT_SET.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[MobileServicesProvider.NOTHING_AVAILABLE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[MobileServicesProvider.GOOGLE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[MobileServicesProvider.HUAWEI.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$kms$services$domain$MobileServicesProvider = ordinals;
    }
}
