package app.crypto.keywrap

import android.annotation.TargetApi
import android.os.Build
import android.security.keystore.KeyProperties
import android.util.Base64
import java.security.KeyStore
import java.security.PrivateKey
import javax.crypto.Cipher
import javax.crypto.SecretKey

/**
 * Loads a wrapped key
 *
 * @param keyStorage the storage where the wrapped key should be loaded from
 * @param wrappingCipher the cipher used to unwrap the AES key
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
internal class WrappedKeyLoader(
    private val keyStorage: SecureStore,
    private val wrappingCipher: Cipher,
    private val keyStore: KeyStore = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
) : SecretKeyLoader {
    /**
     * Gets a Key with a concrete alias
     *
     * @param alias The key alias
     */
    override fun loadKey(alias: String): SecretKey? {
        // from the base64 wrapped key
        val wrappedAesKey = keyStorage.getKey(alias)
        // Three things are required: the stored wrapped bytes, the RSA certificate and the private
        // key. If any one is missing, the result is null.
        return if (wrappedAesKey != null) {
            // get the public and private keys from AndroidKeyStore
            val publicKey = keyStore.getCertificate(alias)?.publicKey
            val key = keyStore.getKey(alias, null) as? PrivateKey
            if (key != null && publicKey != null) {
                // init the cipher with the private key and unwrap the stored AES key
                val wrapped = Base64.decode(wrappedAesKey, Base64.NO_WRAP)
                // This reverses the public-key wrap done in RsaWrappingKeyCreator. The cipher is
                // shared with that class, so it is re-initialised for every unwrap.
                wrappingCipher.init(Cipher.UNWRAP_MODE, key)
                wrappingCipher.unwrap(wrapped, KeyProperties.KEY_ALGORITHM_AES, Cipher.SECRET_KEY) as? SecretKey
            } else null
        } else null
    }
}
