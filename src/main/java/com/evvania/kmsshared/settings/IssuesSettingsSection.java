package com.evvania.kmsshared.settings;

import android.content.SharedPreferences;
import codec.Base64Processor;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import kotlinx.coroutines.CoroutineDispatcher;

/**
 * The issues the user chose to ignore and when each issue was first raised.
 */
public final class IssuesSettingsSection extends AbstractSettingsSection {

    private static final String SECTION_NAME = "IssuesSettings";

    public IssuesSettingsSection(SharedPreferences preferences, Base64Processor base64Processor, Executor executor, CoroutineDispatcher ioDispatcher) {
        super(preferences, base64Processor, executor, SECTION_NAME, ioDispatcher);
    }

    public Set<String> getIgnoredIssues() {
        return getObject(SECTION_NAME, "ignoredIssues", new HashSet<>());
    }

    public Map<String,Long> getIssueCreationDates() {
        return getObject(SECTION_NAME, "issueCreationDates", new HashMap<>());
    }

    public Editor edit() {
        return new Editor();
    }

    public Subject getSubject() {
        return new Subject();
    }

    public final class Editor extends AbstractSettingsSection.Editor {

        public Editor setIgnoredIssues(Set<String> value) {
            putObject(SECTION_NAME, "ignoredIssues", value);
            return this;
        }

        public Editor setIssueCreationDates(Map<String,Long> value) {
            putObject(SECTION_NAME, "issueCreationDates", value);
            return this;
        }

    }

    public final class Subject implements BaseSettingsSubject {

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
