package com.dorrarex.components.urlfilter;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.dorrarex.components.urlfilter.httpserver.CallbackRequestHandler;

/**
 * Keeps track of the Chrome protection fix: while the URL filter is on, Chrome is expected to load
 * the callback page of the local server once; that request marks the fix as applied. Turning the
 * filter off clears the mark, so the fix is needed again at the next enable.
 */
public final class ChromeBrowserHandler implements CallbackRequestHandler.HttpRequestCallbackListener {

    private static final String PREFS_NAME = "url_filter_chrome_fix";
    private static final String KEY_FIX_APPLIED = "fix_applied";

    private final SharedPreferences mPrefs;
    private final UrlFilter mUrlFilter;
    private final CallbackRequestHandler mCallbackRequestHandler = new CallbackRequestHandler();

    public ChromeBrowserHandler(Context context, UrlFilter urlFilter) {
        mPrefs = prefs(context);
        mUrlFilter = urlFilter;
        mCallbackRequestHandler.setHttpRequestCallbackListener(this);
    }

    /** True when Chrome is installed and the fix has not been confirmed yet. */
    public static boolean isNeedApplyFix(Context context) {
        return isChromeInstalled(context) && !prefs(context).getBoolean(KEY_FIX_APPLIED, false);
    }

    public CallbackRequestHandler getCallbackRequestHandler() {
        return mCallbackRequestHandler;
    }

    public void onChangeUrlFilterState(boolean enabled) {
        if (!enabled) {
            mPrefs.edit().remove(KEY_FIX_APPLIED).apply();
        }
    }

    @Override
    public void onRequestCallback() {
        // Only a callback that arrives while the filter is on confirms the fix.
        if (mUrlFilter.isEnabled()) {
            mPrefs.edit().putBoolean(KEY_FIX_APPLIED, true).apply();
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static boolean isChromeInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(UrlFilter.CHROME_BROWSER_NAME, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
