/*
 * Exposes one named settings section, built on the SharedPreferences handed to the base class, as
 * typed reads, a chained writer and per-key change subscriptions. Reads go through the base
 * class's getInt, getString, getBoolean and getObject, each given a per-type default, and
 * set-valued reads turn a null result into an empty set. Writes go through an inner Editor, made
 * fresh by edit(), whose setters call the base put methods and return the same Editor so calls can
 * be chained. Subscriptions go through an inner Subject whose methods hand out small wrappers that
 * forward add and remove calls, each with a fixed key string, to the outer section. The three
 * parts share no state of their own; whatever they share lives in the base class and is reached
 * through the outer instance.
 */
package com.evvania.kmsshared.settings;

import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import codec.Base64Processor;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.Executor;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Declares no fields, so every value is read or written by key through AbstractSettingsSection,
 * and the literal key strings are the real contract. A getter, its Editor setter and its Subject
 * method must spell a key identically. A typo in one of the three leaves it reading, writing or
 * watching a different key, and nothing in this class checks for that.
 */
public final class GoogleChromePolicySettingsSection extends AbstractSettingsSection implements GoogleChromePolicySectionSettings{

    /**
     * The base class receives the preferences, the Base64Processor, the executor and CoroutineDispatcher
     * unchanged. The only value this subclass adds is the section name, which every getter, setter
     * and subscription below repeats verbatim.
     */
    public GoogleChromePolicySettingsSection(SharedPreferences preferences, Base64Processor base64Processor, Executor executor, CoroutineDispatcher coroutines) {
        // The section name goes in as the fourth base argument, between the executor and the
        // dispatcher, which is not where it sits in this constructor's own parameter list. The
        // reads and writes below pass the name again as their first argument rather than getting
        // it from the base, so renaming the section means changing those literals too.
        super(preferences, base64Processor, executor, "GoogleChromePolicySettings", coroutines);
    }

    /**
     * Read as an int, not a boolean, despite the name. -1 is passed as the default, which lies
     * outside an on/off pair such as 0 and 1. So an unset key can be told apart from an explicit
     * value, as long as getInt returns the default for a missing key.
     */
    @Override
    public int getAlternateErrorPagesEnabled() {
        // With nothing stored this yields -1. After setAlternateErrorPagesEnabled(1) it yields 1.
        return getInt("GoogleChromePolicySettings", "alternateErrorPagesEnabled", -1);
    }

    @Override
    @NonNull
    public Set<String> getCookiesAllowedForUrls() {
        Set<String> set = getObject("GoogleChromePolicySettings", "cookiesAllowedForUrls", null);
        // Collections.emptySet() is immutable. So when getObject returns null, a caller that tries
        // to add to the result gets UnsupportedOperationException. To change the list, build a new
        // set and pass it to the Editor.
        return set == null ? Collections.emptySet() : set;
    }

    /**
     * Kept under its own key, separate from the allowed list. Nothing here checks whether one
     * pattern sits in both sets, so whoever reads both must settle overlaps.
     */
    @Override
    @NonNull
    public Set<String> getCookiesBlockedForUrls() {
        Set<String> set = getObject("GoogleChromePolicySettings", "cookiesBlockedForUrls", null);
        // Same null-to-empty rule as the other set getters. For example, a stored set {"x", "y"}
        // comes back as that set, while a missing one comes back with size 0.
        return set == null ? Collections.emptySet() : set;
    }

    /**
     * An int policy with -1 as the default. No range is checked on read, so any int that was
     * written comes back unchanged.
     */
    @Override
    public int getCookiesPolicy() {
        return getInt("GoogleChromePolicySettings", "cookiesPolicy", -1);
    }

    @Override
    @NonNull
    public Set<String> getCookiesSessionOnlyForUrls() {
        Set<String> set = getObject("GoogleChromePolicySettings", "cookiesSessionOnlyForUrls", null);
        // The @NonNull contract relies on this substitution. Remove it and callers that iterate
        // the result without a null check would fail when the key was never written.
        return set == null ? Collections.emptySet() : set;
    }

    /**
     * Held as a Set, so by the Set contract the same entry cannot appear twice. The Set interface
     * makes no promise about the order the entries come back in.
     */
    @Override
    @NonNull
    public Set<String> getDefaultSearchProviderAlternateUrls() {
        Set<String> set = getObject("GoogleChromePolicySettings", "defaultSearchProviderAlternateUrls", null);
        return set == null ? Collections.emptySet() : set;
    }

    /**
     * Stored as an int even though the name reads like a flag. Like the other int keys it falls
     * back to -1, so three states (unset, and two explicit values) can be told apart.
     */
    @Override
    public int getDefaultSearchProviderEnabled() {
        return getInt("GoogleChromePolicySettings", "defaultSearchProviderEnabled", -1);
    }

    /**
     * Same null-to-empty substitution as the other set getters. Callers that depend on the order
     * of the encodings cannot get it from the Set interface alone.
     */
    @Override
    @NonNull
    public Set<String> getDefaultSearchProviderEncodings() {
        Set<String> set = getObject("GoogleChromePolicySettings", "defaultSearchProviderEncodings", null);
        return set == null ? Collections.emptySet() : set;
    }

    /**
     * String reads pass "" as the default. An empty result therefore does not show by itself
     * whether the key was never written or was written as "".
     */
    @Override
    public String getDefaultSearchProviderIconUrl() {
        // Returned as stored. No check is made here that the text is a well-formed address.
        return getString("GoogleChromePolicySettings", "defaultSearchProviderIconUrl", "");
    }

    @Override
    public String getDefaultSearchProviderImageUrl() {
        // Not annotated @NonNull, unlike the set getters, and no substitution is made here. What
        // comes back for a stored value is whatever getString yields.
        return getString("GoogleChromePolicySettings", "defaultSearchProviderImageUrl", "");
    }

    @Override
    public String getDefaultSearchProviderImageUrlPostParams() {
        // The post parameters are kept as one opaque string. No splitting or parsing happens in
        // this class.
        return getString("GoogleChromePolicySettings", "defaultSearchProviderImageUrlPostParams", "");
    }

    @Override
    public String getDefaultSearchProviderKeyword() {
        // An empty keyword and an unset keyword read alike here. Callers that must tell them apart
        // cannot do so through this getter.
        return getString("GoogleChromePolicySettings", "defaultSearchProviderKeyword", "");
    }

    @Override
    public String getDefaultSearchProviderName() {
        // One of several independent search-provider strings. Each has its own key, so writing the
        // name alone leaves the other provider strings untouched.
        return getString("GoogleChromePolicySettings", "defaultSearchProviderName", "");
    }

    @Override
    public String getDefaultSearchProviderNewTabUrl() {
        // Read with the same "" default as the other provider strings.
        return getString("GoogleChromePolicySettings", "defaultSearchProviderNewTabUrl", "");
    }

    @Override
    public String getDefaultSearchProviderSearchUrl() {
        // No template expansion or validation happens on read. The stored string is handed back
        // unchanged.
        return getString("GoogleChromePolicySettings", "defaultSearchProviderSearchUrl", "");
    }

    @Override
    public String getDefaultSearchProviderSearchUrlPostParams() {
        // Paired with the search address above but stored under a separate key. The two can be
        // updated in separate Editor calls, so a reader may see one changed before the other.
        return getString("GoogleChromePolicySettings", "defaultSearchProviderSearchUrlPostParams", "");
    }

    @Override
    public String getDefaultSearchProviderSuggestUrl() {
        // Same "" default and raw pass-through as the other provider address strings.
        return getString("GoogleChromePolicySettings", "defaultSearchProviderSuggestUrl", "");
    }

    @Override
    public String getDefaultSearchProviderSuggestUrlPostParams() {
        // Like the other PostParams values, this is one opaque string under its own key.
        return getString("GoogleChromePolicySettings", "defaultSearchProviderSuggestUrlPostParams", "");
    }

    /**
     * An int setting with -1 as the default. The meaning of each value is left to the callers.
     */
    @Override
    public int getForceYouTubeRestrict() {
        return getInt("GoogleChromePolicySettings", "forceYouTubeRestrict", -1);
    }

    /**
     * An int rather than a boolean, so it can hold more than two explicit states besides the -1
     * default.
     */
    @Override
    public int getIncognitoModeAvailability() {
        return getInt("GoogleChromePolicySettings", "incognitoModeAvailability", -1);
    }

    /**
     * Separate key from the JavaScript blocked list. The null-to-empty rule gives callers an empty
     * set when getObject yields null.
     */
    @Override
    @NonNull
    public Set<String> getJavaScriptAllowedForUrls() {
        Set<String> set = getObject("GoogleChromePolicySettings", "javaScriptAllowedForUrls", null);
        return set == null ? Collections.emptySet() : set;
    }

    /**
     * Same shape as the allowed list. Writing one list never touches the other.
     */
    @Override
    @NonNull
    public Set<String> getJavaScriptBlockedForUrls() {
        Set<String> set = getObject("GoogleChromePolicySettings", "javaScriptBlockedForUrls", null);
        return set == null ? Collections.emptySet() : set;
    }

    /**
     * An int policy read with -1 as the default, alongside the two JavaScript URL sets.
     */
    @Override
    public int getJavaScriptPolicy() {
        return getInt("GoogleChromePolicySettings", "javaScriptPolicy", -1);
    }

    /**
     * Kept as one string, not a structured value. Whatever format it carries is not parsed here,
     * so callers get the raw text, or "" through the default.
     */
    @Override
    public String getManagedBookmarks() {
        return getString("GoogleChromePolicySettings", "managedBookmarks", "");
    }

    /**
     * A string, not a number. Comparing versions is left to the caller, and "" is what the default
     * supplies.
     */
    @Override
    public String getMinimumSslVersion() {
        return getString("GoogleChromePolicySettings", "minimumSslVersion", "");
    }

    /**
     * An int with the usual -1 default. No check is made that the value falls in any range.
     */
    @Override
    public int getNetworkPredictionOptions() {
        return getInt("GoogleChromePolicySettings", "networkPredictionOptions", -1);
    }

    /**
     * Read as an int with -1 as the default, like the other policy values.
     */
    @Override
    public int getPasswordManagerPolicy() {
        return getInt("GoogleChromePolicySettings", "passwordManagerPolicy", -1);
    }

    /**
     * Same null-to-empty handling as the other URL sets.
     */
    @Override
    @NonNull
    public Set<String> getPopupsAllowedForUrls() {
        Set<String> set = getObject("GoogleChromePolicySettings", "popupsAllowedForUrls", null);
        return set == null ? Collections.emptySet() : set;
    }

    /**
     * Independent of the allowed list under its own key, and handled by the same null-to-empty
     * rule.
     */
    @Override
    @NonNull
    public Set<String> getPopupsBlockedForUrls() {
        Set<String> set = getObject("GoogleChromePolicySettings", "popupsBlockedForUrls", null);
        return set == null ? Collections.emptySet() : set;
    }

    /**
     * The int policy that sits beside the two popup URL sets, read with a -1 default.
     */
    @Override
    public int getPopupsPolicy() {
        return getInt("GoogleChromePolicySettings", "popupsPolicy", -1);
    }

    /**
     * Unlike the URL lists above, this one is a single String, not a Set. Any separator inside it
     * is not split here, and duplicates are not removed.
     */
    @Override
    public String getProxyBypassedUrls() {
        return getString("GoogleChromePolicySettings", "proxyBypassedUrls", "");
    }

    /**
     * Returned as the raw stored string, or "" through the default. Which modes exist is not
     * checked in this class.
     */
    @Override
    public String getProxyMode() {
        return getString("GoogleChromePolicySettings", "proxyMode", "");
    }

    /**
     * A single address string with the "" default. It is independent of the proxy mode key, so the
     * two can disagree.
     */
    @Override
    public String getProxyPacUrl() {
        return getString("GoogleChromePolicySettings", "proxyPacUrl", "");
    }

    /**
     * Same raw read as the other proxy strings.
     */
    @Override
    public String getProxyServerUrl() {
        return getString("GoogleChromePolicySettings", "proxyServerUrl", "");
    }

    /**
     * An int level with -1 as the default, so unset can be told apart from any explicit level.
     */
    @Override
    public int getSafeBrowsingProtectionLevel() {
        return getInt("GoogleChromePolicySettings", "safeBrowsingProtectionLevel", -1);
    }

    /**
     * Despite the Enabled suffix this is an int, not a boolean. Its setter also takes an int.
     */
    @Override
    public int getSearchSuggestionsEnabled() {
        return getInt("GoogleChromePolicySettings", "searchSuggestionsEnabled", -1);
    }

    /**
     * An int policy read with -1 as the default.
     */
    @Override
    public int getTrackLocationPolicy() {
        return getInt("GoogleChromePolicySettings", "trackLocationPolicy", -1);
    }

    /**
     * Another int with an Enabled name. It is read through getInt, not getBoolean, so code that
     * expects true or false must compare against the stored int values.
     */
    @Override
    public int getTranslateEnabled() {
        return getInt("GoogleChromePolicySettings", "translateEnabled", -1);
    }

    /**
     * A Set of entries with the null-to-empty substitution. An empty result cannot be told apart
     * from an explicitly stored empty set.
     */
    @Override
    @NonNull
    public Set<String> getUrlAllowlist() {
        Set<String> set = getObject("GoogleChromePolicySettings", "urlAllowlist", null);
        return set == null ? Collections.emptySet() : set;
    }

    /**
     * The counterpart list under its own key. Nothing here decides which list wins when an entry
     * appears in both.
     */
    @Override
    @NonNull
    public Set<String> getUrlBlocklist() {
        Set<String> set = getObject("GoogleChromePolicySettings", "urlBlocklist", null);
        return set == null ? Collections.emptySet() : set;
    }

    /**
     * Boolean reads pass an explicit default. For this key it is true, so with nothing stored the
     * feature reads as enabled.
     */
    @Override
    public boolean isAutofillAddressEnabled() {
        return getBoolean("GoogleChromePolicySettings", "autofillAddressEnabled", true);
    }

    @Override
    public boolean isAutofillCreditCardEnabled() {
        // Default true, like the address setting. The two are independent keys.
        return getBoolean("GoogleChromePolicySettings", "autofillCreditCardEnabled", true);
    }

    @Override
    public boolean isContextualSearchEnabled() {
        // Defaults to true when getBoolean falls back to its default.
        return getBoolean("GoogleChromePolicySettings", "contextualSearchEnabled", true);
    }

    /**
     * Defaults to false. Because the name is phrased negatively, false means the disabling is off.
     * Writing true turns the disabling on.
     */
    @Override
    public boolean isDisableSafeBrowsingProceedAnyway() {
        return getBoolean("GoogleChromePolicySettings", "disableSafeBrowsingProceedAnyway", false);
    }

    @Override
    public boolean isEditBookmarksEnabled() {
        // Default true: with nothing stored, bookmark editing reads as allowed.
        return getBoolean("GoogleChromePolicySettings", "editBookmarksEnabled", true);
    }

    @Override
    public boolean isForceGoogleSafeSearch() {
        // Default false, so the forced mode reads as off until something writes true.
        return getBoolean("GoogleChromePolicySettings", "forceGoogleSafeSearch", false);
    }

    @Override
    public boolean isPrintingEnabled() {
        // Default true, like the other Enabled booleans read through getBoolean.
        return getBoolean("GoogleChromePolicySettings", "printingEnabled", true);
    }

    @Override
    public boolean isSavingBrowserHistoryDisabled() {
        // Default false. Another negatively named flag: false means saving is not disabled.
        return getBoolean("GoogleChromePolicySettings", "savingBrowserHistoryDisabled", false);
    }

    /**
     * Each call builds a new Editor tied to this section through the inner-class reference. The
     * Editor declares no fields of its own, so separate editors differ only in what the base
     * Editor holds.
     */
    @Override
    @NonNull
    public GoogleChromePolicySettingsSection.Editor edit() {
        return new GoogleChromePolicySettingsSection.Editor();
    }

    /**
     * Returns a new Subject each time. Subject has no state, so any two instances behave
     * identically.
     */
    @Override
    @NonNull
    public GoogleChromePolicySettingsSection.Subject getSubject() {
        return new GoogleChromePolicySettingsSection.Subject();
    }

    /**
     * A non-static inner class, so each Editor is bound to one section instance. Every setter here
     * calls a base put method with the section name and a key, then returns this for chaining. For
     * example, edit().setCookiesPolicy(1).setPrintingEnabled(false) issues two puts on one Editor.
     * How and when those puts reach storage is decided by AbstractSettingsSection.Editor, which
     * this class does not override.
     */
    public final class Editor extends AbstractSettingsSection.Editor implements GoogleChromePolicySectionSettings.Editor {
        /**
         * Empty constructor. Because the class is an inner class, it can also be made as
         * section.new Editor(), with the same result as edit().
         */
        public Editor() {
        }

        /**
         * Returns the outer section, the same object edit() was called on. Whether puts not yet
         * committed show up through it depends on the base Editor.
         */
        @NonNull
        public GoogleChromePolicySettingsSection getCurrentSettings() {
            return GoogleChromePolicySettingsSection.this;
        }

        /**
         * Any int is accepted, with no range check. Writing -1 makes a later read look the same as
         * the -1 default of an unset key.
         */
        @NonNull
        public GoogleChromePolicySettingsSection.Editor setAlternateErrorPagesEnabled(int value) {
            putInt("GoogleChromePolicySettings", "alternateErrorPagesEnabled", value);
            return this;
        }

        /**
         * Writes a boolean under the key that isAutofillAddressEnabled reads. Writing true stores
         * the same value the default already gives, but the key then counts as stored.
         */
        @NonNull
        public GoogleChromePolicySettingsSection.Editor setAutofillAddressEnabled(boolean value) {
            putBoolean("GoogleChromePolicySettings", "autofillAddressEnabled", value);
            return this;
        }

        /**
         * Same pattern as the address setter, under its own key.
         */
        @NonNull
        public GoogleChromePolicySettingsSection.Editor setAutofillCreditCardEnabled(boolean value) {
            putBoolean("GoogleChromePolicySettings", "autofillCreditCardEnabled", value);
            return this;
        }

        /**
         * Boolean put under the key that isContextualSearchEnabled reads.
         */
        @NonNull
        public GoogleChromePolicySettingsSection.Editor setContextualSearchEnabled(boolean value) {
            putBoolean("GoogleChromePolicySettings", "contextualSearchEnabled", value);
            return this;
        }

        @NonNull
        public GoogleChromePolicySettingsSection.Editor setCookiesAllowedForUrls(@NonNull Set<String> set) {
            putObject("GoogleChromePolicySettings", "cookiesAllowedForUrls", set);
            return this;
        }

        /**
         * Replaces the whole blocked set under its key. There is no add-one or remove-one method,
         * so a caller changes one entry by reading the set, building a new set and writing it
         * back.
         */
        @NonNull
        public GoogleChromePolicySettingsSection.Editor setCookiesBlockedForUrls(@NonNull Set<String> set) {
            putObject("GoogleChromePolicySettings", "cookiesBlockedForUrls", set);
            return this;
        }

        /**
         * Int put, matching the getCookiesPolicy read and its -1 default.
         */
        @NonNull
        public GoogleChromePolicySettingsSection.Editor setCookiesPolicy(int value) {
            putInt("GoogleChromePolicySettings", "cookiesPolicy", value);
            return this;
        }

        /**
         * Like the other set setters, this passes the caller's set straight to putObject.
         */
        @NonNull
        public GoogleChromePolicySettingsSection.Editor setCookiesSessionOnlyForUrls(@NonNull Set<String> set) {
            putObject("GoogleChromePolicySettings", "cookiesSessionOnlyForUrls", set);
            return this;
        }

        /**
         * Writes the whole alternate set at once. Passing an empty set stores an empty set; it
         * does not remove the key.
         */
        @NonNull
        public GoogleChromePolicySettingsSection.Editor setDefaultSearchProviderAlternateUrls(@NonNull Set<String> set) {
            putObject("GoogleChromePolicySettings", "defaultSearchProviderAlternateUrls", set);
            return this;
        }

        /**
         * Takes an int to match the int getter, even though the name reads like a flag.
         */
        @NonNull
        public GoogleChromePolicySettingsSection.Editor setDefaultSearchProviderEnabled(int value) {
            putInt("GoogleChromePolicySettings", "defaultSearchProviderEnabled", value);
            return this;
        }

        /**
         * Whole-set write for the encodings key. Order inside the set is whatever the caller's Set
         * implementation gives.
         */
        @NonNull
        public GoogleChromePolicySettingsSection.Editor setDefaultSearchProviderEncodings(@NonNull Set<String> set) {
            putObject("GoogleChromePolicySettings", "defaultSearchProviderEncodings", set);
            return this;
        }

        @NonNull
        public GoogleChromePolicySettingsSection.Editor setDefaultSearchProviderIconUrl(@NonNull String str) {
            putString("GoogleChromePolicySettings", "defaultSearchProviderIconUrl", str);
            return this;
        }

        /**
         * Independent of the icon string. Each provider string is written under its own key.
         */
        @NonNull
        public GoogleChromePolicySettingsSection.Editor setDefaultSearchProviderImageUrl(@NonNull String str) {
            putString("GoogleChromePolicySettings", "defaultSearchProviderImageUrl", str);
            return this;
        }

        /**
         * The post parameters are written as one opaque string, exactly as given.
         */
        @NonNull
        public GoogleChromePolicySettingsSection.Editor setDefaultSearchProviderImageUrlPostParams(@NonNull String str) {
            putString("GoogleChromePolicySettings", "defaultSearchProviderImageUrlPostParams", str);
            return this;
        }

        /**
         * Writes the keyword key, which getDefaultSearchProviderKeyword reads back.
         */
        @NonNull
        public GoogleChromePolicySettingsSection.Editor setDefaultSearchProviderKeyword(@NonNull String str) {
            putString("GoogleChromePolicySettings", "defaultSearchProviderKeyword", str);
            return this;
        }

        /**
         * String put for the provider name. Other provider fields are not touched.
         */
        @NonNull
        public GoogleChromePolicySettingsSection.Editor setDefaultSearchProviderName(@NonNull String str) {
            putString("GoogleChromePolicySettings", "defaultSearchProviderName", str);
            return this;
        }

        /**
         * Written unchanged. No validation is done here.
         */
        @NonNull
        public GoogleChromePolicySettingsSection.Editor setDefaultSearchProviderNewTabUrl(@NonNull String str) {
            putString("GoogleChromePolicySettings", "defaultSearchProviderNewTabUrl", str);
            return this;
        }

        /**
         * Written separately from its post-parameter string, so updating both takes two chained
         * calls.
         */
        @NonNull
        public GoogleChromePolicySettingsSection.Editor setDefaultSearchProviderSearchUrl(@NonNull String str) {
            putString("GoogleChromePolicySettings", "defaultSearchProviderSearchUrl", str);
            return this;
        }

        /**
         * Raw string write, paired by name with the search address setter.
         */
        @NonNull
        public GoogleChromePolicySettingsSection.Editor setDefaultSearchProviderSearchUrlPostParams(@NonNull String str) {
            putString("GoogleChromePolicySettings", "defaultSearchProviderSearchUrlPostParams", str);
            return this;
        }

        /**
         * Writes the suggest address string under its own key.
         */
        @NonNull
        public GoogleChromePolicySettingsSection.Editor setDefaultSearchProviderSuggestUrl(@NonNull String str) {
            putString("GoogleChromePolicySettings", "defaultSearchProviderSuggestUrl", str);
            return this;
        }

        /**
         * Last of the provider string setters, following the same putString pattern.
         */
        @NonNull
        public GoogleChromePolicySettingsSection.Editor setDefaultSearchProviderSuggestUrlPostParams(@NonNull String str) {
            putString("GoogleChromePolicySettings", "defaultSearchProviderSuggestUrlPostParams", str);
            return this;
        }

        /**
         * Negatively named flag: passing true turns the disabling on, and passing false matches
         * the getter's default.
         */
        @NonNull
        public GoogleChromePolicySettingsSection.Editor setDisableSafeBrowsingProceedAnyway(boolean value) {
            putBoolean("GoogleChromePolicySettings", "disableSafeBrowsingProceedAnyway", value);
            return this;
        }

        /**
         * Boolean write. Its getter defaults to true, so writing false is the case that changes
         * what readers see.
         */
        @NonNull
        public GoogleChromePolicySettingsSection.Editor setEditBookmarksEnabled(boolean value) {
            putBoolean("GoogleChromePolicySettings", "editBookmarksEnabled", value);
            return this;
        }

        /**
         * Boolean write for the forced safe-search key, whose getter defaults to false.
         */
        @NonNull
        public GoogleChromePolicySettingsSection.Editor setForceGoogleSafeSearch(boolean value) {
            putBoolean("GoogleChromePolicySettings", "forceGoogleSafeSearch", value);
            return this;
        }

        /**
         * Int write with no range check. Any value, including -1, is stored as given.
         */
        @NonNull
        public GoogleChromePolicySettingsSection.Editor setForceYouTubeRestrict(int value) {
            putInt("GoogleChromePolicySettings", "forceYouTubeRestrict", value);
            return this;
        }

        /**
         * Int write, matching the int availability getter.
         */
        @NonNull
        public GoogleChromePolicySettingsSection.Editor setIncognitoModeAvailability(int value) {
            putInt("GoogleChromePolicySettings", "incognitoModeAvailability", value);
            return this;
        }

        /**
         * Whole-set write for the JavaScript allowed list.
         */
        @NonNull
        public GoogleChromePolicySettingsSection.Editor setJavaScriptAllowedForUrls(@NonNull Set<String> set) {
            putObject("GoogleChromePolicySettings", "javaScriptAllowedForUrls", set);
            return this;
        }

        /**
         * Whole-set write for the JavaScript blocked list, independent of the allowed one.
         */
        @NonNull
        public GoogleChromePolicySettingsSection.Editor setJavaScriptBlockedForUrls(@NonNull Set<String> set) {
            putObject("GoogleChromePolicySettings", "javaScriptBlockedForUrls", set);
            return this;
        }

        /**
         * Int write for the JavaScript policy.
         */
        @NonNull
        public GoogleChromePolicySettingsSection.Editor setJavaScriptPolicy(int value) {
            putInt("GoogleChromePolicySettings", "javaScriptPolicy", value);
            return this;
        }

        /**
         * Stores the whole bookmarks text as one string. Any structure it carries is neither
         * checked nor parsed here.
         */
        @NonNull
        public GoogleChromePolicySettingsSection.Editor setManagedBookmarks(@NonNull String str) {
            putString("GoogleChromePolicySettings", "managedBookmarks", str);
            return this;
        }

        /**
         * Written as a string, matching the string getter. No version format is enforced.
         */
        @NonNull
        public GoogleChromePolicySettingsSection.Editor setMinimumSslVersion(@NonNull String str) {
            putString("GoogleChromePolicySettings", "minimumSslVersion", str);
            return this;
        }

        /**
         * Int write with no range check.
         */
        @NonNull
        public GoogleChromePolicySettingsSection.Editor setNetworkPredictionOptions(int value) {
            putInt("GoogleChromePolicySettings", "networkPredictionOptions", value);
            return this;
        }

        /**
         * Int write for the password manager policy.
         */
        @NonNull
        public GoogleChromePolicySettingsSection.Editor setPasswordManagerPolicy(int value) {
            putInt("GoogleChromePolicySettings", "passwordManagerPolicy", value);
            return this;
        }

        /**
         * Replaces the popup allowed set as a whole.
         */
        @NonNull
        public GoogleChromePolicySettingsSection.Editor setPopupsAllowedForUrls(@NonNull Set<String> set) {
            putObject("GoogleChromePolicySettings", "popupsAllowedForUrls", set);
            return this;
        }

        /**
         * Replaces the popup blocked set as a whole.
         */
        @NonNull
        public GoogleChromePolicySettingsSection.Editor setPopupsBlockedForUrls(@NonNull Set<String> set) {
            putObject("GoogleChromePolicySettings", "popupsBlockedForUrls", set);
            return this;
        }

        /**
         * Int write for the popup policy that sits beside the two sets.
         */
        @NonNull
        public GoogleChromePolicySettingsSection.Editor setPopupsPolicy(int value) {
            putInt("GoogleChromePolicySettings", "popupsPolicy", value);
            return this;
        }

        /**
         * Boolean write. The getter defaults to true, so writing true cannot be told apart from
         * leaving the key unset.
         */
        @NonNull
        public GoogleChromePolicySettingsSection.Editor setPrintingEnabled(boolean value) {
            putBoolean("GoogleChromePolicySettings", "printingEnabled", value);
            return this;
        }

        /**
         * Takes one String, not a Set, unlike the other URL lists. Callers must pack the entries
         * into one string themselves.
         */
        @NonNull
        public GoogleChromePolicySettingsSection.Editor setProxyBypassedUrls(@NonNull String str) {
            putString("GoogleChromePolicySettings", "proxyBypassedUrls", str);
            return this;
        }

        /**
         * Raw string write. The mode is not checked against the address setters.
         */
        @NonNull
        public GoogleChromePolicySettingsSection.Editor setProxyMode(@NonNull String str) {
            putString("GoogleChromePolicySettings", "proxyMode", str);
            return this;
        }

        /**
         * Written independently of the proxy mode and server address.
         */
        @NonNull
        public GoogleChromePolicySettingsSection.Editor setProxyPacUrl(@NonNull String str) {
            putString("GoogleChromePolicySettings", "proxyPacUrl", str);
            return this;
        }

        /**
         * Raw string write for the proxy server address.
         */
        @NonNull
        public GoogleChromePolicySettingsSection.Editor setProxyServerUrl(@NonNull String str) {
            putString("GoogleChromePolicySettings", "proxyServerUrl", str);
            return this;
        }

        /**
         * Int write. -1 would read back the same as the getter's default.
         */
        @NonNull
        public GoogleChromePolicySettingsSection.Editor setSafeBrowsingProtectionLevel(int value) {
            putInt("GoogleChromePolicySettings", "safeBrowsingProtectionLevel", value);
            return this;
        }

        /**
         * Negatively named: true turns history saving off, and false matches the default.
         */
        @NonNull
        public GoogleChromePolicySettingsSection.Editor setSavingBrowserHistoryDisabled(boolean value) {
            putBoolean("GoogleChromePolicySettings", "savingBrowserHistoryDisabled", value);
            return this;
        }

        /**
         * Takes an int, not a boolean, to match the int getter despite the Enabled name.
         */
        @NonNull
        public GoogleChromePolicySettingsSection.Editor setSearchSuggestionsEnabled(int value) {
            putInt("GoogleChromePolicySettings", "searchSuggestionsEnabled", value);
            return this;
        }

        /**
         * Int write for the location-tracking policy.
         */
        @NonNull
        public GoogleChromePolicySettingsSection.Editor setTrackLocationPolicy(int value) {
            putInt("GoogleChromePolicySettings", "trackLocationPolicy", value);
            return this;
        }

        /**
         * Int write despite the Enabled name, matching getTranslateEnabled.
         */
        @NonNull
        public GoogleChromePolicySettingsSection.Editor setTranslateEnabled(int value) {
            putInt("GoogleChromePolicySettings", "translateEnabled", value);
            return this;
        }

        /**
         * Whole-set write for the allow list.
         */
        @NonNull
        public GoogleChromePolicySettingsSection.Editor setUrlAllowlist(@NonNull Set<String> set) {
            putObject("GoogleChromePolicySettings", "urlAllowlist", set);
            return this;
        }

        /**
         * Whole-set write for the block list. It is independent of the allow list, so writing both
         * takes two calls.
         */
        @NonNull
        public GoogleChromePolicySettingsSection.Editor setUrlBlocklist(@NonNull Set<String> set) {
            putObject("GoogleChromePolicySettings", "urlBlocklist", set);
            return this;
        }
    }

    /**
     * An inner class with no fields. Each method builds a fresh anonymous SubscribableSetting
     * whose two methods forward to the outer section with a fixed key. Because the wrapper holds
     * nothing, a subscriber added through one wrapper can be removed through another for the same
     * key: removal depends only on the subscriber and key passed to removeSubscriberForKey.
     */
    public final class Subject implements GoogleChromePolicySectionSettings.Subject {
        /**
         * Registers under an empty key string rather than a setting name. Which changes that
         * registration receives is decided by addSubscriberForKey.
         */
        @Override
        @NonNull
        public SubscribableSetting getAll() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(@NonNull SettingsSubscriber settingsSubscriber) {
                    // The qualified this names the outer section, because inside the anonymous
                    // class plain this is the SubscribableSetting wrapper.
                    GoogleChromePolicySettingsSection.this.addSubscriberForKey(settingsSubscriber, "");
                }

                @Override
                public void removeSubscriber(@NonNull SettingsSubscriber settingsSubscriber) {
                    // Must pass the same key as the add call, or the subscriber registered above
                    // would not be found.
                    GoogleChromePolicySettingsSection.this.removeSubscriberForKey(settingsSubscriber, "");
                }
            };
        }

        /**
         * Subscriptions use only the key, not the section name. The key strings here must match
         * the ones the getters and setters use, or a subscriber watches a key nothing writes.
         */
        @NonNull
        public SubscribableSetting getAlternateErrorPagesEnabled() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(@NonNull SettingsSubscriber settingsSubscriber) {
                    // Registers under the same key that setAlternateErrorPagesEnabled writes.
                    GoogleChromePolicySettingsSection.this.addSubscriberForKey(settingsSubscriber, "alternateErrorPagesEnabled");
                }

                @Override
                public void removeSubscriber(@NonNull SettingsSubscriber settingsSubscriber) {
                    GoogleChromePolicySettingsSection.this.removeSubscriberForKey(settingsSubscriber, "alternateErrorPagesEnabled");
                }
            };
        }

        @NonNull
        public SubscribableSetting getAutofillAddressEnabled() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(@NonNull SettingsSubscriber settingsSubscriber) {
                    GoogleChromePolicySettingsSection.this.addSubscriberForKey(settingsSubscriber, "autofillAddressEnabled");
                }

                @Override
                public void removeSubscriber(@NonNull SettingsSubscriber settingsSubscriber) {
                    GoogleChromePolicySettingsSection.this.removeSubscriberForKey(settingsSubscriber, "autofillAddressEnabled");
                }
            };
        }

        @NonNull
        public SubscribableSetting getAutofillCreditCardEnabled() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(@NonNull SettingsSubscriber settingsSubscriber) {
                    GoogleChromePolicySettingsSection.this.addSubscriberForKey(settingsSubscriber, "autofillCreditCardEnabled");
                }

                @Override
                public void removeSubscriber(@NonNull SettingsSubscriber settingsSubscriber) {
                    GoogleChromePolicySettingsSection.this.removeSubscriberForKey(settingsSubscriber, "autofillCreditCardEnabled");
                }
            };
        }

        @NonNull
        public SubscribableSetting getContextualSearchEnabled() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(@NonNull SettingsSubscriber settingsSubscriber) {
                    GoogleChromePolicySettingsSection.this.addSubscriberForKey(settingsSubscriber, "contextualSearchEnabled");
                }

                @Override
                public void removeSubscriber(@NonNull SettingsSubscriber settingsSubscriber) {
                    GoogleChromePolicySettingsSection.this.removeSubscriberForKey(settingsSubscriber, "contextualSearchEnabled");
                }
            };
        }

        /**
         * For set-valued keys the wrapper is the same as for scalars. No value type is attached to
         * a subscription.
         */
        @NonNull
        public SubscribableSetting getCookiesAllowedForUrls() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(@NonNull SettingsSubscriber settingsSubscriber) {
                    GoogleChromePolicySettingsSection.this.addSubscriberForKey(settingsSubscriber, "cookiesAllowedForUrls");
                }

                @Override
                public void removeSubscriber(@NonNull SettingsSubscriber settingsSubscriber) {
                    GoogleChromePolicySettingsSection.this.removeSubscriberForKey(settingsSubscriber, "cookiesAllowedForUrls");
                }
            };
        }

        @NonNull
        public SubscribableSetting getCookiesBlockedForUrls() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(@NonNull SettingsSubscriber settingsSubscriber) {
                    GoogleChromePolicySettingsSection.this.addSubscriberForKey(settingsSubscriber, "cookiesBlockedForUrls");
                }

                @Override
                public void removeSubscriber(@NonNull SettingsSubscriber settingsSubscriber) {
                    GoogleChromePolicySettingsSection.this.removeSubscriberForKey(settingsSubscriber, "cookiesBlockedForUrls");
                }
            };
        }

        /**
         * Subscribing here registers under "cookiesPolicy", the same string setCookiesPolicy
         * passes to putInt.
         */
        @NonNull
        public SubscribableSetting getCookiesPolicy() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(@NonNull SettingsSubscriber settingsSubscriber) {
                    GoogleChromePolicySettingsSection.this.addSubscriberForKey(settingsSubscriber, "cookiesPolicy");
                }

                @Override
                public void removeSubscriber(@NonNull SettingsSubscriber settingsSubscriber) {
                    GoogleChromePolicySettingsSection.this.removeSubscriberForKey(settingsSubscriber, "cookiesPolicy");
                }
            };
        }

        @NonNull
        public SubscribableSetting getCookiesSessionOnlyForUrls() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(@NonNull SettingsSubscriber settingsSubscriber) {
                    GoogleChromePolicySettingsSection.this.addSubscriberForKey(settingsSubscriber, "cookiesSessionOnlyForUrls");
                }

                @Override
                public void removeSubscriber(@NonNull SettingsSubscriber settingsSubscriber) {
                    GoogleChromePolicySettingsSection.this.removeSubscriberForKey(settingsSubscriber, "cookiesSessionOnlyForUrls");
                }
            };
        }

        @NonNull
        public SubscribableSetting getDefaultSearchProviderAlternateUrls() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(@NonNull SettingsSubscriber settingsSubscriber) {
                    GoogleChromePolicySettingsSection.this.addSubscriberForKey(settingsSubscriber, "defaultSearchProviderAlternateUrls");
                }

                @Override
                public void removeSubscriber(@NonNull SettingsSubscriber settingsSubscriber) {
                    GoogleChromePolicySettingsSection.this.removeSubscriberForKey(settingsSubscriber, "defaultSearchProviderAlternateUrls");
                }
            };
        }

        @NonNull
        public SubscribableSetting getDefaultSearchProviderEnabled() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(@NonNull SettingsSubscriber settingsSubscriber) {
                    GoogleChromePolicySettingsSection.this.addSubscriberForKey(settingsSubscriber, "defaultSearchProviderEnabled");
                }

                @Override
                public void removeSubscriber(@NonNull SettingsSubscriber settingsSubscriber) {
                    GoogleChromePolicySettingsSection.this.removeSubscriberForKey(settingsSubscriber, "defaultSearchProviderEnabled");
                }
            };
        }

        @NonNull
        public SubscribableSetting getDefaultSearchProviderEncodings() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(@NonNull SettingsSubscriber settingsSubscriber) {
                    GoogleChromePolicySettingsSection.this.addSubscriberForKey(settingsSubscriber, "defaultSearchProviderEncodings");
                }

                @Override
                public void removeSubscriber(@NonNull SettingsSubscriber settingsSubscriber) {
                    GoogleChromePolicySettingsSection.this.removeSubscriberForKey(settingsSubscriber, "defaultSearchProviderEncodings");
                }
            };
        }

        /**
         * Calling this twice returns two distinct wrappers that forward to the same key. Either
         * one can remove a subscriber the other added.
         */
        @NonNull
        public SubscribableSetting getDefaultSearchProviderIconUrl() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(@NonNull SettingsSubscriber settingsSubscriber) {
                    GoogleChromePolicySettingsSection.this.addSubscriberForKey(settingsSubscriber, "defaultSearchProviderIconUrl");
                }

                @Override
                public void removeSubscriber(@NonNull SettingsSubscriber settingsSubscriber) {
                    GoogleChromePolicySettingsSection.this.removeSubscriberForKey(settingsSubscriber, "defaultSearchProviderIconUrl");
                }
            };
        }

        @NonNull
        public SubscribableSetting getDefaultSearchProviderImageUrl() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(@NonNull SettingsSubscriber settingsSubscriber) {
                    GoogleChromePolicySettingsSection.this.addSubscriberForKey(settingsSubscriber, "defaultSearchProviderImageUrl");
                }

                @Override
                public void removeSubscriber(@NonNull SettingsSubscriber settingsSubscriber) {
                    GoogleChromePolicySettingsSection.this.removeSubscriberForKey(settingsSubscriber, "defaultSearchProviderImageUrl");
                }
            };
        }

        @NonNull
        public SubscribableSetting getDefaultSearchProviderImageUrlPostParams() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(@NonNull SettingsSubscriber settingsSubscriber) {
                    GoogleChromePolicySettingsSection.this.addSubscriberForKey(settingsSubscriber, "defaultSearchProviderImageUrlPostParams");
                }

                @Override
                public void removeSubscriber(@NonNull SettingsSubscriber settingsSubscriber) {
                    GoogleChromePolicySettingsSection.this.removeSubscriberForKey(settingsSubscriber, "defaultSearchProviderImageUrlPostParams");
                }
            };
        }

        @NonNull
        public SubscribableSetting getDefaultSearchProviderKeyword() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(@NonNull SettingsSubscriber settingsSubscriber) {
                    GoogleChromePolicySettingsSection.this.addSubscriberForKey(settingsSubscriber, "defaultSearchProviderKeyword");
                }

                @Override
                public void removeSubscriber(@NonNull SettingsSubscriber settingsSubscriber) {
                    GoogleChromePolicySettingsSection.this.removeSubscriberForKey(settingsSubscriber, "defaultSearchProviderKeyword");
                }
            };
        }

        @NonNull
        public SubscribableSetting getDefaultSearchProviderName() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(@NonNull SettingsSubscriber settingsSubscriber) {
                    GoogleChromePolicySettingsSection.this.addSubscriberForKey(settingsSubscriber, "defaultSearchProviderName");
                }

                @Override
                public void removeSubscriber(@NonNull SettingsSubscriber settingsSubscriber) {
                    GoogleChromePolicySettingsSection.this.removeSubscriberForKey(settingsSubscriber, "defaultSearchProviderName");
                }
            };
        }

        @NonNull
        public SubscribableSetting getDefaultSearchProviderNewTabUrl() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(@NonNull SettingsSubscriber settingsSubscriber) {
                    GoogleChromePolicySettingsSection.this.addSubscriberForKey(settingsSubscriber, "defaultSearchProviderNewTabUrl");
                }

                @Override
                public void removeSubscriber(@NonNull SettingsSubscriber settingsSubscriber) {
                    GoogleChromePolicySettingsSection.this.removeSubscriberForKey(settingsSubscriber, "defaultSearchProviderNewTabUrl");
                }
            };
        }

        @NonNull
        public SubscribableSetting getDefaultSearchProviderSearchUrl() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(@NonNull SettingsSubscriber settingsSubscriber) {
                    GoogleChromePolicySettingsSection.this.addSubscriberForKey(settingsSubscriber, "defaultSearchProviderSearchUrl");
                }

                @Override
                public void removeSubscriber(@NonNull SettingsSubscriber settingsSubscriber) {
                    GoogleChromePolicySettingsSection.this.removeSubscriberForKey(settingsSubscriber, "defaultSearchProviderSearchUrl");
                }
            };
        }

        @NonNull
        public SubscribableSetting getDefaultSearchProviderSearchUrlPostParams() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(@NonNull SettingsSubscriber settingsSubscriber) {
                    GoogleChromePolicySettingsSection.this.addSubscriberForKey(settingsSubscriber, "defaultSearchProviderSearchUrlPostParams");
                }

                @Override
                public void removeSubscriber(@NonNull SettingsSubscriber settingsSubscriber) {
                    GoogleChromePolicySettingsSection.this.removeSubscriberForKey(settingsSubscriber, "defaultSearchProviderSearchUrlPostParams");
                }
            };
        }

        @NonNull
        public SubscribableSetting getDefaultSearchProviderSuggestUrl() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(@NonNull SettingsSubscriber settingsSubscriber) {
                    GoogleChromePolicySettingsSection.this.addSubscriberForKey(settingsSubscriber, "defaultSearchProviderSuggestUrl");
                }

                @Override
                public void removeSubscriber(@NonNull SettingsSubscriber settingsSubscriber) {
                    GoogleChromePolicySettingsSection.this.removeSubscriberForKey(settingsSubscriber, "defaultSearchProviderSuggestUrl");
                }
            };
        }

        @NonNull
        public SubscribableSetting getDefaultSearchProviderSuggestUrlPostParams() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(@NonNull SettingsSubscriber settingsSubscriber) {
                    GoogleChromePolicySettingsSection.this.addSubscriberForKey(settingsSubscriber, "defaultSearchProviderSuggestUrlPostParams");
                }

                @Override
                public void removeSubscriber(@NonNull SettingsSubscriber settingsSubscriber) {
                    GoogleChromePolicySettingsSection.this.removeSubscriberForKey(settingsSubscriber, "defaultSearchProviderSuggestUrlPostParams");
                }
            };
        }

        /**
         * Named with get, while the value reader is isDisableSafeBrowsingProceedAnyway. The key
         * string is what links them.
         */
        @NonNull
        public SubscribableSetting getDisableSafeBrowsingProceedAnyway() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(@NonNull SettingsSubscriber settingsSubscriber) {
                    GoogleChromePolicySettingsSection.this.addSubscriberForKey(settingsSubscriber, "disableSafeBrowsingProceedAnyway");
                }

                @Override
                public void removeSubscriber(@NonNull SettingsSubscriber settingsSubscriber) {
                    GoogleChromePolicySettingsSection.this.removeSubscriberForKey(settingsSubscriber, "disableSafeBrowsingProceedAnyway");
                }
            };
        }

        @NonNull
        public SubscribableSetting getEditBookmarksEnabled() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(@NonNull SettingsSubscriber settingsSubscriber) {
                    GoogleChromePolicySettingsSection.this.addSubscriberForKey(settingsSubscriber, "editBookmarksEnabled");
                }

                @Override
                public void removeSubscriber(@NonNull SettingsSubscriber settingsSubscriber) {
                    GoogleChromePolicySettingsSection.this.removeSubscriberForKey(settingsSubscriber, "editBookmarksEnabled");
                }
            };
        }

        @NonNull
        public SubscribableSetting getForceGoogleSafeSearch() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(@NonNull SettingsSubscriber settingsSubscriber) {
                    GoogleChromePolicySettingsSection.this.addSubscriberForKey(settingsSubscriber, "forceGoogleSafeSearch");
                }

                @Override
                public void removeSubscriber(@NonNull SettingsSubscriber settingsSubscriber) {
                    GoogleChromePolicySettingsSection.this.removeSubscriberForKey(settingsSubscriber, "forceGoogleSafeSearch");
                }
            };
        }

        @NonNull
        public SubscribableSetting getForceYouTubeRestrict() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(@NonNull SettingsSubscriber settingsSubscriber) {
                    GoogleChromePolicySettingsSection.this.addSubscriberForKey(settingsSubscriber, "forceYouTubeRestrict");
                }

                @Override
                public void removeSubscriber(@NonNull SettingsSubscriber settingsSubscriber) {
                    GoogleChromePolicySettingsSection.this.removeSubscriberForKey(settingsSubscriber, "forceYouTubeRestrict");
                }
            };
        }

        @NonNull
        public SubscribableSetting getIncognitoModeAvailability() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(@NonNull SettingsSubscriber settingsSubscriber) {
                    GoogleChromePolicySettingsSection.this.addSubscriberForKey(settingsSubscriber, "incognitoModeAvailability");
                }

                @Override
                public void removeSubscriber(@NonNull SettingsSubscriber settingsSubscriber) {
                    GoogleChromePolicySettingsSection.this.removeSubscriberForKey(settingsSubscriber, "incognitoModeAvailability");
                }
            };
        }

        @NonNull
        public SubscribableSetting getJavaScriptAllowedForUrls() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(@NonNull SettingsSubscriber settingsSubscriber) {
                    GoogleChromePolicySettingsSection.this.addSubscriberForKey(settingsSubscriber, "javaScriptAllowedForUrls");
                }

                @Override
                public void removeSubscriber(@NonNull SettingsSubscriber settingsSubscriber) {
                    GoogleChromePolicySettingsSection.this.removeSubscriberForKey(settingsSubscriber, "javaScriptAllowedForUrls");
                }
            };
        }

        @NonNull
        public SubscribableSetting getJavaScriptBlockedForUrls() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(@NonNull SettingsSubscriber settingsSubscriber) {
                    GoogleChromePolicySettingsSection.this.addSubscriberForKey(settingsSubscriber, "javaScriptBlockedForUrls");
                }

                @Override
                public void removeSubscriber(@NonNull SettingsSubscriber settingsSubscriber) {
                    GoogleChromePolicySettingsSection.this.removeSubscriberForKey(settingsSubscriber, "javaScriptBlockedForUrls");
                }
            };
        }

        @NonNull
        public SubscribableSetting getJavaScriptPolicy() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(@NonNull SettingsSubscriber settingsSubscriber) {
                    GoogleChromePolicySettingsSection.this.addSubscriberForKey(settingsSubscriber, "javaScriptPolicy");
                }

                @Override
                public void removeSubscriber(@NonNull SettingsSubscriber settingsSubscriber) {
                    GoogleChromePolicySettingsSection.this.removeSubscriberForKey(settingsSubscriber, "javaScriptPolicy");
                }
            };
        }

        /**
         * Watches the single bookmarks string key. This class does not filter change notifications
         * by content.
         */
        @NonNull
        public SubscribableSetting getManagedBookmarks() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(@NonNull SettingsSubscriber settingsSubscriber) {
                    GoogleChromePolicySettingsSection.this.addSubscriberForKey(settingsSubscriber, "managedBookmarks");
                }

                @Override
                public void removeSubscriber(@NonNull SettingsSubscriber settingsSubscriber) {
                    GoogleChromePolicySettingsSection.this.removeSubscriberForKey(settingsSubscriber, "managedBookmarks");
                }
            };
        }

        @NonNull
        public SubscribableSetting getMinimumSslVersion() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(@NonNull SettingsSubscriber settingsSubscriber) {
                    GoogleChromePolicySettingsSection.this.addSubscriberForKey(settingsSubscriber, "minimumSslVersion");
                }

                @Override
                public void removeSubscriber(@NonNull SettingsSubscriber settingsSubscriber) {
                    GoogleChromePolicySettingsSection.this.removeSubscriberForKey(settingsSubscriber, "minimumSslVersion");
                }
            };
        }

        @NonNull
        public SubscribableSetting getNetworkPredictionOptions() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(@NonNull SettingsSubscriber settingsSubscriber) {
                    GoogleChromePolicySettingsSection.this.addSubscriberForKey(settingsSubscriber, "networkPredictionOptions");
                }

                @Override
                public void removeSubscriber(@NonNull SettingsSubscriber settingsSubscriber) {
                    GoogleChromePolicySettingsSection.this.removeSubscriberForKey(settingsSubscriber, "networkPredictionOptions");
                }
            };
        }

        @NonNull
        public SubscribableSetting getPasswordManagerPolicy() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(@NonNull SettingsSubscriber settingsSubscriber) {
                    GoogleChromePolicySettingsSection.this.addSubscriberForKey(settingsSubscriber, "passwordManagerPolicy");
                }

                @Override
                public void removeSubscriber(@NonNull SettingsSubscriber settingsSubscriber) {
                    GoogleChromePolicySettingsSection.this.removeSubscriberForKey(settingsSubscriber, "passwordManagerPolicy");
                }
            };
        }

        @NonNull
        public SubscribableSetting getPopupsAllowedForUrls() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(@NonNull SettingsSubscriber settingsSubscriber) {
                    GoogleChromePolicySettingsSection.this.addSubscriberForKey(settingsSubscriber, "popupsAllowedForUrls");
                }

                @Override
                public void removeSubscriber(@NonNull SettingsSubscriber settingsSubscriber) {
                    GoogleChromePolicySettingsSection.this.removeSubscriberForKey(settingsSubscriber, "popupsAllowedForUrls");
                }
            };
        }

        @NonNull
        public SubscribableSetting getPopupsBlockedForUrls() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(@NonNull SettingsSubscriber settingsSubscriber) {
                    GoogleChromePolicySettingsSection.this.addSubscriberForKey(settingsSubscriber, "popupsBlockedForUrls");
                }

                @Override
                public void removeSubscriber(@NonNull SettingsSubscriber settingsSubscriber) {
                    GoogleChromePolicySettingsSection.this.removeSubscriberForKey(settingsSubscriber, "popupsBlockedForUrls");
                }
            };
        }

        @NonNull
        public SubscribableSetting getPopupsPolicy() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(@NonNull SettingsSubscriber settingsSubscriber) {
                    GoogleChromePolicySettingsSection.this.addSubscriberForKey(settingsSubscriber, "popupsPolicy");
                }

                @Override
                public void removeSubscriber(@NonNull SettingsSubscriber settingsSubscriber) {
                    GoogleChromePolicySettingsSection.this.removeSubscriberForKey(settingsSubscriber, "popupsPolicy");
                }
            };
        }

        @NonNull
        public SubscribableSetting getPrintingEnabled() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(@NonNull SettingsSubscriber settingsSubscriber) {
                    GoogleChromePolicySettingsSection.this.addSubscriberForKey(settingsSubscriber, "printingEnabled");
                }

                @Override
                public void removeSubscriber(@NonNull SettingsSubscriber settingsSubscriber) {
                    GoogleChromePolicySettingsSection.this.removeSubscriberForKey(settingsSubscriber, "printingEnabled");
                }
            };
        }

        /**
         * Watches the single-string bypass key, not a set, matching its getter and setter.
         */
        @NonNull
        public SubscribableSetting getProxyBypassedUrls() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(@NonNull SettingsSubscriber settingsSubscriber) {
                    GoogleChromePolicySettingsSection.this.addSubscriberForKey(settingsSubscriber, "proxyBypassedUrls");
                }

                @Override
                public void removeSubscriber(@NonNull SettingsSubscriber settingsSubscriber) {
                    GoogleChromePolicySettingsSection.this.removeSubscriberForKey(settingsSubscriber, "proxyBypassedUrls");
                }
            };
        }

        @NonNull
        public SubscribableSetting getProxyMode() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(@NonNull SettingsSubscriber settingsSubscriber) {
                    GoogleChromePolicySettingsSection.this.addSubscriberForKey(settingsSubscriber, "proxyMode");
                }

                @Override
                public void removeSubscriber(@NonNull SettingsSubscriber settingsSubscriber) {
                    GoogleChromePolicySettingsSection.this.removeSubscriberForKey(settingsSubscriber, "proxyMode");
                }
            };
        }

        @NonNull
        public SubscribableSetting getProxyPacUrl() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(@NonNull SettingsSubscriber settingsSubscriber) {
                    GoogleChromePolicySettingsSection.this.addSubscriberForKey(settingsSubscriber, "proxyPacUrl");
                }

                @Override
                public void removeSubscriber(@NonNull SettingsSubscriber settingsSubscriber) {
                    GoogleChromePolicySettingsSection.this.removeSubscriberForKey(settingsSubscriber, "proxyPacUrl");
                }
            };
        }

        @NonNull
        public SubscribableSetting getProxyServerUrl() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(@NonNull SettingsSubscriber settingsSubscriber) {
                    GoogleChromePolicySettingsSection.this.addSubscriberForKey(settingsSubscriber, "proxyServerUrl");
                }

                @Override
                public void removeSubscriber(@NonNull SettingsSubscriber settingsSubscriber) {
                    GoogleChromePolicySettingsSection.this.removeSubscriberForKey(settingsSubscriber, "proxyServerUrl");
                }
            };
        }

        @NonNull
        public SubscribableSetting getSafeBrowsingProtectionLevel() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(@NonNull SettingsSubscriber settingsSubscriber) {
                    GoogleChromePolicySettingsSection.this.addSubscriberForKey(settingsSubscriber, "safeBrowsingProtectionLevel");
                }

                @Override
                public void removeSubscriber(@NonNull SettingsSubscriber settingsSubscriber) {
                    GoogleChromePolicySettingsSection.this.removeSubscriberForKey(settingsSubscriber, "safeBrowsingProtectionLevel");
                }
            };
        }

        /**
         * The key here is the one the negatively named boolean getter and setter use.
         */
        @NonNull
        public SubscribableSetting getSavingBrowserHistoryDisabled() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(@NonNull SettingsSubscriber settingsSubscriber) {
                    GoogleChromePolicySettingsSection.this.addSubscriberForKey(settingsSubscriber, "savingBrowserHistoryDisabled");
                }

                @Override
                public void removeSubscriber(@NonNull SettingsSubscriber settingsSubscriber) {
                    GoogleChromePolicySettingsSection.this.removeSubscriberForKey(settingsSubscriber, "savingBrowserHistoryDisabled");
                }
            };
        }

        @NonNull
        public SubscribableSetting getSearchSuggestionsEnabled() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(@NonNull SettingsSubscriber settingsSubscriber) {
                    GoogleChromePolicySettingsSection.this.addSubscriberForKey(settingsSubscriber, "searchSuggestionsEnabled");
                }

                @Override
                public void removeSubscriber(@NonNull SettingsSubscriber settingsSubscriber) {
                    GoogleChromePolicySettingsSection.this.removeSubscriberForKey(settingsSubscriber, "searchSuggestionsEnabled");
                }
            };
        }

        @NonNull
        public SubscribableSetting getTrackLocationPolicy() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(@NonNull SettingsSubscriber settingsSubscriber) {
                    GoogleChromePolicySettingsSection.this.addSubscriberForKey(settingsSubscriber, "trackLocationPolicy");
                }

                @Override
                public void removeSubscriber(@NonNull SettingsSubscriber settingsSubscriber) {
                    GoogleChromePolicySettingsSection.this.removeSubscriberForKey(settingsSubscriber, "trackLocationPolicy");
                }
            };
        }

        @NonNull
        public SubscribableSetting getTranslateEnabled() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(@NonNull SettingsSubscriber settingsSubscriber) {
                    GoogleChromePolicySettingsSection.this.addSubscriberForKey(settingsSubscriber, "translateEnabled");
                }

                @Override
                public void removeSubscriber(@NonNull SettingsSubscriber settingsSubscriber) {
                    GoogleChromePolicySettingsSection.this.removeSubscriberForKey(settingsSubscriber, "translateEnabled");
                }
            };
        }

        /**
         * Watches the allow list key only. A subscriber that also needs the block list must
         * subscribe through getUrlBlocklist as well.
         */
        @NonNull
        public SubscribableSetting getUrlAllowlist() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(@NonNull SettingsSubscriber settingsSubscriber) {
                    GoogleChromePolicySettingsSection.this.addSubscriberForKey(settingsSubscriber, "urlAllowlist");
                }

                @Override
                public void removeSubscriber(@NonNull SettingsSubscriber settingsSubscriber) {
                    GoogleChromePolicySettingsSection.this.removeSubscriberForKey(settingsSubscriber, "urlAllowlist");
                }
            };
        }

        @NonNull
        public SubscribableSetting getUrlBlocklist() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(@NonNull SettingsSubscriber settingsSubscriber) {
                    // Same forwarding as every other wrapper. The key is the only thing that
                    // differs from one method to the next.
                    GoogleChromePolicySettingsSection.this.addSubscriberForKey(settingsSubscriber, "urlBlocklist");
                }

                @Override
                public void removeSubscriber(@NonNull SettingsSubscriber settingsSubscriber) {
                    // Removal uses the same key as the add above. Keep the two strings in step
                    // when renaming.
                    GoogleChromePolicySettingsSection.this.removeSubscriberForKey(settingsSubscriber, "urlBlocklist");
                }
            };
        }
    }

}
