/*
 * Builds the Exchange account policy as an ordered list of key/value pairs from the Gmail policy
 * section settings. Device id, username and email address are passed through processAndNotify with
 * the ActiveSyncSetup scenario before being added, while the flags and the sync window are added
 * as read. The login certificate alias is resolved, and its certificate is installed through the
 * lazily obtained CertificateInstaller while the list is being built. Any failure in that step
 * turns that entry into an empty string.
 */
package ui.policy

import com.evvania.endpoint.certificate.CertificateStore
import com.evvania.kmsshared.settings.SettingsProvider
import com.evvania.templateProcessor.Scenario
import com.evvania.templateProcessor.TemplateListener
import com.evvania.templateProcessor.TemplateCallback
import com.evvania.templateProcessor.processAndNotify
import app.logging.Logger2
import app.policy2.CertificateInstaller
import app.policy2.ItemProvider
import policyitems.addString

/**
 * certificateProvider is a dagger.Lazy, so the installer is only obtained when a non-empty login
 * certificate alias is set.
 */
class ExchangePolicyProvider(
    val settingsProvider: SettingsProvider,
    val templateContext: TemplateListener,
    val templateEngine: TemplateCallback,
    val certificateProvider: dagger.Lazy<CertificateInstaller>,
) : ItemProvider {
    /**
     * Each call rereads the settings and returns a new list. When an alias is set, the certificate
     * installation runs again on every call.
     */
    override fun getItems(): ArrayList<Pair<String, Any?>> {
        val gmailPolicySectionSettings = settingsProvider.getGmailPolicySectionSettings()
        return ArrayList<Pair<String, Any?>>().apply {
            addString("exchange_host", gmailPolicySectionSettings.exchangeHost, this)
            add("exchange_ssl_required" to gmailPolicySectionSettings.isExchangeSslRequired())
            add(
                "exchange_trust_all_certificates" to gmailPolicySectionSettings.isExchangeTrustAllCertificates(),
            )
            addString(
                "exchange_device_id",
                processAndNotify(
                    templateContext,
                    gmailPolicySectionSettings.exchangeDeviceId,
                    Scenario.ActiveSyncSetup,
                    templateEngine,
                ),
                this,
            )
            // The authentication type goes in as a one-element array holding its value, not as a
            // single value.
            add(
                "exchange_authentication_type" to arrayOf(gmailPolicySectionSettings.exchangeAuthenticationType.value),
            )
            add("allow_unmanaged_accounts" to gmailPolicySectionSettings.isAllowUnmanagedAccounts())
            addString(
                "exchange_username",
                processAndNotify(
                    templateContext,
                    gmailPolicySectionSettings.exchangeUsername,
                    Scenario.ActiveSyncSetup,
                    templateEngine,
                ),
                this,
            )
            addString(
                "email_address",
                processAndNotify(
                    templateContext,
                    gmailPolicySectionSettings.emailAddress,
                    Scenario.ActiveSyncSetup,
                    templateEngine,
                ),
                this,
            )
            val exchangeLoginCertificateAlias =
                gmailPolicySectionSettings.exchangeLoginCertificateAlias
            // An empty alias short-circuits to an empty entry without calling the certificate
            // installer at all.
            addString(
                "exchange_login_certificate_alias",
                exchangeLoginCertificateAlias.takeIf { it.isNotEmpty() }
                    ?.let { alias ->
                        val certificateInstaller: CertificateInstaller =
                            certificateProvider.get()
                        runCatching {
                            // Predefined aliases are used as they are, others are resolved first
                            val resolvedAlias = if (CertificateStore.MAIL_CERT_NAMES.contains(alias)) {
                                alias
                            } else {
                                // requireNotNull throws IllegalArgumentException when no profile
                                // alias is found. runCatching turns that into a logged failure and
                                // an empty entry.
                                requireNotNull(certificateInstaller.scepCertificateInteractor.findProfileAlias(alias))
                            }
                            // If parseAliasPair returns null, the result is null and so the entry
                            // is empty. Otherwise the first certificate of the chain is installed
                            // with the private key. A null key or an empty chain throws and is
                            // logged the same way.
                            certificateInstaller.certificateStorage.parseAliasPair(resolvedAlias)
                                ?.let { (certificateChain, privateKey) ->
                                    certificateInstaller.installCertificate(
                                        resolvedAlias,
                                        privateKey!!,
                                        certificateChain[0],
                                    )
                                    // The policy reports the resolved alias, not the configured
                                    // one, and only after installCertificate returned without
                                    // throwing.
                                    resolvedAlias
                                }
                        }.onFailure { exception ->
                            Logger2.error("f", exception)
                        }.getOrNull().orEmpty()
                    }.orEmpty(),
                this,
            )
            add(
                "default_exchange_sync_window" to gmailPolicySectionSettings.defaultExchangeSyncWindow,
            )
            addString("default_signature", gmailPolicySectionSettings.defaultSignature, this)
        }
    }
}
