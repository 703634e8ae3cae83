/*
 * Builds the updater data supplier from the customization config's AV component ids, the service
 * locator's native pointer and an empty region.
 */
package com.norsavia.updater;

import com.dorrarex.components.updater.UpdaterDataSupplier;
import com.norsavia.license.CustomizationConfig;
import com.evvania.ksn.locator.ServiceLocator;

public class UpdaterConfiguration {
    public static UpdaterDataSupplier getDataSupplier() {
        return new UpdaterDataSupplierImpl(CustomizationConfig.getInstance().getAvUpdaterComponentsId(), ServiceLocator.getInstance().getNativePointer(), "");
    }
}
