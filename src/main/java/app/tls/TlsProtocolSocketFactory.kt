/*
 * Every createSocket overload forwards its arguments to the delegate unchanged and then passes the
 * new socket to applyTlsProtocols, so protocol selection lives in one place. Cipher-suite queries
 * go straight to the delegate.
 */
package app.tls

import app.core.FontResultCallback
import java.net.InetAddress
import java.net.Socket
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory

// Wraps an SSLSocketFactory and adjusts the enabled protocols of every socket it creates.
class TlsProtocolSocketFactory(@JvmField val delegate: SSLSocketFactory) : SSLSocketFactory() {

    override fun getDefaultCipherSuites(): Array<String> = delegate.defaultCipherSuites

    override fun getSupportedCipherSuites(): Array<String> = delegate.supportedCipherSuites

    override fun createSocket(s: Socket?, host: String?, port: Int, autoClose: Boolean): Socket {
        // This overload layers TLS over an existing socket s, and autoClose decides whether
        // closing the TLS socket also closes s.
        return delegate.createSocket(s, host, port, autoClose).apply { applyTlsProtocols(this) }
    }

    override fun createSocket(host: String?, port: Int): Socket {
        return delegate.createSocket(host, port).apply { applyTlsProtocols(this) }
    }

    override fun createSocket(host: String?, port: Int, localHost: InetAddress?, localPort: Int): Socket {
        return delegate.createSocket(host, port, localHost, localPort).apply { applyTlsProtocols(this) }
    }

    /**
     * The unconnected socket also gets its protocols set here, before any handshake can happen.
     */
    override fun createSocket(): Socket {
        return delegate.createSocket().apply { applyTlsProtocols(this) }
    }

    override fun createSocket(address: InetAddress?, port: Int): Socket {
        return delegate.createSocket(address, port).apply { applyTlsProtocols(this) }
    }

    override fun createSocket(address: InetAddress?, port: Int, localAddress: InetAddress?, localPort: Int): Socket {
        return delegate.createSocket(address, port, localAddress, localPort).apply { applyTlsProtocols(this) }
    }

    companion object {
        @JvmStatic
        fun applyTlsProtocols(socket: Socket) {
            if (socket is SSLSocket) {
                socket.enabledProtocols = FontResultCallback.selectProtocols(socket.supportedProtocols, 1)
            }
        }
    }
}
