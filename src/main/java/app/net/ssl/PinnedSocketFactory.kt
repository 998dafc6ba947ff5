/*
 * Delegates socket creation to a factory from a TLS SSLContext built once from the given trust
 * managers. Each new socket passes through configure, where the connection spec sets its protocol
 * versions. Cipher suite lists come straight from the delegate.
 */
package app.net.ssl

import java.net.InetAddress
import java.net.Socket
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager

/**
 * Opens TLS sockets that trust only what the given trust managers accept (the platform's when
 * null) and speak the versions of the connection spec.
 */
class PinnedSocketFactory(
    trustManagers: Array<TrustManager>?,
    private val connectionSpec: ConnectionSpec
) : SSLSocketFactory() {

    /**
     * A failed getInstance or init throws here, when the factory is constructed.
     */
    private val delegate: SSLSocketFactory = SSLContext.getInstance("TLS").run {
        init(null, trustManagers, null)
        socketFactory
    }

    /**
     * Only SSLSockets are changed; any other socket is returned as the delegate made it.
     */
    private fun configure(socket: Socket): Socket {
        if (socket is SSLSocket) {
            connectionSpec.apply(socket)
        }
        return socket
    }

    override fun getDefaultCipherSuites(): Array<String> = delegate.defaultCipherSuites

    override fun getSupportedCipherSuites(): Array<String> = delegate.supportedCipherSuites

    /**
     * Layers TLS over the already open socket s; with autoClose true, closing the returned socket
     * also closes s.
     */
    override fun createSocket(s: Socket, host: String, port: Int, autoClose: Boolean): Socket =
        configure(delegate.createSocket(s, host, port, autoClose))

    override fun createSocket(host: String, port: Int): Socket =
        configure(delegate.createSocket(host, port))

    override fun createSocket(host: String, port: Int, localHost: InetAddress, localPort: Int): Socket =
        configure(delegate.createSocket(host, port, localHost, localPort))

    override fun createSocket(host: InetAddress, port: Int): Socket =
        configure(delegate.createSocket(host, port))

    override fun createSocket(address: InetAddress, port: Int, localAddress: InetAddress, localPort: Int): Socket =
        configure(delegate.createSocket(address, port, localAddress, localPort))
}
