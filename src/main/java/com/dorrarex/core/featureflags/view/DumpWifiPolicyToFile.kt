/*
 * Serializes the configured Wi-Fi networks into a new JSON file in the public Downloads directory.
 * Before writing, it adds the text form of each network's CA and user certificates to that
 * network's entry.
 */
package com.dorrarex.core.featureflags.view

import android.os.Environment
import com.dorrarex.components.dto.JsonDataTransferObject
import com.evvania.kmsshared.settings.WifiSettingsSection
import java.io.File
import java.security.cert.X509Certificate

/**
 * Dumps Wifi policy to file
 */
suspend fun FeatureFlagsFragment.dumpWifiPolicyToFile() {
    // Each call creates a new file whose name carries the current time in milliseconds.
    val file = File(
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
        "WiFi_policy_dump_${System.currentTimeMillis()}.json"
    )
    // use closes the writer even when a cast, lookup or write throws.
    file.bufferedWriter().use {
        // The cast requires wifiSettings to be a WifiSettingsSection; writeToDto fills a fresh
        // empty DTO.
        val dto = (settingsProvider.wifiSettings as WifiSettingsSection).networks.writeToDto(JsonDataTransferObject.newEmpty())

        // The !! throws when the DTO has no ConfiguredWifiNetworks array.
        val wifiConfigs = dto.getArray("ConfiguredWifiNetworks")!!

        (0 until wifiConfigs.size()).forEach {
            val networkConfig = wifiConfigs.getObject(it) as JsonDataTransferObject
            var x509Certificate: X509Certificate? = null

            // A CA certificate name takes precedence; the inline CaCertificate field is used only
            // when the name is null or empty, and the second argument to certificateFor differs
            // between the two cases.
            when {
                !networkConfig.getString("CaCertificateName").isNullOrEmpty() -> {
                    x509Certificate = wifiCertificatesRepo.certificateFor(networkConfig.getString("CaCertificateName"), false)
                }
                !networkConfig.getString("CaCertificate").isNullOrEmpty() -> {
                    x509Certificate = wifiCertificatesRepo.certificateFor(networkConfig.getString("CaCertificate"), true)
                }
            }

            // When no CA certificate resolves, no CaCertificateContent key is added.
            x509Certificate?.let {
                networkConfig.setString("CaCertificateContent", it.toString())
            }

            var userCertificate: Pair<String, X509Certificate>? = null
            // The user certificate lookup does not depend on the CA branch; only the certificate
            // half of the returned pair is written.
            if (!networkConfig.getString("UserCertificate").isNullOrEmpty()) {
                userCertificate = wifiCertificatesRepo.userCertificateFor(networkConfig.getString("UserCertificate"))
            }

            userCertificate?.let {
                networkConfig.setString("UserCertificateContent", it.second.toString())
            }
        }

        // Output is indented by two spaces per nesting level.
        it.write(dto.jsonObject.toString(2))
        it.flush()
    }
}
