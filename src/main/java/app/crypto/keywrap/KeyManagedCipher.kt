package app.crypto.keywrap

import android.content.Context
import android.os.Build
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.android.gms.security.ProviderInstaller
import java.security.InvalidKeyException
import java.security.Security
import javax.crypto.Cipher
import javax.crypto.KeyGenerator

/**
 * Encrypts/decrypts strings, loading the key needed to encrypt/decrypt the string
 * and creating it if needed
 */
class KeyManagedCipher(context: Context, wrappedKeyStorage: SecureStore, private val keyAlias: String) {
    /**
     * Provider forced for algorithms that we prefer using it instead of relying in
     * the provider priority: GmsCore_OpenSSL if that provider is installed, BC otherwise
     */
    private val forcedProviderApi18: String by lazy {
        // This is evaluated once and cached, so every key generator and cipher on the older-API
        // path uses the same provider.
        if (Security.getProvider("GmsCore_OpenSSL") == null) {
            "BC"
        } else {
            "GmsCore_OpenSSL"
        }
    }

    /**
     * This block runs before the one below, so the provider update happens before any key or
     * cipher is created. Failures are ignored, and the providers already present are used instead.
     */
    init {
        // update the security provider, ignoring failures
        try {
            ProviderInstaller.installIfNeeded(context)
        } catch (e: GooglePlayServicesRepairableException) {
        } catch (e: GooglePlayServicesNotAvailableException) {
        }
    }

    /**
     * Component that searches for and loads keys for the current environment
     */
    private val keyLoader: SecretKeyLoader

    /**
     * Component that generates new keys for the current environment
     */
    private val keyCreator: SecretKeyCreator

    /**
     * Function in charge of decrypting and encrypting the strings
     */
    private var stringCipher: StringCipher

    init {
        // From API 23, AndroidKeyStore can hold the AES key itself. Below that, only the RSA pair
        // lives there, and the AES key is kept wrapped in the SecureStore.
        if (Build.VERSION.SDK_INT >= 23) {
            // AndroidKeyStore is available and ready to use,
            // keyLoader will load the key directly from the AndroidKeyStore
            keyLoader = KeyStoreLoader()
            // keyCreator will create the key for AndroidKeyStore
            keyCreator = AesKeyStoreCreator()
            // and do decryption and encryption
            stringCipher = StringCipher { Cipher.getInstance("AES/CBC/PKCS7Padding") }
        } else {
            // AndroidKeyStore here is not ready, so we will use the following algorithm
            // to generate an encryption key an its wrapping counterpart
            // - generate a public/private RSA keypair, stored in AndroidKeyStore
            // - generate a symmetric AES key, which will be used to cipher the strings
            // - store that key encrypted with the RSA public key
            // - when requested, recover the private key and get the AES key unwrapping it

            // since all decryption/encryption from now will be done with
            // the unwrapped AES key, we can use any algorithm, we will do it the AESCBC one
            val wrappingCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
            // keyLoader and keyCreator will share the objects that take
            // care of wrapping/unwrapping operations
            keyLoader = WrappedKeyLoader(wrappedKeyStorage, wrappingCipher)
            // will take care of generate keys with a provider that
            // we want, instead of relying on the provider priority
            val keyGenerator: (String) -> KeyGenerator = { KeyGenerator.getInstance(it, forcedProviderApi18) }
            // the keyCreator will create the RSA keypair and store
            // the encrypted AES encryption key
            keyCreator = RsaWrappingKeyCreator(wrappedKeyStorage, wrappingCipher, keyGenerator = keyGenerator)
            // stringCipher will not use the AndroidKeyStore but don't use
            // the default provider either, instead it will force the provider
            // that we want
            stringCipher = StringCipher {
                Cipher.getInstance(
                    "AES/CBC/PKCS7Padding",
                    forcedProviderApi18
                )
            }
        }
        // at this point there will be a keyLoader that will recover a key
        // and a keyCreator that will create one in any scenario, wrapped or not,
        // using the proper tools for each scenario, AndroidKeyStore if available
        // or a RSA keypair if not available

        // try to load a key, if not, create a new key
        if (keyLoader.loadKey(keyAlias) == null) {
            // A null load also happens when only part of a wrapped key survives. In that case a
            // new key replaces it under the same alias, and strings encrypted with the previous
            // key can no longer be decrypted.
            keyCreator.createKey(keyAlias)
            // the key has been recreated and stored.
            // The keyLoader will recover it next time
        }
    }

    /**
     * Encrypts a string
     *
     * @param data An string with the data to encrypt
     */
    @Synchronized
    fun encrypt(data: String): String {
        // The lock keeps one call's init and doFinal on the shared cipher from interleaving with
        // another call. The key is loaded on every call, and null means it disappeared after
        // construction.
        val key = keyLoader.loadKey(keyAlias) ?: throw InvalidKeyException("No valid key found")
        return stringCipher.encrypt(data, key)
    }

    /**
     * Decrypts a string
     *
     * @return An string with the decrypted data
     */
    @Synchronized
    fun decrypt(data: String): String {
        // A wrong key or altered data surfaces as an exception from the cipher, not as a null
        // result.
        val key = keyLoader.loadKey(keyAlias) ?: throw InvalidKeyException("No valid key found")
        return stringCipher.decrypt(data, key)
    }
}
