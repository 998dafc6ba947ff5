/*
 * Callback that adjusts an HttpURLConnection for a Uri and may throw GeneralSecurityException.
 */
package app.net.ssl

import android.net.Uri
import java.net.HttpURLConnection
import java.security.GeneralSecurityException

fun interface ConnectionConfigurer {
    @Throws(GeneralSecurityException::class)
    fun configure(connection: HttpURLConnection, uri: Uri)
}
