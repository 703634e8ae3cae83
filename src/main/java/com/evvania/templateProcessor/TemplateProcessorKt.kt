/*
 * Fills %tag% placeholders in a text with values from the user certificate, the device identity,
 * the endpoint group and the OS build, and queues a report for each placeholder it has to blank.
 * All values are gathered once before any replacement, and then each tag is replaced in map order.
 * A tag that does not appear in the text is neither replaced nor reported.
 */
@file:JvmName("TemplateProcessorKt")

package com.evvania.templateProcessor

import android.os.Build
import certinfo.getAttributeValue
import com.dorrarex.view.StringResourceIds
import com.evvania.endpoint.DeviceIdProvider
import com.evvania.endpoint.certificate.CertificateRepository
import strings.ValidationPatterns
import org.bouncycastle.asn1.x500.style.BCStyle as NameAttributes
import java.io.Serializable

/**
 * Replaces each %tag% in str with a device or user value. The environment must be a
 * TemplateEnvironmentImpl and reporter a TemplateReporterImpl, or the casts throw
 * ClassCastException.
 */
fun processAndNotify(templateEnvironment: TemplateListener, str: String, sc: Scenario, reporter: TemplateCallback): String {
    val environment = templateEnvironment as TemplateEnvironmentImpl
    val cert = (environment.certificateDataProvider as CertificateRepository).getCommonCertificate()
    // The email is the first certificate's email attribute, kept only if it matches the email
    // pattern; a missing certificate or a value that does not match gives an empty string.
    var email = cert?.certificates?.get(0).getAttributeValue(NameAttributes.EmailAddress)
        ?.takeIf { ValidationPatterns.EMAIL.matcher(it).matches() } ?: ""
    // The user name is the CN of the same first certificate, read through a second certificate
    // lookup.
    val userName = (environment.certificateDataProvider as CertificateRepository).getCommonCertificate()
        ?.certificates?.get(0).getAttributeValue(NameAttributes.CN) ?: ""
    val splitEmail = email.split('@')
    val emailUserName = if (splitEmail.size == 2) splitEmail[0] else ""
    val emailDomain = if (splitEmail.size == 2) splitEmail[1] else ""

    val deviceIdProvider = environment.deviceInfoProvider as DeviceIdProvider
    // A device id that cannot be resolved becomes an empty string, so its tag is blanked and
    // reported.
    val deviceId = DeviceIdProvider.resolveDeviceId(
        deviceIdProvider.context,
        deviceIdProvider.settings,
        deviceIdProvider.permissionChecker,
        deviceIdProvider.stateProvider.get()
    ) ?: ""
    val groupId = environment.endpointService.state.group ?: ""
    val tagValueMap = mapOf(
        Pair("%email%", email),
        Pair("%email_domain%", emailDomain),
        Pair("%email_user_name%", emailUserName),
        Pair("%user_name%", userName),
        Pair("%device_id%", deviceId),
        Pair("%group_id%", groupId),
        Pair("%device_platform%", "Android"),
        Pair("%device_model%", "${Build.MANUFACTURER} ${Build.MODEL}"),
        Pair("%os_version%", Build.VERSION.RELEASE)
    )

    var result = str
    // mapOf keeps insertion order, so the tags are processed in the order they are listed.
    for ((tag, tagValue) in tagValueMap) {
        if (result.contains(tag)) {
            result = result.replace(tag, tagValue)
            // The tag is still removed from the text. The report, with code 126, carries the tag
            // and the description of the scenario that asked for it.
            if (tagValue.isEmpty()) {
                (reporter as TemplateReporterImpl).reports.addWithParams(
                    126,
                    arrayOf<Serializable>(
                        tag, reporter.resourceProvider.getString(
                            when (sc) {
                                Scenario.NdesScepIntegrationSetup -> StringResourceIds.str_event_scenario_description_ndes_scep
                                Scenario.WiFiSetup -> StringResourceIds.str_event_scenario_description_wi_fi
                                Scenario.ActiveSyncSetup -> StringResourceIds.str_event_scenario_description_active_sync
                                Scenario.AppConfig -> StringResourceIds.str_event_scenario_description_app_config
                            }
                        )
                    )
                )
            }
        }
    }
    // Text with no tags comes back unchanged and causes no reports.
    return result
}
