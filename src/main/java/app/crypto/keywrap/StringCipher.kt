package app.crypto.keywrap

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec

/**
 * The cipher is built only on first use and then reused, so the same instance is re-initialised by
 * every encrypt and decrypt call.
 */
internal class StringCipher(cipherLazy: () -> Cipher) {
    /**
     * Cipher instance to encrypt/decrypt, created on first use
     */
    private val cipher: Cipher by lazy { cipherLazy() }

    companion object {
        /**
         * Constant that represents the separator with which IV and data are concatenated.
         */
        private const val DATA_IV_SEPARATOR = ':'
    }

    /**
     * Decrypts a Base64 encoded encrypted string, using a random initialization vector
     * also passed as a Base64 string, concatenated with the encrypted data, so that
     * the random IV can be passed together with the encrypted data to this routine.
     *
     * @param data The Base64 encoded IV, plus a ":" separator, and a Base64 encoded
     * string of the encrypted data.
     * @return The decrypted data, as a string
     */
    fun decrypt(data: String, key: SecretKey): String {
        // get the IV and the encrypted data from the string
        val (ivParameter, encryptedData) = with(data.split(DATA_IV_SEPARATOR)) {
            // Base64 output never contains ':', so valid input splits into exactly two parts, IV
            // then ciphertext. An empty string or a missing separator gives one part and is
            // rejected here.
            if (size != 2) {
                throw IllegalArgumentException("Invalid data to decrypt, no initialization vector (IV) found")
            }
            Base64.decode(first(), Base64.NO_WRAP) to Base64.decode(last(), Base64.NO_WRAP)
        }
        // initialize the decryption with the IV
        cipher.init(Cipher.DECRYPT_MODE, key, IvParameterSpec(ivParameter))
        // decrypt the data
        return String(cipher.doFinal(encryptedData))
    }

    /**
     * Encrypts the specified string with the provided key, returning the result
     * as a Base64 string. The random initialization vector is placed at the
     * start of the generated string, so that it can be recovered later for decryption.
     *
     * @param data The string to encrypt
     * @return The Base64 encoded IV, plus a ":" separator, and a Base64 encoded
     * string of the encrypted data.
     */
    fun encrypt(data: String, key: SecretKey): String {
        // initialize the encryption and get the IV
        cipher.init(Cipher.ENCRYPT_MODE, key)
        // The IV is read only after init, because the cipher generates a fresh random IV when none
        // is supplied. Decrypt needs it back.
        val iv = Base64.encodeToString(cipher.iv, Base64.NO_WRAP)
        // encrypt the data
        val encryptedData = Base64.encodeToString(cipher.doFinal(data.toByteArray()), Base64.NO_WRAP)
        // and return both concatenated
        return iv + DATA_IV_SEPARATOR + encryptedData
    }
}
