/*
 * Bundles several unrelated helpers behind one class whose only state is the integer kind given at
 * construction. Kind picks the label toString returns and which stored value provide reads. The
 * Wi-Fi methods work as a pipeline: findNetworkType or getNetworkType resolves a WifiNetworkType,
 * from security strings or from a platform WifiConfiguration, and createNetworkConfig turns that
 * type into the matching WifiConfigBase subclass. The class also inflates and validates a
 * device-state view binding, rewraps Firebase components with a SwitchedTask factory, and, in the
 * companion, builds length-prefixed ALPN protocol lists and detects the Android runtime.
 */
package performance.logging

import app.adapter.ViewBindingFactory
import java.lang.Runnable
import app.storage.StateFactory
import app.sync.EventReceiver
import app.ui.binding.DeviceStateBinding
import app.updater.UpdateStarter
import com.google.android.gms.internal.measurement.A3_2
import com.google.android.gms.internal.measurement.C3_2
import com.google.android.gms.internal.measurement.G3_2
import com.google.android.gms.internal.measurement.I3_2
import com.google.android.gms.internal.measurement.M3_2
import com.google.android.gms.internal.measurement.O3_2
import com.google.android.gms.internal.measurement.b3_2
import com.google.android.gms.internal.measurement.d3_2
import com.google.android.gms.internal.measurement.h3_2
import com.google.android.gms.internal.measurement.j3_2
import com.google.android.gms.internal.measurement.t3_2
import com.google.android.gms.internal.measurement.u3_2
import com.google.android.gms.internal.measurement.v3
import com.google.android.gms.internal.measurement.w3_2
import com.google.android.gms.internal.measurement.x2_2
import com.google.android.gms.internal.measurement.z2_2
import com.google.firebase.components.ComponentRegistrar
import com.evvania.LayoutIds
import com.evvania.ViewIds
import com.dorrarex.components.wifi.WifiConfigurationException
import com.dorrarex.components.wifi.WifiNetworkType
import com.evvania.wifi.proxy.ProxySettings
import com.dorrarex.components.wifi.wpa.eap.WifiEapType
import com.google.firebase.components.Component
import wep.WepKeySource
import wifi.config2.WifiConfigTemplate
import peap.PeapWifiConfiguration
import wifi.eap2.WifiEapCredentials
import ttls.TtlsWifiConfiguration
import psk.PskSource
import lockscreen.SwitchedTask
import okhttp3.Protocol
import wificonfig.NetworkConfigFactory
import com.google.firebase.components.ComponentFactory
import wifi.base.WifiConfigBase
import app.wifi.model.WifiNetworkWrapper
import provider.ValueProvider
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiEnterpriseConfig
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

/**
 * Helper for creating [WifiConfigBase] objects.
 */
public class WifiSecurityHelper(public val kind: Int) : StateFactory, Runnable, ValueProvider, EventReceiver, ViewBindingFactory, NetworkConfigFactory {

    /**
     * Only kind 5 gets a custom label; every other kind falls back to the default Object
     * representation of class name and hash.
     */
    public override fun toString(): String { when (this.kind) { 5 -> return "EmptyAction" else -> return super.toString() } }

    public override fun run(): Unit {  }

    /**
     * Removes one pair of surrounding double quotes, as in quoted SSIDs: "\"home\"" becomes "home"
     * and "\"\"" becomes an empty string. A single quote character, a string quoted on one side
     * only, or null is returned unchanged.
     */
    public fun stripQuotes(str: String?): String? {
        return if (str != null && str.length >= 2 && str[0] == '\"' && str[str.length - 1] == '\"')
            str.substring(1, str.length - 1)
        else str
    }

    @Throws(WifiConfigurationException::class)
    public fun findNetworkType(security: String, subtype: String?): WifiNetworkType {
        // Only WPA-EAP needs the subtype to be told apart. For example, "WPA-EAP" with "PEAP" is
        // looked up as "WPA-EAP-PEAP". A null subtype is interpolated as the text "null".
        val securityType = if (security == "WPA-EAP") "$security-$subtype" else security

        // Does a linear scan of the enum by getName, so the first constant whose name equals the
        // combined string wins. No match raises WifiConfigurationException instead of returning
        // null.
        return WifiNetworkType.values().firstOrNull { it.getName() == securityType }
                ?: throw WifiConfigurationException("$securityType is not supported by WifiNetworkType")
    }

    /**
     * Each branch first calls get() on one object and then reads a value from a second object,
     * casting it to the type that branch returns. A stored value of any other type makes the cast
     * throw ClassCastException.
     */
    public override fun provide(): Any? {
        when (this.kind) {
            7 -> {
                x2_2.b.get()
                return z2_2.G.a() as Long
            }
            8 -> {
                x2_2.b.get()
                return z2_2.w.a() as Long
            }
            10 -> {
                x2_2.b.get()
                // The stored value is read as a Long and narrowed to Int, so bits above 32 are
                // dropped.
                return (z2_2.c.a() as Long).toInt()
            }
            11 -> {
                x2_2.b.get()
                return z2_2.f.a() as String?
            }
            else -> {
                // Any kind not listed here, including 5, falls to the final branch and yields a
                // Boolean.
                when (this.kind) {
                    6 -> {
                        M3_2.b.get()
                        return O3_2.a.a() as Boolean
                    }
                    9 -> {
                        u3_2.b.get()
                        return w3_2.a.a() as Boolean
                    }
                    12 -> {
                        t3_2.b.get()
                        return v3.b.a() as Boolean
                    }
                    13 -> {
                        b3_2.b.get()
                        return d3_2.a.a() as Boolean
                    }
                    14 -> {
                        A3_2.b.get()
                        return C3_2.d.a() as Boolean
                    }
                    15 -> {
                        G3_2.b.get()
                        return I3_2.b.a() as Boolean
                    }
                    else -> {
                        h3_2.b.get()
                        return j3_2.a.a() as Boolean
                    }
                }
            }
        }
    }

    /**
     * Returns the constant 0 whatever the kind is.
     */
    public override fun get(): Int {
        return 0
    }

    /**
     * Builds a new UpdateStarter on each call, so callers never share state through this factory.
     */
    public override fun createState(): Any {
        return UpdateStarter()
    }

    public override fun createBinding(inflater: LayoutInflater, parent: ViewGroup): H0.IssueViewBinding {
        // Passing false for attachToRoot only uses the parent for layout params. The caller
        // decides when to attach the returned root.
        val inflate = inflater.inflate(LayoutIds.device_state_info, parent, false)
        return inflate.let {
            // id of the first required view that is missing
            val index: Int
            val view = it.findViewById<TextView>(ViewIds.antivirus_bases_release_date) as TextView?
            if (view != null) {
                val view1 = it.findViewById<TextView>(ViewIds.antivirus_bases_state) as TextView?
                if (view1 != null) {
                    val view2 = it.findViewById<TextView>(ViewIds.header) as TextView?
                    if (view2 != null) {
                        val view3 = it.findViewById<TextView>(ViewIds.last_check_objects_number) as TextView?
                        if (view3 != null) {
                            val view4 = it.findViewById<TextView>(ViewIds.last_check_time) as TextView?
                            if (view4 != null) {
                                val view5 = it.findViewById<TextView>(ViewIds.last_check_type) as TextView?
                                if (view5 != null) {
                                    val view6 = it.findViewById<TextView>(ViewIds.license_type) as TextView?
                                    if (view6 != null) {
                                        val view7 = it.findViewById<TextView>(ViewIds.policy_state) as TextView?
                                        if (view7 != null) {
                                            val view8 = it.findViewById<TextView>(ViewIds.root_state) as TextView?
                                            if (view8 != null) {
                                                val view9 = it.findViewById<TextView>(ViewIds.security_center_connection_state) as TextView?
                                                if (view9 != null) {
                                                    val view10 = it.findViewById<TextView>(ViewIds.web_filter_state) as TextView?
                                                    if (view10 != null) {
                                                        // The root view is cast to LinearLayout, so the
                                                        // layout's top element must be one or this cast
                                                        // throws.
                                                        return DeviceStateBinding(it as LinearLayout, view, view1, view2, view3, view4, view5, view6, view7, view8, view9, view10)
                                                    } else {
                                                        index = ViewIds.web_filter_state
                                                    }
                                                } else {
                                                    index = ViewIds.security_center_connection_state
                                                }
                                            } else {
                                                index = ViewIds.root_state
                                            }
                                        } else {
                                            index = ViewIds.policy_state
                                        }
                                    } else {
                                        index = ViewIds.license_type
                                    }
                                } else {
                                    index = ViewIds.last_check_type
                                }
                            } else {
                                index = ViewIds.last_check_time
                            }
                        } else {
                            index = ViewIds.last_check_objects_number
                        }
                    } else {
                        index = ViewIds.header
                    }
                } else {
                    index = ViewIds.antivirus_bases_state
                }
            } else {
                index = ViewIds.antivirus_bases_release_date
            }
            // getResourceName turns the numeric ID into its resource name, so the message names
            // the missing view in a readable form.
            throw NullPointerException("Missing required view with ID: " + inflate.resources.getResourceName(index))
        }
    }

    @Throws(WifiConfigurationException::class)
    public fun getNetworkType(wifiConfig: WifiNetworkWrapper): WifiNetworkType {
        val config = wifiConfig.configuration
        // The checks are ordered by precedence: a WPA_EAP key-management bit wins over WPA_PSK,
        // and WEP is chosen only when neither bit is set.
        return if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP)) {
            // A missing enterprise config is treated as Eap.NONE, so it reaches the throwing
            // branch just like an unsupported method such as PWD or SIM.
            val eapMethod = config.enterpriseConfig?.eapMethod ?: WifiEnterpriseConfig.Eap.NONE
            when (eapMethod) {
                WifiEnterpriseConfig.Eap.TTLS -> WifiNetworkType.WpaEapTtls
                WifiEnterpriseConfig.Eap.TLS -> WifiNetworkType.WpaEapTls
                WifiEnterpriseConfig.Eap.PEAP -> WifiNetworkType.WpaEapPeap
                else -> throw WifiConfigurationException("Eap type is not supported by WifiNetworkType")
            }
        } else if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK)) {
            WifiNetworkType.WpaPsk
        } else if (config.wepKeys[0].isNullOrEmpty()) {
            WifiNetworkType.Open
        } else {
            WifiNetworkType.Wep
        }
    }

    public fun createNetworkConfig(
            networkType: WifiNetworkType,
            ssid: String,
            isHidden: Boolean,
            isPriority: Boolean,
            passwordOrIdentity: String?,
            proxySettings: ProxySettings?
    ): WifiConfigBase? {
        // The meaning of passwordOrIdentity depends on the type. It is the key for WEP, WPA-PSK
        // and WPA3-PSK, the identity for PEAP and TTLS, and a constructor argument for
        // WPA3-Enterprise. It is ignored for Open, TLS and WPA3-Enterprise-192. Every built config
        // gets the same proxy settings, and any type not listed returns null.
        return when (networkType) {
            WifiNetworkType.Open -> WifiConfigTemplate(ssid, isHidden,
                    isPriority).apply { setProxySettings(proxySettings) }
            WifiNetworkType.Wep -> WepKeySource(ssid, isHidden,
                    isPriority, passwordOrIdentity).apply { setProxySettings(proxySettings) }
            WifiNetworkType.WpaPsk -> PskSource(ssid, isHidden,
                    isPriority, passwordOrIdentity).apply { setProxySettings(proxySettings) }
            // PEAP and TTLS authenticate with identity rather than client certificates, so the
            // certificate and private key are explicitly nulled.
            WifiNetworkType.WpaEapPeap -> PeapWifiConfiguration(ssid, isHidden,
                    isPriority, WifiEapType.Peap).apply { identity = passwordOrIdentity; clientCertificate = null; clientPrivateKey = null; setProxySettings(proxySettings) }
            WifiNetworkType.WpaEapTls -> WifiEapCredentials(ssid, isHidden,
                    isPriority, WifiEapType.Tls).apply { setProxySettings(proxySettings) }
            WifiNetworkType.WpaEapTtls -> TtlsWifiConfiguration(ssid, isHidden,
                    isPriority, WifiEapType.Ttls).apply { identity = passwordOrIdentity; clientCertificate = null; clientPrivateKey = null; setProxySettings(proxySettings) }
            WifiNetworkType.Wpa3Psk -> PskSource(ssid, isHidden,
                    isPriority, passwordOrIdentity).apply { setProxySettings(proxySettings) }
            WifiNetworkType.Wpa3Enterprise -> eapconfig.Wpa3EnterpriseConfig(ssid, isHidden,
                    isPriority, passwordOrIdentity).apply { setProxySettings(proxySettings) }
            WifiNetworkType.Wpa3Enterprise192bit -> eapconfig.Wpa3Enterprise192bitConfig(ssid, isHidden,
                    isPriority).apply { setProxySettings(proxySettings) }
            else -> null
        }
    }

    /**
     * Keeps the registrar's order. Components with a name get a new factory wrapped in
     * SwitchedTask, which is given the name and the original registration; unnamed ones pass
     * through unchanged.
     */
    public fun collectComponents(registrar: ComponentRegistrar): List<Component<*>> {
        val components: MutableList<Component<*>> = mutableListOf()
        // This is an unchecked cast, so mismatched element types surface only when a component is
        // used.
        for (registration in registrar.components as List<Component<Any?>>) {
            val clsObj = registration.name
            val newRegistration = if (clsObj != null) {
                registration.withFactory(SwitchedTask(19, clsObj, registration) as ComponentFactory<Any?>)
            } else {
                registration
            }
            components.add(newRegistration)
        }
        return components
    }

    public companion object {
        /**
         * Mutable process-wide slot. It stays null until some caller assigns it, so readers must
         * handle null.
         */
        @JvmField
        public var instance: WifiSecurityHelper? = null

        @JvmStatic
        public fun alpnProtocolNames(protocols: List<Protocol>): ArrayList<String> {
            val filtered: MutableList<Protocol> = mutableListOf()
            for (protocol in protocols) {
                if (protocol != Protocol.HTTP_1_0) {
                    filtered.add(protocol)
                }
            }
            val names = ArrayList<String>((filtered as? Collection<*>)?.size ?: 10)
            for (protocol in filtered) {
                names.add(protocol.toString())
            }
            return names
        }

        @JvmStatic
        public fun concatLengthPrefixed(protocols: List<Protocol>): ByteArray {
            val buffer = okio.Buffer()
            for (str in alpnProtocolNames(protocols)) {
                // The length goes into a single byte and counts characters. This matches the UTF-8
                // byte count only because protocol names are ASCII, and only the low 8 bits are
                // kept.
                buffer.writeByte(str.length)
                buffer.writeUtf8(str)
            }
            // Reading the full size drains the buffer, so it is empty once the array is returned.
            return buffer.readByteArray(buffer.size)
        }

        @JvmStatic
        public fun isAndroid(): Boolean {
            // Android runtimes report "Dalvik" as the VM name. A JVM reports some other name, or
            // null, and gets false.
            return "Dalvik" == System.getProperty("java.vm.name")
        }
    }
}
