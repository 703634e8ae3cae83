/*
 * Immutable proxy address: a null or empty host becomes "", and a port string that is empty or not
 * an integer becomes 0, while the int constructor keeps the port as given. Equality compares host
 * and port, and toString prints "[empty]" for a blank host.
 */
package proxy;

import android.text.TextUtils;

public final class ProxyEndpoint {
    public final String host;
    public final int port;

    public ProxyEndpoint(String host, String port) {
        int portNumber;
        this.host = TextUtils.isEmpty(host) ? "" : host;
        if (TextUtils.isEmpty(port)) {
            portNumber = 0;
        } else {
            try {
                // For example "8080" gives 8080, while "80a" throws and falls back to 0.
                portNumber = Integer.parseInt(port);
            } catch (NumberFormatException unused) {
                portNumber = 0;
            }
        }
        this.port = portNumber;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || ProxyEndpoint.class != obj.getClass()) {
            return false;
        }
        ProxyEndpoint proxyEndpoint = (ProxyEndpoint) obj;
        return this.host.equals(proxyEndpoint.host) && this.port == proxyEndpoint.port;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Product of the host hash and the port, so any endpoint with port 0 hashes to 0; equal
        // endpoints still hash alike.
        return this.host.hashCode() * this.port;
    }

    @Override // java.lang.Object
    public final String toString() {
        return "proxy host: " + (this.host.isEmpty() ? "[empty]" : this.host) + " port: " + this.port;
    }

    public ProxyEndpoint(String host, int port) {
        this.host = TextUtils.isEmpty(host) ? "" : host;
        this.port = port;
    }
}
