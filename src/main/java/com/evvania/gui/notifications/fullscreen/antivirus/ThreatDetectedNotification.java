package com.evvania.gui.notifications.fullscreen.antivirus;

import android.content.Context;

import codec.Base64Processor;

import com.evvania.antivirus.utils.ThreatAppInfoManager;

import kotlin.coroutines.CoroutineContext;

/**
 * The full-screen notification of a detected threat: what its views are filled from (the threat
 * app's label and icon, decoded with {@link #getIconOptions()}) and the coroutine context its
 * loads run in.
 */
public final class ThreatDetectedNotification {
    private final Context context;
    private final ThreatAppInfoManager threatAppInfoManager;
    private final Base64Processor iconOptions;
    private final CoroutineContext scopeContext;

    public ThreatDetectedNotification(Context context, ThreatAppInfoManager threatAppInfoManager,
                                      Base64Processor iconOptions, CoroutineContext scopeContext) {
        this.context = context;
        this.threatAppInfoManager = threatAppInfoManager;
        this.iconOptions = iconOptions;
        this.scopeContext = scopeContext;
    }

    public Context getContext() {
        return context;
    }

    public ThreatAppInfoManager getThreatAppInfoManager() {
        return threatAppInfoManager;
    }

    /** Decodes the Base64 icons that {@link ThreatAppInfoManager#getAppIcon} gives. */
    public Base64Processor getIconOptions() {
        return iconOptions;
    }

    public CoroutineContext getScopeContext() {
        return scopeContext;
    }
}
