/*
 * Reads and writes a Wi-Fi configuration's HTTP proxy by reflection on its hidden mIpConfiguration
 * object. That object holds the proxy settings, the IP assignment and an android.net.ProxyInfo in
 * httpProxy. setProxy either clears all three or marks the proxy static and fills or creates the
 * ProxyInfo; getProxy reads host and port back. Reflection failures in both methods are rethrown
 * as WifiConfigurationException wrapping the cause.
 */
package unnamed;

import android.net.wifi.WifiConfiguration;

import com.dorrarex.components.reflection.ReflectionException;
import com.dorrarex.components.wifi.WifiConfigurationException;
import com.dorrarex.components.wifi.proxy.WifiProxyConfiguration;

import javax.annotation.Nonnull;

public final class IpConfigProxyAccessor
        implements ProxyAccessor {

    @Override
    public final void setProxy(@Nonnull WifiConfiguration configuration, @Nonnull WifiProxyConfiguration proxy) throws WifiConfigurationException {
        try {
            // An empty proxy resets the settings to NONE and the assignment to UNASSIGNED, and
            // drops the ProxyInfo.
            if (proxy.isEmpty()) {
                Object ipConfigObject = Reflector.wrap(configuration).getFieldValue("mIpConfiguration");
                Reflector ipConfigReflector = ipConfigObject != null ? new Reflector<>(ipConfigObject) : null;
                // With no IP configuration object present, the configuration is left unchanged and
                // no error is raised.
                if (ipConfigReflector != null) {
                    ipConfigReflector.setFieldValue("proxySettings", Reflector.getEnumValue("android.net.IpConfiguration$ProxySettings", "NONE"));
                    ipConfigReflector.setFieldValue("ipAssignment", Reflector.getEnumValue("android.net.IpConfiguration$IpAssignment", "UNASSIGNED"));
                    ipConfigReflector.setFieldValue("httpProxy", (Object) null);
                }

            } else {
                Object ipConfigObject = Reflector.wrap(configuration).getFieldValue("mIpConfiguration");
                Reflector ipConfigReflector = ipConfigObject != null ? new Reflector<>(ipConfigObject) : null;
                if (ipConfigReflector != null) {
                    ipConfigReflector.setFieldValue("proxySettings", Reflector.getEnumValue("android.net.IpConfiguration$ProxySettings", "STATIC"));
                    // Setting a proxy also forces the IP assignment to DHCP, replacing whatever
                    // assignment was there.
                    ipConfigReflector.setFieldValue("ipAssignment", Reflector.getEnumValue("android.net.IpConfiguration$IpAssignment", "DHCP"));

                    Object proxyInfoObject = ipConfigReflector.getFieldValue("httpProxy");
                    Reflector proxyInfoReflector = proxyInfoObject != null ? new Reflector<>(proxyInfoObject) : null;

                    // When there is no ProxyInfo yet, one is built through a constructor taking a
                    // String host, an int port and a String, with null passed as the last
                    // argument.
                    if (proxyInfoReflector == null) {
                        ConstructorRef constructorRef =
                                ((ConstructorRef) Reflector.loadClassSpec("android.net.ProxyInfo")
                                        .addStringArg(proxy.getHost())
                                        .addIntArg(proxy.getPort()))
                                        .addObjectArg(null, String.class);

                        Object value = Reflector.construct(constructorRef.declaringClass, constructorRef);
                        Reflector reflector = Reflector.wrap(value);
                        ipConfigReflector.setFieldValue("httpProxy", (Object) reflector.value);
                    } else {
                        // An existing ProxyInfo is changed in place, and its other fields keep
                        // their values.
                        proxyInfoReflector.setFieldValue("mHost", (Object) proxy.getHost());
                        proxyInfoReflector.setFieldValue("mPort", proxy.getPort());
                    }
                }
            }
        } catch (ReflectionException e) {
            throw new WifiConfigurationException(e);
        }
    }

    @Nonnull
    @Override
    public final WifiProxyConfiguration getProxy(WifiConfiguration configuration) throws WifiConfigurationException {
        try {
            Object ipConfigObject = Reflector.wrap(configuration).getFieldValue("mIpConfiguration");
            Reflector ipConfigReflector = ipConfigObject != null ? new Reflector<>(ipConfigObject) : null;
            // A missing IP configuration or a missing ProxyInfo both read as an empty proxy.
            if (ipConfigReflector == null) {
                return WifiProxyConfiguration.newEmpty();
            }

            // Only the presence of httpProxy is checked; the proxySettings value is not read.
            Object proxyInfoObject = ipConfigReflector.getFieldValue("httpProxy");
            Reflector proxyInfoReflector = proxyInfoObject != null ? new Reflector<>(proxyInfoObject) : null;
            if (proxyInfoReflector == null) {
                return WifiProxyConfiguration.newEmpty();
            }
            Object mProxyHost = proxyInfoReflector.getFieldValue("mHost");
            String proxyHost = mProxyHost != null ? (String) mProxyHost : null;
            Object mProxyPort = proxyInfoReflector.getFieldValue("mPort");
            // A null host is passed through as is, and a null port reads as 0.
            int proxyPort = mProxyPort != null ? (Integer) mProxyPort : 0;

            return WifiProxyConfiguration.newInstance(proxyHost, proxyPort);
        } catch (ReflectionException e) {
            throw new WifiConfigurationException(e);
        }
    }
}
