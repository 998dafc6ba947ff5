/*
 * Registers an in-memory JCA provider named "AndroidKeyStore" that supplies a KeyStore and an AES
 * KeyGenerator, both backed by the one static KEYS map. A generator initialised with a
 * KeyGenParameterSpec remembers that spec's alias, and engineGenerateKey stores the new key under
 * it. Store then hands the same key back through engineGetKey. For lookups by name to reach this
 * provider, install must run before the app asks for either service.
 */
package com.selbero.azimov;

import android.security.keystore.KeyGenParameterSpec;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the device's "AndroidKeyStore", which the JVM under Robolectric lacks: a key
 * store that holds its keys in memory, and an AES key generator that puts each key it makes into
 * that store under the alias of its KeyGenParameterSpec. FreshProcessRunner installs it
 * before each test's Application starts, as the app's threads make their keys from then on.
 */
public final class DeviceKeyStore extends Provider {

    /**
     * Every generator and store made from this class shares this one map. It is synchronized
     * because several app threads may create and read keys. Its insertion order fixes the order in
     * which engineAliases lists the aliases.
     */
    static final Map<String, Key> KEYS = Collections.synchronizedMap(new LinkedHashMap<>());

    DeviceKeyStore() {
        // The name must match the string the app passes to KeyStore.getInstance and
        // KeyGenerator.getInstance.
        super("AndroidKeyStore", "1.0", "in-memory device key store");
        // Each "Type.Algorithm" entry maps to a class name that JCA builds by reflection, which is
        // why the nested classes are public and have no-argument constructors.
        put("KeyStore.AndroidKeyStore", Store.class.getName());
        put("KeyGenerator.AES", AesGenerator.class.getName());
    }

    /**
     * Puts the key store of this sandbox in place of another sandbox's, whose keys the app of an
     * earlier test class made; the keys of this sandbox stay.
     */
    static void install() {
        // Each sandbox defines its own DeviceKeyStore class, so a provider left by another sandbox
        // fails this instanceof test. It is removed first because addProvider does nothing while a
        // provider of the same name is installed.
        if (!(Security.getProvider("AndroidKeyStore") instanceof DeviceKeyStore)) {
            Security.removeProvider("AndroidKeyStore");
            Security.addProvider(new DeviceKeyStore());
        }
    }

    public static final class AesGenerator extends KeyGeneratorSpi {
        private String alias;
        /**
         * A size of 256 bits gives 32 random key bytes when no init call sets a size.
         */
        private int size = 256;
        private SecureRandom random = new SecureRandom();

        @Override
        protected void engineInit(SecureRandom random) {
            this.random = random;
        }

        @Override
        protected void engineInit(AlgorithmParameterSpec params, SecureRandom random)
                throws InvalidAlgorithmParameterException {
            if (!(params instanceof KeyGenParameterSpec)) {
                throw new InvalidAlgorithmParameterException("KeyGenParameterSpec expected");
            }
            KeyGenParameterSpec spec = (KeyGenParameterSpec) params;
            alias = spec.getKeystoreAlias();
            // A size not above zero means the spec left it unset, so the earlier size stays.
            if (spec.getKeySize() > 0) {
                size = spec.getKeySize();
            }
            // A null source keeps the SecureRandom this generator already holds.
            if (random != null) {
                this.random = random;
            }
        }

        @Override
        protected void engineInit(int keysize, SecureRandom random) {
            size = keysize;
        }

        @Override
        protected SecretKey engineGenerateKey() {
            // The size in bits becomes bytes; for example, 128 bits gives a 16-byte key.
            byte[] bytes = new byte[size / 8];
            random.nextBytes(bytes);
            SecretKey key = new SecretKeySpec(bytes, "AES");
            // A generator initialised only by size has no alias, so its key is returned but not
            // stored.
            if (alias != null) {
                KEYS.put(alias, key);
            }
            return key;
        }
    }

    public static final class Store extends KeyStoreSpi {
        @Override
        public Key engineGetKey(String alias, char[] password) {
            return KEYS.get(alias);
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            // Only secret keys are held here, so no alias ever has certificates.
            return null;
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            return null;
        }

        @Override
        public Date engineGetCreationDate(String alias) {
            // No time is recorded when a key is stored, so any alias that is held reports the
            // current moment.
            return KEYS.containsKey(alias) ? new Date() : null;
        }

        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            KEYS.put(alias, key);
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineDeleteEntry(String alias) {
            KEYS.remove(alias);
        }

        @Override
        public Enumeration<String> engineAliases() {
            return Collections.enumeration(KEYS.keySet());
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            return KEYS.containsKey(alias);
        }

        @Override
        public int engineSize() {
            return KEYS.size();
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            return KEYS.containsKey(alias);
        }

        @Override
        public boolean engineIsCertificateEntry(String alias) {
            return false;
        }

        @Override
        public String engineGetCertificateAlias(Certificate cert) {
            return null;
        }

        /**
         * Keys live only in KEYS, so storing to a stream writes nothing.
         */
        @Override
        public void engineStore(OutputStream stream, char[] password) {
        }

        /**
         * KeyStore.load(null) must succeed before any lookup, and there is nothing to read in.
         */
        @Override
        public void engineLoad(InputStream stream, char[] password) {
        }
    }
}
