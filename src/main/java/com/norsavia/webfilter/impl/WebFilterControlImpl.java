/*
 * Implements the web filter control by keeping the blocked-category bitmask in memory and pushing
 * every change to a UrlFilter. Exclusions are delegated to a shared ExclusionList, and proxy
 * handling is delegated to the UrlFilter. Each constructor loads the saved mask and the power-save
 * setting from their storages. Category changes reach storage only through saveCategories, while
 * the power-save setting is written as soon as it changes. Unless power save mode is ignored, on
 * API 21 and later a broadcast receiver turns the filter off when the device enters power save
 * mode. It turns the filter back on when the device leaves power save mode, but only if this code
 * was what turned it off.
 */
package com.norsavia.webfilter.impl;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.PowerManager;

import com.dorrarex.components.urlchecker.UrlCategory;
import com.dorrarex.components.urlfilter.ExclusionList;
import com.dorrarex.components.urlfilter.UrlFilter;
import com.dorrarex.components.urlfilter.UrlFilterHandler;
import com.dorrarex.components.urlfilter.WebAccessEvent;
import com.norsavia.license.SdkLicenseViolationException;
import com.norsavia.shared.iface.ServiceStateStorage;
import com.norsavia.urlchecker.UrlDetectStatisticManager;
import com.norsavia.webfilter.WebAccessHandler;
import com.norsavia.webfilter.WebFilterControl;
import com.evvania.ksn.locator.ServiceLocator;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class WebFilterControlImpl implements WebFilterControl {
    private static final String TAG = WebFilterControlImpl.class.getSimpleName();
    private final CategoriesServiceStateStorage mCategoriesStorage;
    private final Context mContext;
    private final ExclusionList mExclusionList;

    private final UrlFilter mUrlFilter;

    /**
     * OR of the masks of all currently enabled categories; each change is pushed to mUrlFilter
     * immediately.
     */
    private long mBlockCategoriesMask;
    /**
     * True only after the power-save handler turned the filter off; any enable call or change of
     * the ignore setting clears it.
     */
    private boolean mAutoDisabled;

    /**
     * Non-null only while a receiver is registered with mContext.
     */
    private PowerSaveModeReceiver mPowerSaveModeReceiver;

    /**
     * Reacts only to the power-save-mode action and holds a weak reference to the control.
     */
    private static class PowerSaveModeReceiver extends BroadcastReceiver {
        /**
         * A weak reference, so the receiver held by the context does not keep the control
         * reachable; this lets finalize run and unregister it.
         */
        private final WeakReference<WebFilterControlImpl> mWebFilter;

        public PowerSaveModeReceiver(WebFilterControlImpl webFilter) {
            super();
            mWebFilter = new WeakReference<>(webFilter);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (PowerManager.ACTION_POWER_SAVE_MODE_CHANGED.equals(intent.getAction())) {
                final WebFilterControlImpl webFilter = mWebFilter.get();
                // The control may already have been collected, in which case the broadcast is
                // ignored.
                if (webFilter != null) {
                    webFilter.onPowerSaveModeStateChanged();
                }
            }
        }
    }

    private final SettingsServiceStateStorage mSettingsStorage;
    /**
     * Cached copy of the persisted setting, loaded once per constructor and updated by
     * setPowerSaveModeIgnored.
     */
    private boolean mPowerSaveModeIgnored;

    /**
     * Example: the filter is on and power save starts, so it is disabled and mAutoDisabled becomes
     * true. When power save ends with the filter still off and the flag still true, it is
     * re-enabled. If the user called enable in between, the flag is already false and nothing
     * happens.
     */
    private void onPowerSaveModeStateChanged() {
        if (!mPowerSaveModeIgnored) {
            final PowerManager powerManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
            final boolean isSaveMode = powerManager.isPowerSaveMode();
            if (isEnabled() && isSaveMode) {
                enable(false);
                // This must come after enable(false), because enable resets mAutoDisabled to
                // false.
                mAutoDisabled = true;
            } else {
                // A filter the user turned off stays off, because mAutoDisabled is false in that
                // case.
                if (!isEnabled() && !isSaveMode && mAutoDisabled) {
                    enable(true);
                    mAutoDisabled = false;
                }
            }
        }
    }

    /**
     * Brings receiver registration in line with mPowerSaveModeIgnored. The null checks make
     * repeated calls harmless: a receiver is never registered twice, and an absent one is never
     * unregistered. Below API 21 this method does nothing.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void updateSaveModeReceiverState() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (mPowerSaveModeIgnored) {
                if (mPowerSaveModeReceiver != null) {
                    mContext.unregisterReceiver(mPowerSaveModeReceiver);
                    mPowerSaveModeReceiver = null;
                }
            } else {
                if (mPowerSaveModeReceiver == null) {
                    mPowerSaveModeReceiver = new PowerSaveModeReceiver(this);
                    IntentFilter intentFilter = new IntentFilter(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED);
                    mContext.registerReceiver(mPowerSaveModeReceiver, intentFilter);
                }
            }
        }
    }

    /**
     * The order matters: the mask is read before the UrlFilter exists and then pushed into it. The
     * power-save setting is loaded before updateSaveModeReceiverState decides whether to register.
     */
    public WebFilterControlImpl(ServiceStateStorage categoriesStorage,
                                       ServiceStateStorage certificatesStorage,
                                       ServiceStateStorage settingsStorage,
                                       UrlFilterHandler urlFilterHandler,
                                       Context context,
                                       int flags,
                                       String proxyHost, int proxyPort,
                                       String proxyLogin, int proxyPassword
    ) throws SdkLicenseViolationException {
        mContext = context;
        mCategoriesStorage = new CategoriesServiceStateStorage(categoriesStorage);
        // This is 0 if nothing was stored or the read failed.
        mBlockCategoriesMask = mCategoriesStorage.readCategoriesMask();

        mUrlFilter = new UrlFilter(
                context,
                urlFilterHandler,
                flags,
                proxyHost,
                proxyPort,
                proxyLogin,
                proxyPassword,
                UrlDetectStatisticManager.getInstance(context),
                ServiceLocator.getInstance().getNativePointer()
        );
        mUrlFilter.setCategoriesMask(mBlockCategoriesMask);
        mExclusionList = ExclusionList.getInstance(context);

        mSettingsStorage = new SettingsServiceStateStorage(settingsStorage);
        mPowerSaveModeIgnored = mSettingsStorage.isPowerSaveModeIgnored();
        updateSaveModeReceiverState();
    }

    /**
     * Same steps as the other constructor, except that the package's WebAccessHandler is adapted
     * to the UrlFilter's handler type.
     */
    public WebFilterControlImpl(ServiceStateStorage categoriesStorage,
                                ServiceStateStorage certificatesStorage,
                                ServiceStateStorage settingsStorage,
                                final WebAccessHandler webAccessHandler,
                                Context context,
                                int flags,
                                String proxyHost, int proxyPort,
                                String proxyLogin, int proxyPassword
    ) throws SdkLicenseViolationException {
        mContext = context;
        mCategoriesStorage = new CategoriesServiceStateStorage(categoriesStorage);
        mBlockCategoriesMask = mCategoriesStorage.readCategoriesMask();

        mUrlFilter = new UrlFilter(
                context,
                new com.dorrarex.components.urlfilter.WebAccessHandler() {
                    @Override
                    public void onWebAccess(final WebAccessEvent event) {
                        // Each filter event is wrapped in a com.norsavia.webfilter.WebAccessEvent
                        // whose block and getUrl forward to the original event.
                        webAccessHandler.onWebAccess(new com.norsavia.webfilter.WebAccessEvent() {
                            @Override
                            public void block(InputStream contentStream) {
                                event.block(contentStream);
                            }

                            @Override
                            public String getUrl() {
                                return event.getUrl();
                            }
                        });
                    }
                },
                flags,
                proxyHost,
                proxyPort,
                proxyLogin,
                proxyPassword,
                UrlDetectStatisticManager.getInstance(context),
                ServiceLocator.getInstance().getNativePointer()
        );
        mUrlFilter.setCategoriesMask(mBlockCategoriesMask);
        mExclusionList = ExclusionList.getInstance(context);

        mSettingsStorage = new SettingsServiceStateStorage(settingsStorage);
        mPowerSaveModeIgnored = mSettingsStorage.isPowerSaveModeIgnored();
        updateSaveModeReceiverState();
    }

    @Override
    public void addExclusion(String url) {
        if (mExclusionList != null) {
            mExclusionList.add(url);
        }
    }

    @Override
    public void applyApnProxySettings() {
        mUrlFilter.applyApnProxySettings();
    }

    @Override
    public void applyWifiProxySettings() {
        mUrlFilter.applyWifiProxySettings();
    }

    @Override
    public void clearCategories() {
        // Only the in-memory mask and the filter change; the stored mask keeps its old value until
        // saveCategories is called.
        mBlockCategoriesMask = 0;
        mUrlFilter.setCategoriesMask(mBlockCategoriesMask);
    }

    @Override
    public void enable(boolean enable) {
        if (mUrlFilter != null) {
            mUrlFilter.enable(enable);
        }
        // Every enable call clears the auto-disabled flag, including the power-save handler's own
        // call, so that handler sets the flag afterwards.
        mAutoDisabled = false;
    }

    /**
     * Unregisters a receiver that is still registered when the control is garbage collected.
     */
    @Override
    protected void finalize() throws Throwable {
        try {
            if (mPowerSaveModeReceiver != null) {
                mContext.unregisterReceiver(mPowerSaveModeReceiver);
            }
        }
        finally {
            super.finalize();
        }
    }

    @Override
    public Set<UrlCategory> getEnabledCategories() {
        // Expands the mask back into categories and returns a new set on each call, so changing
        // the returned set does not affect the filter.
        List<UrlCategory> list = UrlCategory.getCategoriesByMask(mBlockCategoriesMask);

        return new HashSet<>(list);
    }

    @Override
    public String getExclusion(int index) {
        String url = null;
        // An out-of-range index returns null instead of throwing.
        if (mExclusionList != null && index >= 0 && index < mExclusionList.size()) {
            url = mExclusionList.elementAt(index).getUrl();
        }
        return url;
    }

    @Override
    public int getExclusionsCount() {
        return mExclusionList == null ? 0 : mExclusionList.size();
    }

    @Override
    public boolean isEnabled() {
        return mUrlFilter == null ? false : mUrlFilter.isEnabled();
    }

    @Override
    public boolean isPowerSaveModeIgnored() {
        return mPowerSaveModeIgnored;
    }

    @Override
    public void removeExclusion(int index) {
        // An out-of-range index is silently ignored.
        if (mExclusionList != null && index >= 0 && index < mExclusionList.size()) {
            mExclusionList.remove(index);
        }
    }

    @Override
    public void removeExclusions() {
        if (mExclusionList != null) {
            mExclusionList.clear();
        }
    }

    @Override
    public void restoreApnProxySettings() {
        mUrlFilter.restoreApnProxySettings();
    }

    @Override
    public void restoreWifiProxySettings() {
        mUrlFilter.restoreWifiProxySettings();
    }

    @Override
    public void saveCategories() {
        // Write failures are swallowed inside the storage helper.
        mCategoriesStorage.writeCategoriesMask(mBlockCategoriesMask);
    }

    @Override
    public void saveExclusions() {
        if (mExclusionList != null) {
            mExclusionList.save();
        }
    }

    @Override
    public void setCategoriesEnabled(UrlCategory[] categories) {
        // Adds to the existing mask rather than replacing it: a mask holding A plus the array {B,
        // C} becomes A|B|C. A null array throws NullPointerException.
        for (UrlCategory category : categories) {
            mBlockCategoriesMask |= category.getMask();
        }
        mUrlFilter.setCategoriesMask(mBlockCategoriesMask);
    }

    @Override
    public void setCategoryEnabled(UrlCategory category) {
        mBlockCategoriesMask |= category.getMask();
        mUrlFilter.setCategoriesMask(mBlockCategoriesMask);
    }

    @Override
    public void setCategoryDisabled(UrlCategory category) {
        // Clears only this category's bits: a mask of A|B with B disabled becomes A, and disabling
        // a category that is not set leaves the mask unchanged.
        mBlockCategoriesMask = (mBlockCategoriesMask & ~category.getMask());
        mUrlFilter.setCategoriesMask(mBlockCategoriesMask);
    }

    @Override
    public void setPowerSaveModeIgnored(boolean flag) {
        // When the value is unchanged, this does nothing, so no storage write or receiver update
        // happens.
        if (mPowerSaveModeIgnored != flag) {
            mPowerSaveModeIgnored = flag;
            mSettingsStorage.writePowerSaveModeIgnored(mPowerSaveModeIgnored);
            // Prevents a filter that was auto-disabled before the switch from being re-enabled
            // later by the handler.
            mAutoDisabled = false;
            updateSaveModeReceiverState();
        }
    }
}
