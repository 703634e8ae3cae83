/*
 * Keeps the endpoint's connection settings (server host, port, group, email and the type of source
 * they came from) in memory and mirrors them to the administration settings. On construction it
 * folds any stored virtual server into the server address. It then rebuilds the current state from
 * the stored settings and upgrades its type when a host and group are present. If no type results,
 * it falls back to the bundled installer.ini. Every change goes through setState, which persists
 * through saveToSettings before publishing the new object, while getState hands out clones.
 */
package com.evvania.endpoint

import com.evvania.endpoint.EndpointServiceStateType.InitializedFromHds
import com.evvania.endpoint.EndpointServiceStateType.InitializedFromIniWithoutEmail
import com.evvania.endpoint.EndpointServiceStateType.InitializedFromUserInput
import com.evvania.endpoint.EndpointServiceStateType.NotInitialized
import com.evvania.kmsshared.settings.Settings
import com.evvania.libadminkit.ServerNameParser
import formatting.ValueFormatter
import app.log.AppLog as Logs
import app.io.StreamUtils
import java.io.IOException
import unnamed.EnterpriseSettings
import unnamed.Settings2
import java.io.InputStream

class EndpointServiceStateController(
    val settings: Settings,
    val serverNameParser: ServerNameParser,
    val endpointServiceStateUtils: InstallerIniReader,
) {
    /**
     * Volatile so reads outside the synchronized methods, such as the clone in resetState, see the
     * latest object; setState swaps in a whole new object rather than editing this one.
     */
    @JvmField
    @Volatile
    var state = EndpointSettings().apply { this.state = NotInitialized }

    init {
        val serverFromImport: String
        val addr: String
        val administrationSettings = settings.administrationSettings
        administrationSettings.apply {
            serverFromImport = virtualServer
            addr = securityCenterAddress
        }
        // A stored virtual server is merged into the server address and then cleared
        if (serverFromImport.isNotEmpty() && addr.isNotEmpty()) {
            val combinedAddress = administrationSettings.securityCenterAddress.let {
                // Only the host part of the stored address is kept; the virtual server is combined
                // onto it, and cloud mode is recomputed for the combined result.
                serverNameParser.parseAndCombine(ServerNameParser.parse(it).host as String, serverFromImport)
            }
            val isCloud = DeviceIdProvider.isCloudServer(combinedAddress)
            administrationSettings.edit()
                .setSecurityCenterAddress(combinedAddress)
                .setVirtualServer("")
                .setCloudMode(isCloud)
                .commit()
        }

        // Starts as NotInitialized, then every field, including the type, is overwritten from the
        // stored administration settings.
        val endpointSettings = EndpointSettings().apply { state = NotInitialized }
        settings.administrationSettings.apply {
            endpointSettings.port = securityCenterPort
            ServerNameParser.parse(securityCenterAddress).apply {
                endpointSettings.host = host as String
                endpointSettings.certificateHash = certificateHash as String
            }

            endpointSettings.group = ValueFormatter.instance.format(securityCenterGroup)
            endpointSettings.address = emailAddress
            endpointSettings.state = connectionSettingsSource
        }

        // An unset type with both host and group counts as user input; a type of
        // InitializedFromIniWithoutEmail is marked fully initialized once host, group and a
        // non-empty email are all present. The flag is set on the type value itself, not on this
        // settings object.
        endpointSettings.apply {
            val haveHostAndGroup = host.isNotEmpty() && group.isNotEmpty()
            if (state == NotInitialized && haveHostAndGroup) {
                state = InitializedFromUserInput
            }
            if (state == InitializedFromIniWithoutEmail && haveHostAndGroup && address?.isNotEmpty() == true) {
                state.isFullyInitialized = true
            }
        }
        state = endpointSettings

        // The bundled installer.ini is consulted only when the stored settings yield no type.
        if (state.state == NotInitialized) {
            loadFromInstaller()
        }
    }

    /**
     * Keeps group and email from the current state but clears the host and sets the port to 13292;
     * cloud servers go back to NotInitialized, others to InitializedFromHds, and setState persists
     * the result.
     */
    fun resetState(isCloudServer: Boolean) {
        setState(state.clone().apply {
            host = ""
            port = 13292
            state = if (isCloudServer) NotInitialized else InitializedFromHds
        })
    }

    @Synchronized
    fun getState(): EndpointSettings {
        // Returns a copy so callers can edit it and pass it back to setState without touching the
        // shared field.
        return state.clone()
    }

    /**
     * Marks the type of the current state as fully initialized or not; an endpoint whose type is
     * not fully initialized is not active.
     */
    @Synchronized
    fun setActive(active: Boolean) {
        state.state?.setFullyInitialized(active)
    }

    fun saveToSettings(state: EndpointSettings) {
        // Connection settings stay changeable only for the NotInitialized and
        // InitializedFromUserInput types; every other type stores false.
        val isEmailNeeded = NotInitialized == state.state || InitializedFromUserInput == state.state
        // Host and certificate hash are stored joined as one address string, which init later
        // splits again with ServerNameParser.parse.
        val address = serverNameParser.parseAndCombine(state.host, state.certificateHash)
        val isCloud = DeviceIdProvider.isCloudServer(address)
        // Everything is written in one commit, and every main and reserve SSL certificate value is
        // cleared, so certificates stored for the previous server are not kept.
        settings.administrationSettings.edit()
            .setSecurityCenterAddress(address)
            .setSecurityCenterPort(state.port)
            .setSecurityCenterGroup(state.group)
            .setEmailAddress(state.address.orEmpty())
            .setConnectionSettingsSource(state.state)
            .setConnectionSettingsChangeAllowed(isEmailNeeded)
            .setSecurityCenterMainSslCertificateHash("")
            .setSecurityCenterMainSslCertificateBase64("")
            .setSecurityCenterReserveSslCertificateHash("")
            .setSecurityCenterReserveSslCertificateBase64("")
            .setSecurityCenterReserveSslCertificateWeakHash("")
            .setCloudMode(isCloud)
            .commit()
        // The older connection (the containers' authorisation and key backup) reads the server
        // from the enterprise section.
        val enterprise = Settings2.instance.getSection<EnterpriseSettings>(11)
        // Host, port and save happen under the EnterpriseSettings class lock, so other code
        // holding that lock sees them together.
        synchronized(EnterpriseSettings::class.java) {
            enterprise.setValue(1, state.host)
            enterprise.setValue(2, state.port)
            enterprise.save()
        }
    }

    @Synchronized
    fun setState(state: EndpointSettings) {
        // An equal state is neither persisted nor swapped in; otherwise the settings are written
        // first and the field is replaced afterwards, both under this object's lock.
        if (this.state == state) {
            return
        }
        saveToSettings(state)
        this.state = state
    }

    fun loadFromInstaller() {
        var installerIni = EndpointSettings().apply { state = NotInitialized }
        val assets = endpointServiceStateUtils.context.assets
        var stream: InputStream? = null
        try {
            // On an IOException while opening or parsing, installerIni stays NotInitialized and
            // the method returns without changing anything.
            stream = assets.open("installer.ini")
            installerIni = InstallerIniReader.parseInstallerIni(stream)
        } catch (e: IOException) {
            val tag = Logs.tag("N")
            for (logger in Logs.registry().loggers) {
                logger.warn(tag, "Failed to open asset file installer.ini or error while reading", null)
            }
        } finally {
            // stream is still null here when opening the asset failed.
            StreamUtils.closeQuietly(stream)
        }
        if (installerIni.state == NotInitialized) {
            return
        }
        // The email from the current state replaces whatever the installer file gave, and becomes
        // empty when none is set.
        installerIni.address = state.address.orEmpty()
        setState(installerIni)
    }
}
