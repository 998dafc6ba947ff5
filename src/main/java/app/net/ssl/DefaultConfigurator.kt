package app.net.ssl

import android.net.Uri
import java.net.HttpURLConnection
import javax.net.ssl.HttpsURLConnection

/**
 * The default connection set-up: an HTTPS connection gets a socket factory pinned to its host.
 */
class DefaultConfigurator : ConnectionConfigurer {

    override fun configure(connection: HttpURLConnection, uri: Uri) {
        if (connection is HttpsURLConnection) {
            connection.sslSocketFactory = SslTrustFactory.createSocketFactory(uri.host)
        }
    }
}
