/*
 * Generates a 256-bit AES key in the AndroidKeyStore under the given alias and returns it; the
 * keystore keeps it, so the same alias finds it later.
 */
package app.crypto.keywrap

import android.annotation.TargetApi
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey

@TargetApi(23)
internal class AesKeyStoreCreator : SecretKeyCreator {
    override fun createKey(alias: String): SecretKey {
        // Create a Key that will be stored in the AndroidKeyStore
        val keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore")
        // Only CBC with PKCS7 padding is allowed, so a cipher set up with another mode or padding
        // cannot use this key.
        keyGenerator.init(KeyGenParameterSpec.Builder(alias,
            KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
            .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
            .setKeySize(256)
            .build())

        return keyGenerator.generateKey()
    }
}
