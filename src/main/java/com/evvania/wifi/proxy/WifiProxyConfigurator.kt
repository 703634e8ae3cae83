/*
 * Reads and writes the HTTP proxy of a Wi-Fi network configuration in one of two ways, chosen by
 * create. The Lollipop variant reaches the hidden IP configuration by reflection and sets its
 * proxy mode, IP assignment and ProxyInfo fields directly. The Marshmallow variant uses the public
 * httpProxy property and writes only when a device admin is active. Both read back an empty
 * configuration (null host, port -1, no exclusions) when no proxy is set. Both treat a
 * configuration whose isEmpty is true as a request to clear the proxy.
 */
package com.evvania.wifi.proxy

import android.net.ProxyInfo
import android.net.Uri
import android.os.Build
import androidx.annotation.RequiresApi
import com.evvania.kmsshared.DeviceAdminChecker
import com.dorrarex.components.wifi.WifiConfigurationException
import devicepolicy.ProxySettingsHelper
import app.di.ComponentHolder
import com.dorrarex.components.reflection.ReflectionException
import performance.logging.WifiSecurityHelper as ProxyConfigurationFactory
import reflect.ReflectionAccessor
import app.wifi.model.WifiNetworkWrapper
import java.util.Collections

/**
 * The private constructor limits subclasses to the nested variants below, so instances come only
 * from create.
 */
abstract class WifiProxyConfigurator private constructor() {
    @Throws(
        WifiConfigurationException::class
    )
    abstract fun writeProxy(wifiNetwork: WifiNetworkWrapper, wifiProxyConfiguration: WifiProxyConfiguration)

    @Throws(
        WifiConfigurationException::class
    )
    abstract fun readProxy(wifiNetwork: WifiNetworkWrapper): WifiProxyConfiguration

    private class WifiProxyConfiguratorLollipop : WifiProxyConfigurator() {
        init {
            ComponentHolder.instance.appComponent()
        }

        private val configurationFactory = ProxyConfigurationFactory(25)

        /**
         * Reflection failures from the helper calls are rethrown as WifiConfigurationException,
         * the failure that callers are declared to handle.
         */
        override fun writeProxy(wifiNetwork: WifiNetworkWrapper, proxyConfig: WifiProxyConfiguration) {
            try {
                if (proxyConfig.isEmpty) {
                    clearProxySettings(wifiNetwork.configuration)
                } else {
                    applyProxySettings(wifiNetwork.configuration, proxyConfig)
                }
            } catch (e: ReflectionException) {
                throw WifiConfigurationException(e)
            } catch (e: IllegalAccessException) {
                throw WifiConfigurationException(e)
            }
        }

        /**
         * A missing IP configuration or proxy object gives the empty configuration rather than an
         * error.
         */
        override fun readProxy(wifiNetwork: WifiNetworkWrapper): WifiProxyConfiguration {
            try {
                val ipConfiguration = ReflectionAccessor(wifiNetwork.configuration).getFieldValue<Any>("mIpConfiguration")
                    ?: return WifiProxyConfigurationImpl(null, -1, null)
                val proxyInfoReflector = ReflectionAccessor(ipConfiguration).getFieldValue<Any>("httpProxy")
                    ?: return WifiProxyConfigurationImpl(null, -1, null)

                val httpProxyReflector = ReflectionAccessor(proxyInfoReflector)
                // The proxy mode enum is compared by its name. STATIC is read as a host-and-port
                // proxy, and any other mode, NONE included, is read as a PAC proxy.
                val proxySettings = ReflectionAccessor(ipConfiguration).getFieldValue<Any>("proxySettings").toString()
                return if ("STATIC" == proxySettings) {
                    readDirectProxy(httpProxyReflector)
                } else {
                    // A proxy in PAC mode with no PAC URL is returned as the empty configuration.
                    val pacPath = httpProxyReflector.getFieldValue<Any>("mPacFileUrl")?.toString()
                        ?: return WifiProxyConfigurationImpl(null, -1, null)
                    WifiProxyConfigurationImpl.buildPacProxy(pacPath)
                }
            } catch (e: ReflectionException) {
                throw WifiConfigurationException(e)
            } catch (e: IllegalAccessException) {
                throw WifiConfigurationException(e)
            }
        }
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private class WifiProxyConfiguratorMarshmallow : WifiProxyConfigurator() {
        init {
            ComponentHolder.instance.appComponent()
        }

        private val configurationFactory = ProxyConfigurationFactory(25)

        override fun writeProxy(wifiNetwork: WifiNetworkWrapper, proxyConfig: WifiProxyConfiguration) {
            // The proxy is written only when the device admin check passes
            val isProxySettingApplicable =
                DeviceAdminChecker.isAdminActive(ComponentHolder.instance.appComponent().deviceAdminRepository().context)

            // Without an active admin the call returns without changing the network and without
            // throwing, so callers cannot tell the write was skipped.
            if (isProxySettingApplicable) {
                val config = wifiNetwork.configuration
                if (proxyConfig.isEmpty) {
                    ProxySettingsHelper.clearHttpProxy(config)
                } else if (proxyConfig.type === ProxyType.Direct) {
                    val exclusions = proxyConfig.exclusionList
                    val host = proxyConfig.host
                    val port = proxyConfig.port
                    // A null exclusion list is passed as an empty one.
                    val proxyInfo = ProxyInfo.buildDirectProxy(host, port, exclusions ?: emptyList())
                    config.setHttpProxy(proxyInfo)
                } else {
                    val pacUrl = proxyConfig.pacFileUrl
                    val uri = Uri.parse(pacUrl) ?: Uri.EMPTY
                    val proxyInfo = ProxyInfo.buildPacProxy(uri)
                    config.setHttpProxy(proxyInfo)
                }
            }
        }

        override fun readProxy(wifiNetwork: WifiNetworkWrapper): WifiProxyConfiguration {
            // A network with no proxy reads as the empty configuration.
            val proxyInfo = wifiNetwork.configuration.httpProxy ?: return WifiProxyConfigurationImpl(null, -1, null)

            val pacFileUrl = proxyInfo.pacFileUrl
            val host = proxyInfo.host
            val port = proxyInfo.port
            val exclusionList = proxyInfo.exclusionList
            // A PAC URL takes precedence, and Uri.EMPTY counts as no URL. Otherwise the host, port
            // and exclusions are returned as a direct proxy, with the exclusion array copied into
            // a read-only list.
            return if (pacFileUrl != null && pacFileUrl != Uri.EMPTY) {
                WifiProxyConfigurationImpl.buildPacProxy(pacFileUrl.toString())
            } else WifiProxyConfigurationImpl(host, port, exclusionList?.toList()?.let { Collections.unmodifiableList(it) })
        }
    }

    companion object {
        /** Kind 0 is the Lollipop variant (before Android 8.0), any other kind the Marshmallow one. */
        @JvmStatic
        fun create(kind: Int): WifiProxyConfigurator =
            if (kind == 0) WifiProxyConfiguratorLollipop() else WifiProxyConfiguratorMarshmallow()

        /**
         * Reads host, port and exclusions from the private fields of ProxyInfo. A missing port
         * becomes -1, the same port value the empty configuration uses.
         */
        @Throws(ReflectionException::class)
        protected fun readDirectProxy(httpProxyReflector: ReflectionAccessor): WifiProxyConfiguration {
            val host = httpProxyReflector.getFieldValue<Any>("mHost") as String?
            val port = httpProxyReflector.getFieldValue<Any>("mPort") as Int? ?: -1
            val exclusionList = httpProxyReflector.getFieldValue<Any>("mExclusionList") as String?
            return WifiProxyConfigurationImpl.buildDirectProxy(host, port, exclusionList)
        }

        /**
         * Does nothing when the configuration has no IP configuration. Otherwise it sets proxy
         * mode NONE and IP assignment UNASSIGNED, and removes the ProxyInfo.
         */
        @Throws(ReflectionException::class)
        protected fun clearProxySettings(config: Any) {
            //proxy clear
            ReflectionAccessor(config).getFieldValue<Any>("mIpConfiguration")?.let { ipConfiguration ->
                ReflectionAccessor(ipConfiguration).apply {
                    setFieldValue(ReflectionAccessor.getEnumValue("android.net.IpConfiguration\$ProxySettings", "NONE"), "proxySettings")
                    setFieldValue(ReflectionAccessor.getEnumValue("android.net.IpConfiguration\$IpAssignment", "UNASSIGNED"), "ipAssignment")
                    setFieldValue(null, "httpProxy")
                }
            }
        }

        /**
         * When there is no IP configuration this also does nothing and raises no error, so a write
         * can end with no change.
         */
        @Throws(ReflectionException::class)
        protected fun applyProxySettings(config: Any, proxyConfig: WifiProxyConfiguration) {

            val ipConfiguration = ReflectionAccessor(config).getFieldValue<Any>("mIpConfiguration")

            ipConfiguration?.let {
                with(ReflectionAccessor(it)) {
                    // Every write sets the IP assignment to DHCP, whatever it was before.
                    setFieldValue(ReflectionAccessor.getEnumValue("android.net.IpConfiguration\$IpAssignment", "DHCP"), "ipAssignment")

                    if (proxyConfig.type === ProxyType.Direct) {
                        val exclusions = proxyConfig.exclusionList
                        val host = proxyConfig.host
                        val port = proxyConfig.port

                        // The mode and the ProxyInfo are set together so that readProxy's STATIC
                        // branch finds host, port and exclusions in the object it reads back.
                        setFieldValue(ReflectionAccessor.getEnumValue("android.net.IpConfiguration\$ProxySettings", "STATIC"), "proxySettings")
                        setFieldValue(ProxyInfo.buildDirectProxy(host, port, exclusions?: emptyList()), "httpProxy")
                    } else {
                        val pacUrl = proxyConfig.pacFileUrl
                        // A null PAC URL is stored as Uri.EMPTY rather than left null.
                        val uri = (if (pacUrl != null) Uri.parse(pacUrl) else null) ?: Uri.EMPTY

                        // PAC mode is paired with a PAC ProxyInfo, which readProxy's non-STATIC
                        // branch reads back through mPacFileUrl.
                        setFieldValue(ReflectionAccessor.getEnumValue("android.net.IpConfiguration\$ProxySettings", "PAC"), "proxySettings")
                        setFieldValue(ProxyInfo.buildPacProxy(uri), "httpProxy")
                    }
                }
            }
        }
    }
}
