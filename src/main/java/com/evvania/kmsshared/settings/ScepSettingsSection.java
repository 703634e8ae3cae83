package com.evvania.kmsshared.settings;

import android.content.SharedPreferences;
import codec.Base64Processor;
import com.fenvevel.scep.model.ScepConnection;
import com.fenvevel.scep.model.ScepProfile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import kotlinx.coroutines.CoroutineDispatcher;

/**
 * SCEP connections and certificate profiles set by policy, by name, and the profiles still to be removed.
 */
public final class ScepSettingsSection extends AbstractSettingsSection implements ScepSectionSettings {

    private static final String SECTION_NAME = "ScepSettings";

    public ScepSettingsSection(SharedPreferences preferences, Base64Processor base64Processor, Executor executor, CoroutineDispatcher ioDispatcher) {
        super(preferences, base64Processor, executor, SECTION_NAME, ioDispatcher);
    }

    @Override
    public Map<String,ScepConnection> getConnections() {
        return getObject(SECTION_NAME, "connections", new HashMap<>());
    }

    @Override
    public Map<String,ScepProfile> getProfiles() {
        return getObject(SECTION_NAME, "profiles", new HashMap<>());
    }

    @Override
    public List<String> getProfilesToDelete() {
        return getObject(SECTION_NAME, "profilesToDelete", new ArrayList<>());
    }

    @Override
    public Editor edit() {
        return new Editor();
    }

    @Override
    public Subject getSubject() {
        return new Subject();
    }

    public final class Editor extends AbstractSettingsSection.Editor implements ScepSectionSettings.Editor {

        public Editor setConnections(Map<String,ScepConnection> value) {
            putObject(SECTION_NAME, "connections", value);
            return this;
        }

        public Editor setProfiles(Map<String,ScepProfile> value) {
            putObject(SECTION_NAME, "profiles", value);
            return this;
        }

        @Override
        public Editor setProfilesToDelete(List<String> value) {
            putObject(SECTION_NAME, "profilesToDelete", value);
            return this;
        }

    }

    public final class Subject implements ScepSectionSettings.Subject {

        @Override
        public SubscribableSetting getAll() {
            return subscribable("");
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
}
