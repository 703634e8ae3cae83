package com.evvania.kmsshared.settings;

import android.content.SharedPreferences;
import codec.Base64Processor;
import java.util.concurrent.Executor;
import kotlinx.coroutines.CoroutineDispatcher;

/**
 * The state of the first-run wizard: whether it is done, where it stands and when it began.
 */
public final class WizardSettingsSection extends AbstractSettingsSection {

    private static final String SECTION_NAME = "WizardSettings";

    public WizardSettingsSection(SharedPreferences preferences, Base64Processor base64Processor, Executor executor, CoroutineDispatcher ioDispatcher) {
        super(preferences, base64Processor, executor, SECTION_NAME, ioDispatcher);
    }

    public boolean isCompleted() {
        return getBoolean(SECTION_NAME, "completed", false);
    }

    public int getCurrentStep() {
        return getInt(SECTION_NAME, "currentStep", 0);
    }

    public int getNextStep() {
        return getInt(SECTION_NAME, "nextStep", 0);
    }

    public long getStartTime() {
        return getLong(SECTION_NAME, "startTime", 0L);
    }

    public Editor edit() {
        return new Editor();
    }

    public Subject getSubject() {
        return new Subject();
    }

    public final class Editor extends AbstractSettingsSection.Editor {

        public Editor setCompleted(boolean value) {
            putBoolean(SECTION_NAME, "completed", value);
            return this;
        }

        public Editor setCurrentStep(int value) {
            putInt(SECTION_NAME, "currentStep", value);
            return this;
        }

        public Editor setNextStep(int value) {
            putInt(SECTION_NAME, "nextStep", value);
            return this;
        }

        public Editor setStartTime(long value) {
            putLong(SECTION_NAME, "startTime", value);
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
