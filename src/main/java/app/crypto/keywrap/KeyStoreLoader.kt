package app.crypto.keywrap

import android.annotation.TargetApi
import android.os.Build
import java.security.KeyStore
import javax.crypto.SecretKey

/**
 * Key loader based on the AndroidKeyStore for SDK >= 23
 */
@TargetApi(Build.VERSION_CODES.M)
internal class KeyStoreLoader(private val keyStore: KeyStore =
    KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
) : SecretKeyLoader {
    /**
     * Try to get the key with the given alias from the AndroidKeyStore
     */
    override fun loadKey(alias: String): SecretKey? = keyStore.getKey(alias, null) as? SecretKey
}
