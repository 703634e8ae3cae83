/*
 * Reads and writes one section of stored settings through AbstractSettingsSection, keeping no
 * state of its own. Typed getters read each key under SECTION_NAME with a fixed default. The inner
 * Editor writes values through the base put methods and returns itself so calls can be chained.
 * The inner Subject hands out per-key SubscribableSetting handles that register subscribers with
 * the base class by key. All three use the same key constants and the SECTION_NAME passed to the
 * base constructor, so a key renamed for one must be renamed for all of them.
 */
package com.evvania.kmsshared.settings;

import android.content.SharedPreferences;

import com.fenvevel.kiosk.LauncherMode;

import codec.Base64Processor;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.Executor;

import kotlinx.coroutines.CoroutineDispatcher;

public final class SingleAppModeSettingsSection extends AbstractSettingsSection implements SingleAppModeSectionSettings {
	/**
	 * Key strings are the stored names. If one is changed, reads under the new name no longer find
	 * values saved under the old name.
	 */
	private static final String KEY_TRUSTED_APPS_ALLOWED = "trustedAppsAllowed";
	private static final String KEY_ENCRYPTED_EXIT_CODE = "encryptedExitCode";
	private static final String KEY_PROHIBIT_RECENT_TASKS = "prohibitRecentTasks";
	private static final String KEY_PROHIBIT_HOME_BUTTON = "prohibitHomeButton";
	private static final String KEY_PROHIBIT_STATUS_BAR = "prohibitStatusBar";
	private static final String KEY_PROHIBIT_NOTIFICATIONS = "prohibitNotifications";

	/**
	 * Passed to the base constructor and to every getter and put call, so every key below lives in
	 * this one section.
	 */
	private static final String SECTION_NAME = "SingleAppModeSettings";
	private static final String KEY_SINGLE_APP_PACKAGE_NAME = "singleAppPackageName";
	private static final String KEY_TRUSTED_PACKAGE_NAMES = "trustedAppPackageNames";
	private static final String KEY_EXIT_VIA_CODE_ALLOWED = "exitViaCodeAllowed";
	private static final String KEY_EXIT_CODE_LENGTH = "exitCodeLength";
    private static final String KEY_LAUNCHER_APPS = "launcherApps";
    private static final String KEY_LAUNCHER_MODE = "launcherMode";

	private static final String KEY_PROHIBIT_RUNNING_WITHOUT_REQUIRED_APPS = "prohibitRunningWithoutRequiredApps";
	/**
	 * All collaborators go straight to the base class along with SECTION_NAME. This class declares
	 * no instance fields.
	 */
	public SingleAppModeSettingsSection(SharedPreferences prefs,
            Base64Processor base64Processor,
			Executor sequentIOExecutor,
            CoroutineDispatcher ioDispatcher) {
		super(prefs, base64Processor, sequentIOExecutor, SECTION_NAME, ioDispatcher);
	}

	@Override
	public String getSingleAppPackageName() {
		// Returns an empty string rather than null when no package name has been stored.
		return getString(SECTION_NAME, KEY_SINGLE_APP_PACKAGE_NAME, "");
	}
	@Override
	public Set<String> getTrustedAppPackageNames() {
		// The set is read back as an object. When nothing is stored, the null default is replaced
		// by Collections.emptySet, which is immutable, so callers must copy it before adding to
		// it.
		Set<String> value = getObject(SECTION_NAME, KEY_TRUSTED_PACKAGE_NAMES, null);
		return value != null ? value : Collections.<String>emptySet();
	}
	@Override
	public String getEncryptedExitCode() {
		return getString(SECTION_NAME, KEY_ENCRYPTED_EXIT_CODE, "");
	}
	@Override
	public int getExitCodeLength() {
		// Defaults to 4 when nothing has been stored, so a fresh section reports an exit code
		// length of 4.
		return getInt(SECTION_NAME, KEY_EXIT_CODE_LENGTH, 4);
	}
	@Override
	public boolean isExitViaCodeAllowed() {
		// Every boolean getter in this class defaults to false. An unset section therefore allows
		// no exit by code and no trusted apps, and its prohibit flags all read as not prohibited.
		return getBoolean(SECTION_NAME, KEY_EXIT_VIA_CODE_ALLOWED, false);
	}
	@Override
	public boolean isTrustedAppsAllowed() {
		return getBoolean(SECTION_NAME, KEY_TRUSTED_APPS_ALLOWED, false);
	}
	@Override
	public boolean isProhibitRecentTasks() {
		return getBoolean(SECTION_NAME, KEY_PROHIBIT_RECENT_TASKS, false);
	}

	@Override
	public boolean isProhibitHomeButton() {
		return getBoolean(SECTION_NAME, KEY_PROHIBIT_HOME_BUTTON, false);
	}
	@Override
	public boolean isProhibitStatusBar() {
		return getBoolean(SECTION_NAME, KEY_PROHIBIT_STATUS_BAR, false);
	}

	@Override
	public boolean isProhibitNotifications() {
		return getBoolean(SECTION_NAME, KEY_PROHIBIT_NOTIFICATIONS, false);
	}

	@Override
	public boolean isProhibitRunningWithoutRequiredApps() {
		return getBoolean(SECTION_NAME, KEY_PROHIBIT_RUNNING_WITHOUT_REQUIRED_APPS, false);
	}

    @Override
    public LauncherMode getLauncherMode() {
        // Falls back to LauncherMode.SingleAppMode when no mode is stored, so an unset section
        // reports single-app mode.
        return getEnumValue(SECTION_NAME, KEY_LAUNCHER_MODE, LauncherMode.class, LauncherMode.SingleAppMode);
    }

    @Override
    public Collection<String> getLauncherApps() {
        // Uses the same null-to-empty handling as the trusted package set, but returns an
        // immutable empty list. Callers must copy it before modifying.
        Collection<String> collection = getObject(SECTION_NAME, KEY_LAUNCHER_APPS, null);
        return collection != null ? collection : Collections.<String>emptyList();
    }

	@Override
	public Editor edit() {
		// Each call creates a fresh inner Editor bound to this section instance.
		// getCurrentSettings on that Editor leads back here.
		return new Editor();
	}

	@Override
	public com.evvania.kmsshared.settings.SingleAppModeSettingsSection.Subject getSubject() {
		// The return type is the inner Subject class. A new, stateless handle object is created on
		// each call.
		return new Subject();
	}
	/**
	 * Each getter builds a new anonymous SubscribableSetting. Its add and remove methods both pass
	 * the key constant that the matching outer getter reads, so a subscriber is tied to that one
	 * stored value. Handles hold no state, so creating one per call costs nothing beyond the
	 * object.
	 */
	public final class Subject implements SingleAppModeSectionSettings.Subject {
		public SubscribableSetting getSingleAppPackageName() {
			return new SubscribableSetting() {
				@Override
				public void addSubscriber(SettingsSubscriber subscriber) {
					addSubscriberForKey(subscriber, KEY_SINGLE_APP_PACKAGE_NAME);
				}

				@Override
				public void removeSubscriber(SettingsSubscriber subscriber) {
					removeSubscriberForKey(subscriber, KEY_SINGLE_APP_PACKAGE_NAME);
				}
			};
		}
		public SubscribableSetting getTrustedAppPackageNames() {
			return new SubscribableSetting() {
				@Override
				public void addSubscriber(SettingsSubscriber subscriber) {
					addSubscriberForKey(subscriber, KEY_TRUSTED_PACKAGE_NAMES);
				}

				@Override
				public void removeSubscriber(SettingsSubscriber subscriber) {
					removeSubscriberForKey(subscriber, KEY_TRUSTED_PACKAGE_NAMES);
				}
			};
		}
		public SubscribableSetting getEncryptedExitCode() {
			return new SubscribableSetting() {
				@Override
				public void addSubscriber(SettingsSubscriber subscriber) {
					addSubscriberForKey(subscriber, KEY_ENCRYPTED_EXIT_CODE);
				}

				@Override
				public void removeSubscriber(SettingsSubscriber subscriber) {
					removeSubscriberForKey(subscriber, KEY_ENCRYPTED_EXIT_CODE);
				}
			};
		}
		public SubscribableSetting getExitCodeLength() {
			return new SubscribableSetting() {
				@Override
				public void addSubscriber(SettingsSubscriber subscriber) {
					addSubscriberForKey(subscriber, KEY_EXIT_CODE_LENGTH);
				}

				@Override
				public void removeSubscriber(SettingsSubscriber subscriber) {
					removeSubscriberForKey(subscriber, KEY_EXIT_CODE_LENGTH);
				}
			};
		}
		@Override
		public SubscribableSetting getExitViaCodeAllowed() {
			return new SubscribableSetting() {
				@Override
				public void addSubscriber(SettingsSubscriber subscriber) {
					addSubscriberForKey(subscriber, KEY_EXIT_VIA_CODE_ALLOWED);
				}

				@Override
				public void removeSubscriber(SettingsSubscriber subscriber) {
					removeSubscriberForKey(subscriber, KEY_EXIT_VIA_CODE_ALLOWED);
				}
			};
		}
		public SubscribableSetting getTrustedAppsAllowed() {
			return new SubscribableSetting() {
				@Override
				public void addSubscriber(SettingsSubscriber subscriber) {
					addSubscriberForKey(subscriber, KEY_TRUSTED_APPS_ALLOWED);
				}

				@Override
				public void removeSubscriber(SettingsSubscriber subscriber) {
					removeSubscriberForKey(subscriber, KEY_TRUSTED_APPS_ALLOWED);
				}
			};
		}
		public SubscribableSetting getProhibitRecentTasks() {
			return new SubscribableSetting() {
				@Override
				public void addSubscriber(SettingsSubscriber subscriber) {
					addSubscriberForKey(subscriber, KEY_PROHIBIT_RECENT_TASKS);
				}

				@Override
				public void removeSubscriber(SettingsSubscriber subscriber) {
					removeSubscriberForKey(subscriber, KEY_PROHIBIT_RECENT_TASKS);
				}
			};
		}
		public SubscribableSetting getProhibitHomeButton() {
			return new SubscribableSetting() {
				@Override
				public void addSubscriber(SettingsSubscriber subscriber) {
					addSubscriberForKey(subscriber, KEY_PROHIBIT_HOME_BUTTON);
				}

				@Override
				public void removeSubscriber(SettingsSubscriber subscriber) {
					removeSubscriberForKey(subscriber, KEY_PROHIBIT_HOME_BUTTON);
				}
			};
		}
		public SubscribableSetting getProhibitStatusBar() {
			return new SubscribableSetting() {
				@Override
				public void addSubscriber(SettingsSubscriber subscriber) {
					addSubscriberForKey(subscriber, KEY_PROHIBIT_STATUS_BAR);
				}

				@Override
				public void removeSubscriber(SettingsSubscriber subscriber) {
					removeSubscriberForKey(subscriber, KEY_PROHIBIT_STATUS_BAR);
				}
			};
		}

		public SubscribableSetting getProhibitNotifications() {
			return new SubscribableSetting() {
				@Override
				public void addSubscriber(SettingsSubscriber subscriber) {
					addSubscriberForKey(subscriber, KEY_PROHIBIT_NOTIFICATIONS);
				}

				@Override
				public void removeSubscriber(SettingsSubscriber subscriber) {
					removeSubscriberForKey(subscriber, KEY_PROHIBIT_NOTIFICATIONS);
				}
			};
		}

		public SubscribableSetting getProhibitRunningWithoutRequiredApps() {
			return new SubscribableSetting() {
				@Override
				public void addSubscriber(SettingsSubscriber subscriber) {
					addSubscriberForKey(subscriber, KEY_PROHIBIT_RUNNING_WITHOUT_REQUIRED_APPS);
				}

				@Override
				public void removeSubscriber(SettingsSubscriber subscriber) {
					removeSubscriberForKey(subscriber, KEY_PROHIBIT_RUNNING_WITHOUT_REQUIRED_APPS);
				}
			};
		}

		public SubscribableSetting getLauncherMode() {
			return new SubscribableSetting() {
				@Override
				public void addSubscriber(SettingsSubscriber subscriber) {
					addSubscriberForKey(subscriber, KEY_LAUNCHER_MODE);
				}

				@Override
				public void removeSubscriber(SettingsSubscriber subscriber) {
					removeSubscriberForKey(subscriber, KEY_LAUNCHER_MODE);
				}
			};
		}

		@Override
		public SubscribableSetting getLauncherApps() {
			return new SubscribableSetting() {
				@Override
				public void addSubscriber(SettingsSubscriber subscriber) {
					addSubscriberForKey(subscriber, KEY_LAUNCHER_APPS);
				}

				@Override
				public void removeSubscriber(SettingsSubscriber subscriber) {
					removeSubscriberForKey(subscriber, KEY_LAUNCHER_APPS);
				}
			};
		}

		/**
		 * Unlike every other handle here, this one is not tied to any of the key constants
		 * declared above.
		 */
		@Override
		public SubscribableSetting getAll() {
			return new SubscribableSetting() {
				@Override
				public void addSubscriber(SettingsSubscriber subscriber) {
					addSubscriberForKey(subscriber, "");
				}

				@Override
				public void removeSubscriber(SettingsSubscriber subscriber) {
					removeSubscriberForKey(subscriber, "");
				}
			};
		}
    }

	/**
	 * Setters store values through the base Editor put methods, using the same key constants the
	 * outer getters read. Each returns this, so calls can be chained, as in
	 * edit().setExitViaCodeAllowed(true).setExitCodeLength(6).
	 */
	public final class Editor extends AbstractSettingsSection.Editor implements SingleAppModeSectionSettings.Editor {
		public Editor setSingleAppPackageName(String singleAppPackageName) {
			putString(SECTION_NAME, KEY_SINGLE_APP_PACKAGE_NAME, singleAppPackageName);
			return this;
		}
		public Editor setTrustedAppPackageNames(Set<String> trustedAppPackageNames) {
			// Stored as an object under the trusted package key and read back by
			// getTrustedAppPackageNames through getObject.
			putObject(SECTION_NAME, KEY_TRUSTED_PACKAGE_NAMES, trustedAppPackageNames);
			return this;
		}
		@Override
		public Editor setEncryptedExitCode(String encryptedExitCode) {
			putString(SECTION_NAME, KEY_ENCRYPTED_EXIT_CODE, encryptedExitCode);
			return this;
		}
		public Editor setExitCodeLength(int exitCodeLength) {
			// Any int is accepted here without a range check. Whatever is stored is what
			// getExitCodeLength returns in place of the default 4.
			putInt(SECTION_NAME, KEY_EXIT_CODE_LENGTH, exitCodeLength);
			return this;
		}
		public Editor setExitViaCodeAllowed(boolean exitViaCodeAllowed) {
			putBoolean(SECTION_NAME, KEY_EXIT_VIA_CODE_ALLOWED, exitViaCodeAllowed);
			return this;
		}
		public Editor setTrustedAppsAllowed(boolean trustedAppsAllowed) {
			putBoolean(SECTION_NAME, KEY_TRUSTED_APPS_ALLOWED, trustedAppsAllowed);
			return this;
		}
		public Editor setProhibitRecentTasks(boolean prohibitRecentTasks) {
			putBoolean(SECTION_NAME, KEY_PROHIBIT_RECENT_TASKS, prohibitRecentTasks);
			return this;
		}
		public Editor setProhibitHomeButton(boolean prohibitHomeButton) {
			putBoolean(SECTION_NAME, KEY_PROHIBIT_HOME_BUTTON, prohibitHomeButton);
			return this;
		}
		public Editor setProhibitStatusBar(boolean prohibitStatusBar) {
			putBoolean(SECTION_NAME, KEY_PROHIBIT_STATUS_BAR, prohibitStatusBar);
			return this;
		}

		public Editor setProhibitNotifications(boolean prohibitNotifications) {
			putBoolean(SECTION_NAME, KEY_PROHIBIT_NOTIFICATIONS, prohibitNotifications);
			return this;
		}

		public Editor setProhibitRunningWithoutRequiredApps(boolean prohibitRunningWithoutRequiredApps) {
			putBoolean(SECTION_NAME, KEY_PROHIBIT_RUNNING_WITHOUT_REQUIRED_APPS, prohibitRunningWithoutRequiredApps);
			return this;
		}

		public Editor setLauncherMode(LauncherMode launcherMode) {
			// Written with putEnumValue and read with getEnumValue against LauncherMode.class, so
			// both sides must use the same enum type.
			putEnumValue(SECTION_NAME, KEY_LAUNCHER_MODE, launcherMode);
			return this;
		}

		public Editor setLauncherApps(Collection<String> launcherApps) {
			// Stored as an object under the launcher apps key and read back by getLauncherApps.
			putObject(SECTION_NAME, KEY_LAUNCHER_APPS, launcherApps);
			return this;
		}

		public SingleAppModeSettingsSection getCurrentSettings() {
			// Returns the outer section this Editor was created from, so chained code can read
			// values without holding a separate reference.
			return SingleAppModeSettingsSection.this;
		}
    }
}
