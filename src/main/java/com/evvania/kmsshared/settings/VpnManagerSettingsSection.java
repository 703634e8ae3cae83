/*
 * Persists and observes eighteen VPN profile values of string, int, boolean, enum, list and object
 * type, each stored under the section name "VpnManagerSettings" with a key equal to its
 * VpnManagerSettings field name. Getters call the base class's typed accessors and pass a fallback
 * for unset keys. The Editor from edit() writes through the matching put calls and returns itself
 * for chaining. The Subject from getSubject() registers subscribers per key, or under "" through
 * getAll. A key must be spelled the same in its getter, setter and subscription.
 */
package com.evvania.kmsshared.settings;

import android.content.SharedPreferences;

import com.fenvevel.vpnmanager.model.VpnManagerProfile.Certificate;
import com.fenvevel.vpnmanager.model.VpnManagerProfile.ProfileType;
import com.fenvevel.vpnmanager.model.VpnManagerProfile.Proxy;

import codec.Base64Processor;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

import kotlinx.coroutines.CoroutineDispatcher;

public final class VpnManagerSettingsSection extends AbstractSettingsSection implements VpnManagerSectionSettings {
	public VpnManagerSettingsSection(final SharedPreferences preferences,
									 final Base64Processor settingsChangeNotifier,
									 final Executor executor,
									 final CoroutineDispatcher scope) {
		// This section name is repeated literally in every getter and setter below, so renaming it
		// in only one place would split reads from writes.
		super(preferences, settingsChangeNotifier, executor, "VpnManagerSettings", scope);
	}

	private SettingsSectionType getSectionType() {
		return SettingsSectionType.VpnManagerSection;
	}

	@Override
	public List<String> getAllowedAlgorithms() {
		// The object is fetched with a null fallback.
		List<String> value = getObject("VpnManagerSettings", "allowedAlgorithms", null);
		// A null result is replaced by Collections.emptyList(), so this getter never returns null;
		// with nothing stored, the result has size 0. That list is immutable, so callers must copy
		// it before adding to it.
		return value != null ? value : Collections.emptyList();
	}

	@Override
	public String getIdentity() {
		// Every string getter passes "" as its fallback, so identity, password, psk, serverAddress
		// and userName come back as non-null strings when unset.
		return getString("VpnManagerSettings", "identity", "");
	}

	@Override
	public int getMaxMtu() {
		// The fallback is 0, so an unset maxMtu cannot be told apart from a stored 0.
		return getInt("VpnManagerSettings", "maxMtu", 0);
	}

	@Override
	public String getPassword() {
		return getString("VpnManagerSettings", "password", "");
	}

	@Override
	public ProfileType getProfileType() {
		// ProfileType.class tells the generic getter which enum type to return, and USER_PASS is
		// passed as the fallback.
		return getEnumValue("VpnManagerSettings", "profileType", ProfileType.class, ProfileType.USER_PASS);
	}

	@Override
	public Proxy getProxy() {
		// Proxy and both certificates pass null as the fallback and return it unchanged, unlike
		// getAllowedAlgorithms, so callers must null-check them.
		return getObject("VpnManagerSettings", "proxy", null);
	}

	@Override
	public String getPsk() {
		return getString("VpnManagerSettings", "psk", "");
	}

	@Override
	public Certificate getRootCertificate() {
		return getObject("VpnManagerSettings", "rootCertificate", null);
	}

	@Override
	public String getServerAddress() {
		return getString("VpnManagerSettings", "serverAddress", "");
	}

	@Override
	public Certificate getUserCertificate() {
		return getObject("VpnManagerSettings", "userCertificate", null);
	}

	@Override
	public String getUserName() {
		return getString("VpnManagerSettings", "userName", "");
	}

	@Override
	public boolean isAutomaticIpVersionSelectionEnabled() {
		// Each boolean getter passes false as its fallback, so every unset flag reads as off.
		return getBoolean("VpnManagerSettings", "automaticIpVersionSelectionEnabled", false);
	}

	@Override
	public boolean isAutomaticNattKeepaliveTimerEnabled() {
		return getBoolean("VpnManagerSettings", "automaticNattKeepaliveTimerEnabled", false);
	}

	@Override
	public boolean isBypassable() {
		return getBoolean("VpnManagerSettings", "bypassable", false);
	}

	@Override
	public boolean isLocalRoutesExcluded() {
		return getBoolean("VpnManagerSettings", "localRoutesExcluded", false);
	}

	@Override
	public boolean isMetered() {
		return getBoolean("VpnManagerSettings", "metered", false);
	}

	@Override
	public boolean isRequiresInternetValidation() {
		return getBoolean("VpnManagerSettings", "requiresInternetValidation", false);
	}

	@Override
	public boolean isVpnManagerEnabled() {
		// For example, this stays false until true has been put under "vpnManagerEnabled" through
		// setVpnManagerEnabled.
		return getBoolean("VpnManagerSettings", "vpnManagerEnabled", false);
	}

	@Override
	public Editor edit() {
		// Each call builds a new Editor bound to this section, and the setters only forward to the
		// put methods with this section's name and a key.
		return new Editor();
	}

	@Override
	public Subject getSubject() {
		return new Subject();
	}

	/**
	 * This inner class lets getCurrentSettings return the enclosing section, so a setter chain can
	 * end by reading values back.
	 */
	public final class Editor extends AbstractSettingsSection.Editor implements VpnManagerSectionSettings.Editor {

		public VpnManagerSettingsSection getCurrentSettings() {
			return VpnManagerSettingsSection.this;
		}

		public Editor setAllowedAlgorithms(List<String> value) {
			// The list and the proxy and certificate objects go through putObject, which pairs
			// with the getObject calls used by the readers.
			putObject("VpnManagerSettings", "allowedAlgorithms", value);
			return this;
		}

		public Editor setAutomaticIpVersionSelectionEnabled(boolean value) {
			// Every setter returns this, so edit().setMaxMtu(1400).setMetered(true) makes two puts
			// on one Editor.
			putBoolean("VpnManagerSettings", "automaticIpVersionSelectionEnabled", value);
			return this;
		}

		public Editor setAutomaticNattKeepaliveTimerEnabled(boolean value) {
			putBoolean("VpnManagerSettings", "automaticNattKeepaliveTimerEnabled", value);
			return this;
		}

		public Editor setBypassable(boolean value) {
			putBoolean("VpnManagerSettings", "bypassable", value);
			return this;
		}

		public Editor setIdentity(String value) {
			// String setters pair with getString under the same key, and the getters turn an unset
			// key into "".
			putString("VpnManagerSettings", "identity", value);
			return this;
		}

		public Editor setLocalRoutesExcluded(boolean value) {
			putBoolean("VpnManagerSettings", "localRoutesExcluded", value);
			return this;
		}

		public Editor setMaxMtu(int value) {
			// The value is passed to putInt without a range check, and 0 is also what getMaxMtu
			// reports when the key is unset.
			putInt("VpnManagerSettings", "maxMtu", value);
			return this;
		}

		public Editor setMetered(boolean value) {
			putBoolean("VpnManagerSettings", "metered", value);
			return this;
		}

		public Editor setPassword(String value) {
			// Password and psk go through the same putString path as every other string value.
			putString("VpnManagerSettings", "password", value);
			return this;
		}

		public Editor setProfileType(ProfileType value) {
			// Enums are written with putEnumValue, which pairs with getEnumValue and its
			// ProfileType.class argument in getProfileType.
			putEnumValue("VpnManagerSettings", "profileType", value);
			return this;
		}

		public Editor setProxy(Proxy value) {
			// Keys such as "proxy", "rootCertificate" and "userCertificate" must match both the
			// getObject calls and the Subject keys below.
			putObject("VpnManagerSettings", "proxy", value);
			return this;
		}

		public Editor setPsk(String value) {
			putString("VpnManagerSettings", "psk", value);
			return this;
		}

		public Editor setRequiresInternetValidation(boolean value) {
			putBoolean("VpnManagerSettings", "requiresInternetValidation", value);
			return this;
		}

		public Editor setRootCertificate(Certificate value) {
			putObject("VpnManagerSettings", "rootCertificate", value);
			return this;
		}

		public Editor setServerAddress(String value) {
			putString("VpnManagerSettings", "serverAddress", value);
			return this;
		}

		public Editor setUserCertificate(Certificate value) {
			putObject("VpnManagerSettings", "userCertificate", value);
			return this;
		}

		public Editor setUserName(String value) {
			putString("VpnManagerSettings", "userName", value);
			return this;
		}

		public Editor setVpnManagerEnabled(boolean value) {
			// This flag is written like any other boolean, and nothing in this Editor links it to
			// the other values.
			putBoolean("VpnManagerSettings", "vpnManagerEnabled", value);
			return this;
		}
	}

	/**
	 * Each method returns a fresh SubscribableSetting whose add and remove forward to the
	 * enclosing section with one fixed key. Only the subscriber and that key are passed, so a
	 * removal does not depend on which wrapper instance did the registering.
	 */
	public final class Subject implements VpnManagerSectionSettings.Subject {
		@Override
		public SubscribableSetting getAll() {
			return new SubscribableSetting() {
				@Override
				public void addSubscriber(SettingsSubscriber subscriber) {
					// getAll uses the key "" rather than a field key, and add and remove must keep
					// the same key so they pair up.
					addSubscriberForKey(subscriber, "");
				}

				@Override
				public void removeSubscriber(SettingsSubscriber subscriber) {
					removeSubscriberForKey(subscriber, "");
				}
			};
		}

		public SubscribableSetting getAllowedAlgorithms() {
			return new SubscribableSetting() {
				@Override
				public void addSubscriber(SettingsSubscriber subscriber) {
					// Each key here matches its getter and setter literal exactly; a typo would
					// subscribe to a key that no setter writes.
					addSubscriberForKey(subscriber, "allowedAlgorithms");
				}

				@Override
				public void removeSubscriber(SettingsSubscriber subscriber) {
					removeSubscriberForKey(subscriber, "allowedAlgorithms");
				}
			};
		}

		public SubscribableSetting getAutomaticIpVersionSelectionEnabled() {
			return new SubscribableSetting() {
				@Override
				public void addSubscriber(SettingsSubscriber subscriber) {
					// Boolean flags are watched one key at a time, so a subscriber to this key is
					// registered separately from one added through getAll.
					addSubscriberForKey(subscriber, "automaticIpVersionSelectionEnabled");
				}

				@Override
				public void removeSubscriber(SettingsSubscriber subscriber) {
					removeSubscriberForKey(subscriber, "automaticIpVersionSelectionEnabled");
				}
			};
		}

		public SubscribableSetting getAutomaticNattKeepaliveTimerEnabled() {
			return new SubscribableSetting() {
				@Override
				public void addSubscriber(SettingsSubscriber subscriber) {
					addSubscriberForKey(subscriber, "automaticNattKeepaliveTimerEnabled");
				}

				@Override
				public void removeSubscriber(SettingsSubscriber subscriber) {
					removeSubscriberForKey(subscriber, "automaticNattKeepaliveTimerEnabled");
				}
			};
		}

		public SubscribableSetting getBypassable() {
			return new SubscribableSetting() {
				@Override
				public void addSubscriber(SettingsSubscriber subscriber) {
					addSubscriberForKey(subscriber, "bypassable");
				}

				@Override
				public void removeSubscriber(SettingsSubscriber subscriber) {
					removeSubscriberForKey(subscriber, "bypassable");
				}
			};
		}

		public SubscribableSetting getIdentity() {
			return new SubscribableSetting() {
				@Override
				public void addSubscriber(SettingsSubscriber subscriber) {
					// The string keys follow the same pattern: identity, password, psk,
					// serverAddress and userName each have their own registration.
					addSubscriberForKey(subscriber, "identity");
				}

				@Override
				public void removeSubscriber(SettingsSubscriber subscriber) {
					removeSubscriberForKey(subscriber, "identity");
				}
			};
		}

		public SubscribableSetting getLocalRoutesExcluded() {
			return new SubscribableSetting() {
				@Override
				public void addSubscriber(SettingsSubscriber subscriber) {
					addSubscriberForKey(subscriber, "localRoutesExcluded");
				}

				@Override
				public void removeSubscriber(SettingsSubscriber subscriber) {
					removeSubscriberForKey(subscriber, "localRoutesExcluded");
				}
			};
		}

		public SubscribableSetting getMaxMtu() {
			return new SubscribableSetting() {
				@Override
				public void addSubscriber(SettingsSubscriber subscriber) {
					// Subscribing to maxMtu alone is narrower than getAll, which registers under
					// "".
					addSubscriberForKey(subscriber, "maxMtu");
				}

				@Override
				public void removeSubscriber(SettingsSubscriber subscriber) {
					removeSubscriberForKey(subscriber, "maxMtu");
				}
			};
		}

		public SubscribableSetting getMetered() {
			return new SubscribableSetting() {
				@Override
				public void addSubscriber(SettingsSubscriber subscriber) {
					addSubscriberForKey(subscriber, "metered");
				}

				@Override
				public void removeSubscriber(SettingsSubscriber subscriber) {
					removeSubscriberForKey(subscriber, "metered");
				}
			};
		}

		public SubscribableSetting getPassword() {
			return new SubscribableSetting() {
				@Override
				public void addSubscriber(SettingsSubscriber subscriber) {
					// Password is subscribed like any other key, with the same literal that
					// getString and putString use.
					addSubscriberForKey(subscriber, "password");
				}

				@Override
				public void removeSubscriber(SettingsSubscriber subscriber) {
					removeSubscriberForKey(subscriber, "password");
				}
			};
		}

		public SubscribableSetting getProfileType() {
			return new SubscribableSetting() {
				@Override
				public void addSubscriber(SettingsSubscriber subscriber) {
					// profileType is watched by the same key string that putEnumValue writes.
					addSubscriberForKey(subscriber, "profileType");
				}

				@Override
				public void removeSubscriber(SettingsSubscriber subscriber) {
					removeSubscriberForKey(subscriber, "profileType");
				}
			};
		}

		public SubscribableSetting getProxy() {
			return new SubscribableSetting() {
				@Override
				public void addSubscriber(SettingsSubscriber subscriber) {
					// The proxy and certificate subscriptions use the keys passed to putObject and
					// getObject.
					addSubscriberForKey(subscriber, "proxy");
				}

				@Override
				public void removeSubscriber(SettingsSubscriber subscriber) {
					removeSubscriberForKey(subscriber, "proxy");
				}
			};
		}

		public SubscribableSetting getPsk() {
			return new SubscribableSetting() {
				@Override
				public void addSubscriber(SettingsSubscriber subscriber) {
					addSubscriberForKey(subscriber, "psk");
				}

				@Override
				public void removeSubscriber(SettingsSubscriber subscriber) {
					removeSubscriberForKey(subscriber, "psk");
				}
			};
		}

		public SubscribableSetting getRequiresInternetValidation() {
			return new SubscribableSetting() {
				@Override
				public void addSubscriber(SettingsSubscriber subscriber) {
					addSubscriberForKey(subscriber, "requiresInternetValidation");
				}

				@Override
				public void removeSubscriber(SettingsSubscriber subscriber) {
					removeSubscriberForKey(subscriber, "requiresInternetValidation");
				}
			};
		}

		public SubscribableSetting getRootCertificate() {
			return new SubscribableSetting() {
				@Override
				public void addSubscriber(SettingsSubscriber subscriber) {
					addSubscriberForKey(subscriber, "rootCertificate");
				}

				@Override
				public void removeSubscriber(SettingsSubscriber subscriber) {
					removeSubscriberForKey(subscriber, "rootCertificate");
				}
			};
		}

		public SubscribableSetting getServerAddress() {
			return new SubscribableSetting() {
				@Override
				public void addSubscriber(SettingsSubscriber subscriber) {
					// serverAddress keeps the same literal in getServerAddress, setServerAddress
					// and this subscription.
					addSubscriberForKey(subscriber, "serverAddress");
				}

				@Override
				public void removeSubscriber(SettingsSubscriber subscriber) {
					removeSubscriberForKey(subscriber, "serverAddress");
				}
			};
		}

		public SubscribableSetting getUserCertificate() {
			return new SubscribableSetting() {
				@Override
				public void addSubscriber(SettingsSubscriber subscriber) {
					addSubscriberForKey(subscriber, "userCertificate");
				}

				@Override
				public void removeSubscriber(SettingsSubscriber subscriber) {
					removeSubscriberForKey(subscriber, "userCertificate");
				}
			};
		}

		public SubscribableSetting getUserName() {
			return new SubscribableSetting() {
				@Override
				public void addSubscriber(SettingsSubscriber subscriber) {
					addSubscriberForKey(subscriber, "userName");
				}

				@Override
				public void removeSubscriber(SettingsSubscriber subscriber) {
					removeSubscriberForKey(subscriber, "userName");
				}
			};
		}

		public SubscribableSetting getVpnManagerEnabled() {
			return new SubscribableSetting() {
				@Override
				public void addSubscriber(SettingsSubscriber subscriber) {
					// Adding a new setting means adding its key in the getter, the Editor setter
					// and a matching Subject method like this one.
					addSubscriberForKey(subscriber, "vpnManagerEnabled");
				}

				@Override
				public void removeSubscriber(SettingsSubscriber subscriber) {
					removeSubscriberForKey(subscriber, "vpnManagerEnabled");
				}
			};
		}
	}
}
