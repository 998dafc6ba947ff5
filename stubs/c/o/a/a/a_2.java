// Stand-in for the AES-CBC-with-HMAC helper of the java-aes-crypto library (AesCbcWithIntegrity),
// under its shrunk name; the library is not on the class path, so this class does the work itself
// with javax.crypto: keys from a password and a base64 salt by PBKDF2WithHmacSHA1 (10000 rounds,
// a 128-bit AES key and a 256-bit HMAC-SHA256 key), cipher texts written "iv:mac:ciphertext" in
// base64, AES/CBC/PKCS5Padding, the MAC checked over iv + ciphertext before decrypting.
// Shrunk names: a(String, String) = generateKeyFromPassword, b(a_3, c_2) = decryptString,
// c_2 = SecretKeys, a_3 = CipherTextIvMac.
package c.o.a.a;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public final class a_2 {

    private static final int ITERATIONS = 10000;
    private static final int AES_KEY_BYTES = 16;
    private static final int HMAC_KEY_BYTES = 32;
    private static final int BASE64_FLAGS = Base64.NO_WRAP;

    private a_2() {
    }

    /** SecretKeys: the cipher key and the integrity key */
    public static final class c_2 {
        private final SecretKey confidentialityKey;
        private final SecretKey integrityKey;

        public c_2(SecretKey confidentialityKey, SecretKey integrityKey) {
            this.confidentialityKey = confidentialityKey;
            this.integrityKey = integrityKey;
        }

        public SecretKey getConfidentialityKey() {
            return confidentialityKey;
        }

        public SecretKey getIntegrityKey() {
            return integrityKey;
        }
    }

    /** CipherTextIvMac: parsed from "iv:mac:ciphertext" */
    public static final class a_3 {
        private final byte[] cipherText;
        private final byte[] iv;
        private final byte[] mac;

        public a_3(String base64IvAndCiphertext) {
            String[] parts = base64IvAndCiphertext.split(":");
            if (parts.length != 3) {
                throw new IllegalArgumentException("Cannot parse iv:mac:ciphertext");
            }
            iv = Base64.decode(parts[0], BASE64_FLAGS);
            mac = Base64.decode(parts[1], BASE64_FLAGS);
            cipherText = Base64.decode(parts[2], BASE64_FLAGS);
        }

        public byte[] getCipherText() {
            return cipherText;
        }

        public byte[] getIv() {
            return iv;
        }

        public byte[] getMac() {
            return mac;
        }

        @Override
        public String toString() {
            return Base64.encodeToString(iv, BASE64_FLAGS) + ":" + Base64.encodeToString(mac, BASE64_FLAGS)
                    + ":" + Base64.encodeToString(cipherText, BASE64_FLAGS);
        }
    }

    /** generateKeyFromPassword(password, base64 salt) */
    public static c_2 a(String password, String salt) throws GeneralSecurityException {
        byte[] saltBytes = Base64.decode(salt, BASE64_FLAGS);
        PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), saltBytes, ITERATIONS,
                (AES_KEY_BYTES + HMAC_KEY_BYTES) * 8);
        byte[] keyBytes = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
        byte[] aes = Arrays.copyOfRange(keyBytes, 0, AES_KEY_BYTES);
        byte[] hmac = Arrays.copyOfRange(keyBytes, AES_KEY_BYTES, AES_KEY_BYTES + HMAC_KEY_BYTES);
        return new c_2(new SecretKeySpec(aes, "AES"), new SecretKeySpec(hmac, "HmacSHA256"));
    }

    /** decryptString(cipher text, keys), UTF-8 */
    public static String b(a_3 civ, c_2 keys) throws UnsupportedEncodingException, GeneralSecurityException {
        byte[] ivCipher = new byte[civ.getIv().length + civ.getCipherText().length];
        System.arraycopy(civ.getIv(), 0, ivCipher, 0, civ.getIv().length);
        System.arraycopy(civ.getCipherText(), 0, ivCipher, civ.getIv().length, civ.getCipherText().length);

        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(keys.getIntegrityKey());
        if (!MessageDigest.isEqual(mac.doFinal(ivCipher), civ.getMac())) {
            throw new GeneralSecurityException("MAC stored in civ does not match computed MAC.");
        }

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, keys.getConfidentialityKey(), new IvParameterSpec(civ.getIv()));
        return new String(cipher.doFinal(civ.getCipherText()), "UTF-8");
    }
}
