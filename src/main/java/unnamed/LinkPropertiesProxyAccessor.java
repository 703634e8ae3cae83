/*
 * Reads and writes a Wi-Fi configuration's HTTP proxy by reflection on fields of WifiConfiguration
 * itself. These are its proxySettings enum and its linkProperties object, whose mHttpProxy holds
 * an android.net.ProxyProperties. setProxy clears or sets the proxy, creating LinkProperties and
 * ProxyProperties objects when they are absent; getProxy reads host and port back. It does the
 * same job as the IP-configuration accessor for this other field layout, and both are reached
 * through ProxyAccessor.
 */
package unnamed;

import android.net.wifi.WifiConfiguration;

import com.dorrarex.components.reflection.ReflectionException;
import com.dorrarex.components.wifi.WifiConfigurationException;
import com.dorrarex.components.wifi.proxy.WifiProxyConfiguration;

public final class LinkPropertiesProxyAccessor
        implements ProxyAccessor {

    @Override
    public final void setProxy(WifiConfiguration configuration, WifiProxyConfiguration proxy) throws WifiConfigurationException {
        try {
            Reflector configReflector = Reflector.wrap(configuration);

            // An empty proxy sets proxySettings to NONE before linkProperties is touched, so the
            // setting changes even if a later field access throws.
            if (proxy.isEmpty()) {
                configReflector.setFieldValue("proxySettings", Reflector.getEnumValue("android.net.wifi.WifiConfiguration$ProxySettings", "NONE"));

                Object linkPropertiesObject = configReflector.getFieldValue("linkProperties");
                Reflector linkPropertiesReflector = linkPropertiesObject != null ? new Reflector<>(linkPropertiesObject) : null;
                if (linkPropertiesReflector == null) {
                    configReflector.setFieldValue("linkProperties", (Object) null);
                } else {
                    // Only mHttpProxy is cleared; the rest of the link properties object is left
                    // as it was.
                    linkPropertiesReflector.setFieldValue("mHttpProxy", (Object) null);
                }

            } else {
                configReflector.setFieldValue("proxySettings", Reflector.getEnumValue("android.net.wifi.WifiConfiguration$ProxySettings", "STATIC"));

                String proxyHost = proxy.getHost();
                int proxyPort = proxy.getPort();


                Object linkPropertiesObject = configReflector.getFieldValue("linkProperties");
                Reflector linkPropertiesReflector = linkPropertiesObject != null ? new Reflector<>(linkPropertiesObject) : null;
                if (linkPropertiesReflector == null) {
                    // A fresh LinkProperties is created by class name and stored on the
                    // configuration before the proxy is attached to it.
                    linkPropertiesReflector = Reflector.instantiateByName("android.net.LinkProperties");
                    configReflector.setFieldValue("linkProperties", linkPropertiesReflector.value);
                }

                Object proxyPropertiesObject = linkPropertiesReflector.getFieldValue("mHttpProxy");
                Reflector proxyPropertiesReflector = proxyPropertiesObject != null ? new Reflector<>(proxyPropertiesObject) : null;
                if (proxyPropertiesReflector == null) {
                    // The ProxyProperties constructor used takes a String host, an int port and a
                    // String, with null passed as the last argument.
                    ConstructorRef constructorRef =
                            ((ConstructorRef) Reflector.loadClassSpec("android.net.ProxyProperties")
                                    .addStringArg(proxyHost)
                                    .addIntArg(proxyPort))
                                    .addObjectArg(null, String.class);

                    proxyPropertiesReflector = Reflector.wrap(Reflector.construct(constructorRef.declaringClass, constructorRef));

                    linkPropertiesReflector.setFieldValue("mHttpProxy", (Object) proxyPropertiesReflector.value);
                } else {
                    // An existing ProxyProperties is updated in place, keeping its other fields.
                    proxyPropertiesReflector.setFieldValue("mHost", (Object) proxyHost);
                    proxyPropertiesReflector.setFieldValue("mPort", proxyPort);
                }
            }
        } catch (ReflectionException e) {
            throw new WifiConfigurationException(e);
        }
    }

    @Override
    public final WifiProxyConfiguration getProxy(WifiConfiguration configuration) throws WifiConfigurationException {
        Reflector configReflector = Reflector.wrap(configuration);

        try {
            Object linkPropertiesObject = configReflector.getFieldValue("linkProperties");
            Reflector linkPropertiesReflector = linkPropertiesObject != null ? new Reflector<>(linkPropertiesObject) : null;
            // Absent link properties or an absent proxy object both read as an empty proxy;
            // proxySettings is not consulted.
            if (linkPropertiesReflector == null) {
                return WifiProxyConfiguration.newEmpty();
            } else {
                Object proxyPropertiesObject = linkPropertiesReflector.getFieldValue("mHttpProxy");
                Reflector proxyPropertiesReflector = proxyPropertiesObject != null ? new Reflector<>(proxyPropertiesObject) : null;
                if (proxyPropertiesReflector == null) {
                    return WifiProxyConfiguration.newEmpty();
                } else {
                    Object mProxyHost = proxyPropertiesReflector.getFieldValue("mHost");
                    String proxyHost = mProxyHost != null ? (String) mProxyHost : null;
                    Object mProxyPort = proxyPropertiesReflector.getFieldValue("mPort");
                    // A null host passes through unchanged and a null port reads as 0.
                    int proxyPort = mProxyPort != null ? (Integer) mProxyPort : 0;

                    return WifiProxyConfiguration.newInstance(proxyHost, proxyPort);
                }
            }
        } catch (ReflectionException e) {
            // Unlike setProxy, the exception thrown here does not carry the reflection cause.
            throw new WifiConfigurationException();
        }
    }
}
