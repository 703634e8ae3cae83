/*
 * Feeds TinyUpdater's init and Updater's server lookup: filter fields plus config file, region and
 * service locator.
 */
package com.dorrarex.components.updater;

import java.io.File;

public interface UpdaterDataSupplier {
    String getComponentIds();

    String getApplicationId();

    File getUpdaterConfigFile();

    String getRegion();

    String getLanguage();

    String getArchitecture();

    String getOs();

    String getTarget();

    int getServiceLocator();
}
