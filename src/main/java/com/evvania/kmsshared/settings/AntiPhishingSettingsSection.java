package com.evvania.kmsshared.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import app.galrevan.GalreVanLocks;
import codec.Base64Processor;
import com.evvania.endpoint.BooleanPolicyApplier;
import com.evvania.endpoint.EndpointTag;
import com.evvania.libadminkit.AgreementStatus;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executor;
import kotlinx.coroutines.CoroutineDispatcher;

/**
 * The web filter (anti-phishing): whether it is on, how it filters and the URL lists it uses.
 */
public final class AntiPhishingSettingsSection extends AbstractSettingsSection implements AntiPhishingSectionSettings {

    private static final String SECTION_NAME = "AntiPhishingSettings";

    public AntiPhishingSettingsSection(SharedPreferences preferences, Base64Processor base64Processor, Executor executor, CoroutineDispatcher ioDispatcher) {
        super(preferences, base64Processor, executor, SECTION_NAME, ioDispatcher);
    }

    @Override
    public boolean isFeatureEnabled() {
        return getBoolean(SECTION_NAME, "featureEnabled", true);
    }

    @Override
    public boolean isWebFilterEnabled() {
        return getBoolean(SECTION_NAME, "webFilterEnabled", false);
    }

    @Override
    public WebFilterMode getWebFilterMode() {
        return getEnumValue(SECTION_NAME, "webFilterMode", WebFilterMode.class, WebFilterMode.Categories);
    }

    @Override
    public Set<String> getBlackListUrls() {
        return getObject(SECTION_NAME, "blackListUrls", new HashSet<>());
    }

    @Override
    public Set<String> getWhiteListUrls() {
        return getObject(SECTION_NAME, "whiteListUrls", new HashSet<>());
    }

    @Override
    public boolean isEnhancedCustomTabsProtectionEnabled() {
        return getBoolean(SECTION_NAME, "enhancedCustomTabsProtectionEnabled", false);
    }

    @Override
    public Set<Integer> getProhibitedUrlCategoriesExt() {
        return getObject(SECTION_NAME, "prohibitedUrlCategoriesExt", new HashSet<>());
    }

    @Override
    public AgreementStatus.AgreementAcceptanceMode getAgreementAcceptanceMode() {
        return getEnumValue(SECTION_NAME, "agreementAcceptanceMode", AgreementStatus.AgreementAcceptanceMode.class, AgreementStatus.AgreementAcceptanceMode.UserDecide);
    }

    @Override
    public Editor edit() {
        return new Editor();
    }

    @Override
    public Subject getSubject() {
        return new Subject();
    }

    public final class Editor extends AbstractSettingsSection.Editor implements AntiPhishingSectionSettings.Editor {

        @Override
        public Editor setWebFilterEnabled(boolean value) {
            putBoolean(SECTION_NAME, "webFilterEnabled", value);
            return this;
        }

        /** Imports "EnableWebFilter" of a managed configuration when it is locked. */
        public Editor fromBundle(Bundle bundle, EndpointTag endpointTag, GalreVanLocks locks) {
            if (bundle.containsKey(ENABLE_WEB_FILTER) && GalreVanLocks.isKeyLocked(bundle, ENABLE_WEB_FILTER)) {
                ((BooleanPolicyApplier) endpointTag).applyAntiPhishingFlags(this, bundle.getBoolean(ENABLE_WEB_FILTER), isFeatureEnabled());
            }
            return this;
        }

    }

    public final class Subject implements AntiPhishingSectionSettings.Subject {

        @Override
        public SubscribableSetting getAll() {
            return subscribable("");
        }

        @Override
        public SubscribableSetting getWebFilterMode() {
            return subscribable("webFilterMode");
        }

        @Override
        public SubscribableSetting getWhiteListUrls() {
            return subscribable("whiteListUrls");
        }

        @Override
        public SubscribableSetting getBlackListUrls() {
            return subscribable("blackListUrls");
        }

        private SubscribableSetting subscribable(final String key) {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, key);
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, key);
                }
            };
        }
    }

    private static final String ENABLE_WEB_FILTER = "EnableWebFilter";

}
