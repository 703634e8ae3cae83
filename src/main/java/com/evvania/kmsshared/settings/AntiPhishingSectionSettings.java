package com.evvania.kmsshared.settings;

import android.os.Bundle;
import app.galrevan.GalreVanLocks;
import com.evvania.endpoint.BooleanPolicyApplier;
import com.evvania.endpoint.EndpointTag;
import com.evvania.libadminkit.AgreementStatus;
import java.util.HashSet;
import java.util.Set;

public interface AntiPhishingSectionSettings {
    /** How the web filter decides which sites to block. */
    enum WebFilterMode {
        Categories,
        BlackList,
        WhiteList,
        BlockAll
    }

    boolean isFeatureEnabled();

    boolean isWebFilterEnabled();

    WebFilterMode getWebFilterMode();

    Set<String> getBlackListUrls();

    Set<String> getWhiteListUrls();

    boolean isEnhancedCustomTabsProtectionEnabled();

    Set<Integer> getProhibitedUrlCategoriesExt();

    AgreementStatus.AgreementAcceptanceMode getAgreementAcceptanceMode();

    Editor edit();

    Subject getSubject();

    interface Editor extends SettingsEditor {
        Editor setWebFilterEnabled(boolean value);
    }

    interface Subject extends BaseSettingsSubject {
        SubscribableSetting getWebFilterMode();

        SubscribableSetting getWhiteListUrls();

        SubscribableSetting getBlackListUrls();
    }
}
