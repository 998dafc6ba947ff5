package app.net.ssl

import javax.net.ssl.SSLSocket

/**
 * The TLS versions that pinned sockets speak: the newest ones that the socket supports.
 */
class ConnectionSpec {

    private val protocols = arrayOf("TLSv1.3", "TLSv1.2")

    /**
     * Turns on the spec's protocols that the socket supports; a socket that supports none of them
     * keeps its own.
     */
    fun apply(socket: SSLSocket) {
        val supported = socket.supportedProtocols.toSet()
        val enabled = protocols.filter { it in supported }
        if (enabled.isNotEmpty()) {
            socket.enabledProtocols = enabled.toTypedArray()
        }
    }
}
