/*
 * Stores and observes a single boolean, rdpRequestUserConfirmation, through the shared
 * AbstractSettingsSection base over SharedPreferences. A caller reads it with
 * isRdpRequestUserConfirmation, writes it through a chained Editor from edit(), and registers
 * change subscribers through the Subject from getSubject(). The section name
 * "RemoteControlSettings" and the key "rdpRequestUserConfirmation" appear as literals in each of
 * these paths and must stay identical.
 */
package com.evvania.kmsshared.settings;

import android.content.SharedPreferences;

import codec.Base64Processor;

import java.util.concurrent.Executor;

import kotlinx.coroutines.CoroutineDispatcher;

public final class RemoteControlSettingsSection extends AbstractSettingsSection implements RemoteControlSectionSettings {
	public RemoteControlSettingsSection(final SharedPreferences preferences,
										final Base64Processor settingsChangeNotifier,
										final Executor executor,
										final CoroutineDispatcher scope) {
		// The same section name string must appear in the getBoolean and putBoolean calls, or
		// reads and writes would address different entries.
		super(preferences, settingsChangeNotifier, executor, "RemoteControlSettings", scope);
	}

	private SettingsSectionType getSectionType() {
		return SettingsSectionType.RemoteControlSection;
	}

	@Override
	public boolean isRdpRequestUserConfirmation() {
		// false is passed as the fallback, so the flag reads as off until a true value has been
		// put under this key.
		return getBoolean("RemoteControlSettings", "rdpRequestUserConfirmation", false);
	}

	@Override
	public Editor edit() {
		return new Editor();
	}

	@Override
	public Subject getSubject() {
		return new Subject();
	}

	/**
	 * Each edit() call returns a fresh inner Editor, and getCurrentSettings gives back the section
	 * it was created from.
	 */
	public final class Editor extends AbstractSettingsSection.Editor implements RemoteControlSectionSettings.Editor {

		public RemoteControlSettingsSection getCurrentSettings() {
			return RemoteControlSettingsSection.this;
		}

		@Override
		public Editor setRdpRequestUserConfirmation(boolean value) {
			// Returning this lets a caller chain further setters or end with getCurrentSettings().
			putBoolean("RemoteControlSettings", "rdpRequestUserConfirmation", value);
			return this;
		}
	}

	public final class Subject implements RemoteControlSectionSettings.Subject {
		@Override
		public SubscribableSetting getAll() {
			return new SubscribableSetting() {
				@Override
				public void addSubscriber(SettingsSubscriber subscriber) {
					// getAll registers under the key "", which differs from the field key used by
					// getRdpRequestUserConfirmation, so the two registrations are separate.
					addSubscriberForKey(subscriber, "");
				}

				@Override
				public void removeSubscriber(SettingsSubscriber subscriber) {
					removeSubscriberForKey(subscriber, "");
				}
			};
		}

		public SubscribableSetting getRdpRequestUserConfirmation() {
			return new SubscribableSetting() {
				@Override
				public void addSubscriber(SettingsSubscriber subscriber) {
					// The key literal here must equal the one in getBoolean and putBoolean, or the
					// subscriber would watch a key that is never written.
					addSubscriberForKey(subscriber, "rdpRequestUserConfirmation");
				}

				@Override
				public void removeSubscriber(SettingsSubscriber subscriber) {
					removeSubscriberForKey(subscriber, "rdpRequestUserConfirmation");
				}
			};
		}
	}
}
