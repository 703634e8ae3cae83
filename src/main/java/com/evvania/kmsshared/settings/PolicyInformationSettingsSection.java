/*
 * Reads, writes and watches one stored integer, the policy version, through the
 * AbstractSettingsSection base built on SharedPreferences. Values are read through
 * getPolicyVersion, written through the Editor that edit() returns, and watched through the
 * Subject that getSubject() returns. All three use the section name "PolicyInformationSettings"
 * and the key "policyVersion", so the spelling must match everywhere.
 */
package com.evvania.kmsshared.settings;

import android.content.SharedPreferences;

import codec.Base64Processor;

import java.util.concurrent.Executor;

import kotlinx.coroutines.CoroutineDispatcher;

public final class PolicyInformationSettingsSection extends AbstractSettingsSection implements PolicyInformationSectionSettings {
	public PolicyInformationSettingsSection(final SharedPreferences preferences,
											final Base64Processor settingsChangeNotifier,
											final Executor executor,
											final CoroutineDispatcher scope) {
		// This section name is repeated literally in every get, put and subscription call below,
		// so renaming it means changing each one.
		super(preferences, settingsChangeNotifier, executor, "PolicyInformationSettings", scope);
	}

	private SettingsSectionType getSectionType() {
		return SettingsSectionType.PolicyInformationSection;
	}

	@Override
	public int getPolicyVersion() {
		// The base getter receives 0 as its fallback, so an unset version reads as 0 and looks the
		// same as an explicit 0.
		return getInt("PolicyInformationSettings", "policyVersion", 0);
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
	 * This is an inner class so that getCurrentSettings can return the enclosing section, and each
	 * edit() call builds a new one.
	 */
	public final class Editor extends AbstractSettingsSection.Editor implements PolicyInformationSectionSettings.Editor {

		public PolicyInformationSettingsSection getCurrentSettings() {
			return PolicyInformationSettingsSection.this;
		}

		public Editor setPolicyVersion(int value) {
			// The setter returns the same Editor so calls chain, for example
			// edit().setPolicyVersion(3).getCurrentSettings().
			putInt("PolicyInformationSettings", "policyVersion", value);
			return this;
		}
	}

	public final class Subject implements PolicyInformationSectionSettings.Subject {
		@Override
		public SubscribableSetting getAll() {
			return new SubscribableSetting() {
				@Override
				public void addSubscriber(SettingsSubscriber subscriber) {
					// Add and remove both pass only the subscriber and the key "", so a removal
					// matches the registration by those two values rather than by this wrapper
					// object.
					addSubscriberForKey(subscriber, "");
				}

				@Override
				public void removeSubscriber(SettingsSubscriber subscriber) {
					removeSubscriberForKey(subscriber, "");
				}
			};
		}

		public SubscribableSetting getPolicyVersion() {
			return new SubscribableSetting() {
				@Override
				public void addSubscriber(SettingsSubscriber subscriber) {
					addSubscriberForKey(subscriber, "policyVersion");
				}

				@Override
				public void removeSubscriber(SettingsSubscriber subscriber) {
					removeSubscriberForKey(subscriber, "policyVersion");
				}
			};
		}
	}
}
