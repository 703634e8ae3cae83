/*
 * Turns the browser policy settings into a list of Chrome policy name and value pairs, one group
 * of policies for each policyType. Types 0 to 8 select autofill, bookmarks, cookies, the default
 * search provider, JavaScript, a mixed group (geolocation, error pages, printing, history, network
 * prediction, incognito, translation and minimum SSL version), popups, safe search and safe
 * browsing, and contextual search. Every other value selects the URL block and allow lists. Each
 * call reads the settings afresh and returns a new list. Booleans are added directly, while other
 * values go through the shared add helpers, which take the target list as an argument.
 */
package ui.policy

import com.evvania.kmsshared.settings.SettingsProvider
import app.logging.Logger2
import app.log.LogSink
import app.policy2.ItemProvider
import policyitems.addInt
import policyitems.addOptional
import policyitems.addString
import policyitems.addStringList

class ChromePolicyProvider(
    val settingsProvider: SettingsProvider,
    val policyType: Int,
) : ItemProvider {
    /**
     * Settings are fetched inside the chosen branch, so a change is picked up on the next call.
     * Only one branch runs, so one provider instance always yields the same single group.
     */
    override fun getItems(): ArrayList<Pair<String, Any?>> {
        return when (policyType) {
            0 -> {
                val googleChromePolicySectionSettings =
                    settingsProvider.getGoogleChromePolicySettings()
                ArrayList<Pair<String, Any?>>().apply {
                    // A direct add puts the pair in whether the flag is true or false.
                    add("AutofillAddressEnabled" to googleChromePolicySectionSettings.isAutofillAddressEnabled())
                    add("AutofillCreditCardEnabled" to googleChromePolicySectionSettings.isAutofillCreditCardEnabled())
                }
            }

            1 -> {
                val googleChromePolicySectionSettings =
                    settingsProvider.getGoogleChromePolicySettings()
                ArrayList<Pair<String, Any?>>().apply {
                    // EditBookmarksEnabled is always added as a plain boolean, while the managed
                    // bookmarks string goes through addString.
                    add("EditBookmarksEnabled" to googleChromePolicySectionSettings.isEditBookmarksEnabled())
                    // addString, addInt and addOptional take the target list last, while
                    // addStringList takes it first; keep that argument order when adding entries.
                    addString("ManagedBookmarks", googleChromePolicySectionSettings.managedBookmarks, this)
                }
            }

            2 -> {
                val googleChromePolicySectionSettings =
                    settingsProvider.getGoogleChromePolicySettings()
                ArrayList<Pair<String, Any?>>().apply {
                    // The keys are Chrome's own policy names and must match them exactly,
                    // including case, for Chrome to apply the value.
                    addInt("DefaultCookiesSetting", googleChromePolicySectionSettings.cookiesPolicy, this)
                    // The allowed, blocked and session-only URL lists are passed separately, each
                    // under its own policy name, next to the default cookie mode above.
                    addStringList(
                        this,
                        "CookiesAllowedForUrls",
                        googleChromePolicySectionSettings.cookiesAllowedForUrls,
                    )
                    addStringList(
                        this,
                        "CookiesBlockedForUrls",
                        googleChromePolicySectionSettings.cookiesBlockedForUrls,
                    )
                    addStringList(
                        this,
                        "CookiesSessionOnlyForUrls",
                        googleChromePolicySectionSettings.cookiesSessionOnlyForUrls,
                    )
                }
            }

            3 -> {
                val googleChromePolicySectionSettings =
                    settingsProvider.getGoogleChromePolicySettings()
                ArrayList<Pair<String, Any?>>().apply {
                    // DefaultSearchProviderEnabled goes through addOptional instead of a direct
                    // add, unlike the plain boolean flags in the other groups.
                    addOptional(
                        "DefaultSearchProviderEnabled",
                        googleChromePolicySectionSettings.defaultSearchProviderEnabled,
                        this,
                    )
                    // The remaining search provider fields follow: single strings go through
                    // addString, and the encodings and alternate URLs go through addStringList.
                    addString(
                        "DefaultSearchProviderName",
                        googleChromePolicySectionSettings.defaultSearchProviderName,
                        this,
                    )
                    addString(
                        "DefaultSearchProviderKeyword",
                        googleChromePolicySectionSettings.defaultSearchProviderKeyword,
                        this,
                    )
                    addString(
                        "DefaultSearchProviderSearchURL",
                        googleChromePolicySectionSettings.defaultSearchProviderSearchUrl,
                        this,
                    )
                    addString(
                        "DefaultSearchProviderSuggestURL",
                        googleChromePolicySectionSettings.defaultSearchProviderSuggestUrl,
                        this,
                    )
                    addString(
                        "DefaultSearchProviderIconURL",
                        googleChromePolicySectionSettings.defaultSearchProviderIconUrl,
                        this,
                    )
                    addStringList(
                        this,
                        "DefaultSearchProviderEncodings",
                        googleChromePolicySectionSettings.defaultSearchProviderEncodings,
                    )
                    addStringList(
                        this,
                        "DefaultSearchProviderAlternateURLs",
                        googleChromePolicySectionSettings.defaultSearchProviderAlternateUrls,
                    )
                    addString(
                        "DefaultSearchProviderImageURL",
                        googleChromePolicySectionSettings.defaultSearchProviderImageUrl,
                        this,
                    )
                    addString(
                        "DefaultSearchProviderNewTabURL",
                        googleChromePolicySectionSettings.defaultSearchProviderNewTabUrl,
                        this,
                    )
                    // The three POST parameter strings pair with the search, suggest and image
                    // URLs above under matching policy names.
                    addString(
                        "DefaultSearchProviderSearchURLPostParams",
                        googleChromePolicySectionSettings.defaultSearchProviderSearchUrlPostParams,
                        this,
                    )
                    addString(
                        "DefaultSearchProviderSuggestURLPostParams",
                        googleChromePolicySectionSettings.defaultSearchProviderSuggestUrlPostParams,
                        this,
                    )
                    addString(
                        "DefaultSearchProviderImageURLPostParams",
                        googleChromePolicySectionSettings.defaultSearchProviderImageUrlPostParams,
                        this,
                    )
                }
            }

            4 -> {
                val googleChromePolicySectionSettings =
                    settingsProvider.getGoogleChromePolicySettings()
                ArrayList<Pair<String, Any?>>().apply {
                    // javaScriptPolicy is published as DefaultJavaScriptSetting, beside its
                    // allowed and blocked URL lists.
                    addInt("DefaultJavaScriptSetting", googleChromePolicySectionSettings.javaScriptPolicy, this)
                    addStringList(
                        this,
                        "JavaScriptAllowedForUrls",
                        googleChromePolicySectionSettings.javaScriptAllowedForUrls,
                    )
                    addStringList(
                        this,
                        "JavaScriptBlockedForUrls",
                        googleChromePolicySectionSettings.javaScriptBlockedForUrls,
                    )
                }
            }

            5 -> {
                val googleChromePolicySectionSettings =
                    settingsProvider.getGoogleChromePolicySettings()
                ArrayList<Pair<String, Any?>>().apply {
                    // The setting named trackLocationPolicy is published under
                    // DefaultGeolocationSetting.
                    addInt("DefaultGeolocationSetting", googleChromePolicySectionSettings.trackLocationPolicy, this)
                    addOptional(
                        "AlternateErrorPagesEnabled",
                        googleChromePolicySectionSettings.alternateErrorPagesEnabled,
                        this,
                    )
                    // PrintingEnabled and the history flag below are plain booleans, so both are
                    // always present in this group.
                    add("PrintingEnabled" to googleChromePolicySectionSettings.isPrintingEnabled())
                    // The key names a disabled flag, so true turns history saving off.
                    add(
                        "SavingBrowserHistoryDisabled" to googleChromePolicySectionSettings.isSavingBrowserHistoryDisabled(),
                    )
                    addInt(
                        "NetworkPredictionOptions",
                        googleChromePolicySectionSettings.networkPredictionOptions,
                        this,
                    )
                    // A value of 2 only triggers a warning; it is still passed on unchanged by the
                    // addInt call below.
                    if (googleChromePolicySectionSettings.incognitoModeAvailability == 2) {
                        val tag = Logger2.tag("b")
                        // The warning goes to every registered sink under tag "b"; with no sinks,
                        // nothing is logged.
                        for (sink in Logger2.registry().sinks as Set<LogSink>) {
                            sink.warn(
                                tag,
                                "`Forced` incognito mode availability is not supported on android. Are you sure this is a correct value?",
                                null,
                            )
                        }
                    }
                    addInt(
                        "IncognitoModeAvailability",
                        googleChromePolicySectionSettings.incognitoModeAvailability,
                        this,
                    )
                    addOptional("TranslateEnabled", googleChromePolicySectionSettings.translateEnabled, this)
                    // minimumSslVersion is a string and is published as SSLVersionMin.
                    addString("SSLVersionMin", googleChromePolicySectionSettings.minimumSslVersion, this)
                }
            }

            6 -> {
                val googleChromePolicySectionSettings =
                    settingsProvider.getGoogleChromePolicySettings()
                ArrayList<Pair<String, Any?>>().apply {
                    addInt("DefaultPopupsSetting", googleChromePolicySectionSettings.popupsPolicy, this)
                    addStringList(
                        this,
                        "PopupsAllowedForUrls",
                        googleChromePolicySectionSettings.popupsAllowedForUrls,
                    )
                    addStringList(
                        this,
                        "PopupsBlockedForUrls",
                        googleChromePolicySectionSettings.popupsBlockedForUrls,
                    )
                }
            }

            7 -> {
                val googleChromePolicySectionSettings =
                    settingsProvider.getGoogleChromePolicySettings()
                ArrayList<Pair<String, Any?>>().apply {
                    // ForceGoogleSafeSearch is a plain boolean and always added, while the YouTube
                    // restriction and the protection level go through addInt.
                    add("ForceGoogleSafeSearch" to googleChromePolicySectionSettings.isForceGoogleSafeSearch())
                    addInt("ForceYouTubeRestrict", googleChromePolicySectionSettings.forceYouTubeRestrict, this)
                    addInt(
                        "SafeBrowsingProtectionLevel",
                        googleChromePolicySectionSettings.safeBrowsingProtectionLevel,
                        this,
                    )
                    // A true value here removes the option to proceed past a safe browsing
                    // warning, following Chrome's name for the switch.
                    add(
                        "DisableSafeBrowsingProceedAnyway" to googleChromePolicySectionSettings.isDisableSafeBrowsingProceedAnyway(),
                    )
                    // passwordManagerPolicy is published under PasswordManagerEnabled through
                    // addOptional.
                    addOptional(
                        "PasswordManagerEnabled",
                        googleChromePolicySectionSettings.passwordManagerPolicy,
                        this,
                    )
                }
            }

            8 -> {
                val googleChromePolicySectionSettings =
                    settingsProvider.getGoogleChromePolicySettings()
                ArrayList<Pair<String, Any?>>().apply {
                    // ContextualSearchEnabled is always added, while search suggestions go through
                    // addOptional.
                    add("ContextualSearchEnabled" to googleChromePolicySectionSettings.isContextualSearchEnabled())
                    addOptional(
                        "SearchSuggestEnabled",
                        googleChromePolicySectionSettings.searchSuggestionsEnabled,
                        this,
                    )
                }
            }

            else -> {
                // Any policyType outside 0 to 8, negative values included, lands here and yields
                // the URL lists.
                val googleChromePolicySectionSettings =
                    settingsProvider.getGoogleChromePolicySettings()
                ArrayList<Pair<String, Any?>>().apply {
                    // The block list and allow list are separate entries, and each is handed to
                    // addStringList on its own.
                    addStringList(
                        this,
                        "URLBlocklist",
                        googleChromePolicySectionSettings.urlBlocklist,
                    )
                    addStringList(
                        this,
                        "URLAllowlist",
                        googleChromePolicySectionSettings.urlAllowlist,
                    )
                }
            }
        }
    }
}
