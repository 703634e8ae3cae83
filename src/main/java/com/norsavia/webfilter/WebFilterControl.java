package com.norsavia.webfilter;

import com.dorrarex.components.urlchecker.UrlCategory;
import com.dorrarex.components.utils.annotations.PublicAPI;

import java.util.Set;

/**
 * Interface for Web Filter control.
 */
@PublicAPI
public interface WebFilterControl {
    /**
     * Disable proxy usage.
     */
    int DISABLE_PROXY = 1;

    /**
     * Filtering only browser requests.
     */
    int FILTER_BROWSERS_ONLY = 2;

    /**
     * Filtering only Chrome browser requests.
     */
    int FILTER_CHROME_ONLY = 4;

    /**
     * Set list of enabled categories.
     * @param categories
     * Array of categories.
     */
    void setCategoriesEnabled(UrlCategory[] categories);

    /**
     * Enable category.
     * @param category
     * The cathegory to enable.
     */
    void setCategoryEnabled(UrlCategory category);

    /**
     * Disable category.
     * @param category
     * The category to disable.
     */
    void setCategoryDisabled(UrlCategory category);

    /**
     * Clear list of enabled categories.
     */
    void clearCategories();

    /**
     * Get list of enabled categories.
     * @return
     * Enabled categories.
     */
    Set<UrlCategory> getEnabledCategories();

    /**
     * Save the list of enabled categories to persistent storage.
     * List of enabled categories will be retrieved from persistent storage during initialization.
     */
    void saveCategories();

    /**
     * Returns {@code true} if the WebFilter is enabled.
     * @return
     *         {@code true} if the WebFilter is enabled; {@code false} otherwise.
     */
    boolean isEnabled();

    /**
     * Enables or disables the WebFilter. When the WebFilter is disabled, users are able to
     * visit potentially dangerous websites (websites that contain malware, etc.).
     * @param enable
     *            Specifies whether the WebFilter must be enabled or disabled.
     */
    void enable(boolean enable);

    /**
     * Apply new wifi proxy settings in WebFilter.
     */
    void applyWifiProxySettings();

    /**
     * Apply new apn (carrier) proxy settings in WebFilter.
     */
    void applyApnProxySettings();

    /**
     * Restore wifi system proxy settings.
     */
    void restoreWifiProxySettings();

    /**
     * Restore apn system proxy settings.
     */
    void restoreApnProxySettings();

    /**
     * Add filtered URL to exclusion list.
     * @param url url to add
     */
    void addExclusion(String url);

    /**
     * Get URL from exclusion list.
     * @param index  index of URL in list
     * @return url
     */
    String getExclusion(int index);

    /**
     * Get count of filtered URLs in exclusion list.
     * @return count of filtered URLs
     */
    int getExclusionsCount();

    /**
     * Remove URL from exclusion list.
     * @param index index of URL in list
     */
    void removeExclusion(int index);

    /**
     * Clear exclusion list.
     */
    void removeExclusions();

    /**
     * Save exclusion list in system to keep it between restarts.
     */
    void saveExclusions();

    /**
     * Do not switch off filter when power save mode is active.
     * When power save mode changes it's state from inactive to active, filter will be
     * automatically disabled, when power save mode is turned off filter
     * will be enabled again.
     * @param flag if set then do not switch off filter when power save mode is activated
     */
    void setPowerSaveModeIgnored(boolean flag);

    /**
     * Checks if filter should be disabled when power save mode is active.
     * @return true - ignore power save mode state, false - disable filter when power save mode is activated
     */
    boolean isPowerSaveModeIgnored();
}
