/*
 * Exposes read-only VPN manager profile settings: server address, profile type, psk and identity,
 * nullable user credentials and certificates, allowed algorithms, and routing, MTU, metering and
 * proxy options. It also exposes an enable flag. Its Editor adds no members beyond SettingsEditor.
 */
package com.evvania.kmsshared.settings

import com.fenvevel.vpnmanager.model.VpnManagerProfile.Certificate
import com.fenvevel.vpnmanager.model.VpnManagerProfile.ProfileType
import com.fenvevel.vpnmanager.model.VpnManagerProfile.Proxy

interface VpnManagerSectionSettings {

    val subject: Subject

    val serverAddress: String

    val profileType: ProfileType

    val psk: String

    val identity: String

    val isAutomaticIpVersionSelectionEnabled: Boolean

    val isAutomaticNattKeepaliveTimerEnabled: Boolean

    val userName: String?

    val password: String?

    val allowedAlgorithms: List<String>

    val rootCertificate: Certificate?

    val userCertificate: Certificate?

    val isBypassable: Boolean

    val isLocalRoutesExcluded: Boolean

    val maxMtu: Int

    val isMetered: Boolean

    val isRequiresInternetValidation: Boolean

    val isVpnManagerEnabled: Boolean

    val proxy: Proxy

    fun edit(): Editor

    interface Subject : BaseSettingsSubject

    interface Editor : SettingsEditor
}
