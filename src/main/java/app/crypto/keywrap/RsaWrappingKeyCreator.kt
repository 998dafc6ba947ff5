package app.crypto.keywrap

import android.annotation.TargetApi
import android.os.Build
import android.security.KeyPairGeneratorSpec
import android.util.Base64
import com.selbero.azimov.Controller
import java.math.BigInteger
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.util.Calendar
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.security.auth.x500.X500Principal

/**
 * Creates a new RSA key pair and an AES key that is wrapped with the RSA public key
 *
 * @param keyStorage the storage where the wrapped key should be stored
 * @param wrappingCipher the cipher used to wrap and unwrap the AES key
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
internal class RsaWrappingKeyCreator(
    private val keyStorage: SecureStore,
    private val wrappingCipher: Cipher,
    private val calendarInstance: () -> Calendar = Calendar::getInstance,
    private val keyGenerator: (String) -> KeyGenerator
) : SecretKeyCreator {
    /**
     * Generates and stores a new Key
     *
     * @param alias The key alias
     */
    override fun createKey(alias: String): SecretKey {
        // creates a RSA KeyPair in the AndroidKeyStore, valid for 20 years
        val start = calendarInstance()
        // The two calls give separate Calendar objects, so adding 20 years to the end date leaves
        // the start date unchanged.
        val end = calendarInstance().apply { add(Calendar.YEAR, 20) }
        val spec = KeyPairGeneratorSpec.Builder(Controller.getContext())
            .setAlias(alias)
            .setSubject(X500Principal("CN=$alias"))
            .setSerialNumber(BigInteger.TEN)
            .setStartDate(start.time)
            .setEndDate(end.time)
            .build()
        // The private key never leaves AndroidKeyStore. It is stored under the same alias, which
        // is how WrappedKeyLoader finds it again.
        val gen = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore")
        gen.initialize(spec)
        val keyPair: KeyPair = gen.generateKeyPair()

        // create a AES Key to cipher the strings
        val aesKey = keyGenerator("AES").apply { init(256) }.generateKey()

        // wrap the AES Key with the RSA public key
        wrappingCipher.init(Cipher.WRAP_MODE, keyPair.public)
        // The AES key can only be recovered by unwrapping these bytes with the matching private
        // key. Losing either the stored string or the RSA entry loses the key.
        val wrappedKey = wrappingCipher.wrap(aesKey)

        // store the AES wrapped key
        keyStorage.putKey(alias, Base64.encodeToString(wrappedKey, Base64.NO_WRAP))

        // The unwrapped key is returned so it can be used at once. Later loads rebuild it by
        // unwrapping the stored bytes.
        return aesKey
    }
}
