/*
 * Replaces the JCA provider named "AndroidKeyStore" with one whose key store, AES key generator
 * and RSA key-pair generator share two static in-memory maps keyed by alias. The generators take
 * the alias from the KeyGenParameterSpec given at init and record each new key under it. Store
 * reads keys back, returning secret keys as entries and public keys wrapped as minimal
 * certificates. install must run before the app asks for the provider. Keys stay in the maps for
 * as long as this class stays loaded, which spans tests in the same sandbox.
 */
package com.fe.calroro.member;

import android.security.keystore.KeyGenParameterSpec;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.KeyStore;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * The device's "AndroidKeyStore", which Robolectric lacks: AES keys and RSA key pairs made and kept in memory, so the app's
 * token store can encrypt and read back the signed-in member's token.
 */
public final class HostKeyStore {

    /**
     * Maps each alias to an AES secret key or an RSA private key; the alias listing, size and
     * contains checks count only this map.
     */
    static final Map<String, Key> KEYS = new ConcurrentHashMap<>();
    /** The public half of each RSA pair, kept as the certificate the key store gives for its alias. */
    static final Map<String, PublicKey> PUBLIC = new ConcurrentHashMap<>();

    /**
     * Only static members are used, so no instance is ever needed.
     */
    private HostKeyStore() {}

    public static void install() {
        // Each Robolectric sandbox loads its own copy of this class (and of the android key specs it reads): keep the current one's.
        Provider installed = Security.getProvider("AndroidKeyStore");
        // Returns early when the registered provider came from this class's own loader; a provider
        // from another sandbox's loader is replaced instead.
        if (installed != null && installed.getClass().getClassLoader() == HostKeyStore.class.getClassLoader()) return;
        // Removing a provider name that is not registered does nothing, so the first install also
        // passes through here.
        Security.removeProvider("AndroidKeyStore");
        // The Provider constructor is protected, which is why an empty anonymous subclass is used.
        Provider provider = new Provider("AndroidKeyStore", "1.0", "keys in memory") {};
        // Each "Type.Algorithm" entry names a class that the JCA creates by reflection, so the SPI
        // classes must be public with no-argument constructors.
        provider.put("KeyStore.AndroidKeyStore", Store.class.getName());
        provider.put("KeyGenerator.AES", AesGenerator.class.getName());
        provider.put("KeyPairGenerator.RSA", RsaGenerator.class.getName());
        // addProvider appends at the lowest priority; the app still reaches this provider because
        // it asks for "AndroidKeyStore" by name.
        Security.addProvider(provider);
    }

    /**
     * Loading and storing do nothing, so KeyStore.load(null) succeeds and no key ever leaves
     * memory.
     */
    public static class Store extends KeyStoreSpi {
        @Override public Key engineGetKey(String alias, char[] password) { return KEYS.get(alias); }
        @Override public KeyStore.Entry engineGetEntry(String alias, KeyStore.ProtectionParameter p) {
            Key key = KEYS.get(alias);
            // Only secret keys come back as entries; for an RSA alias this returns null, and
            // callers reach that pair through engineGetKey and engineGetCertificate.
            return key instanceof SecretKey ? new KeyStore.SecretKeyEntry((SecretKey) key) : null;
        }
        @Override public Certificate[] engineGetCertificateChain(String alias) { return null; }
        @Override public Certificate engineGetCertificate(String alias) {
            PublicKey key = PUBLIC.get(alias);
            // The certificate only carries the generated public key; its encoding is the key's own
            // encoding.
            return key == null ? null : new Certificate("X.509") {
                @Override public byte[] getEncoded() { return key.getEncoded(); }
                @Override public void verify(PublicKey k) {}
                @Override public void verify(PublicKey k, String provider) {}
                @Override public String toString() { return "certificate of " + alias; }
                @Override public PublicKey getPublicKey() { return key; }
            };
        }
        /**
         * Reports the time of the call, not the time the key was made.
         */
        @Override public Date engineGetCreationDate(String alias) { return new Date(); }
        /**
         * Only the key is kept, so a key set this way has no certificate unless it was generated
         * here.
         */
        @Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) { KEYS.put(alias, key); }
        @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {}
        @Override public void engineSetCertificateEntry(String alias, Certificate cert) {}
        /**
         * Deleting an alias drops both halves of its pair.
         */
        @Override public void engineDeleteEntry(String alias) { KEYS.remove(alias); PUBLIC.remove(alias); }
        @Override public Enumeration<String> engineAliases() { return Collections.enumeration(KEYS.keySet()); }
        @Override public boolean engineContainsAlias(String alias) { return KEYS.containsKey(alias); }
        @Override public int engineSize() { return KEYS.size(); }
        @Override public boolean engineIsKeyEntry(String alias) { return KEYS.containsKey(alias); }
        @Override public boolean engineIsCertificateEntry(String alias) { return false; }
        @Override public String engineGetCertificateAlias(Certificate cert) { return null; }
        @Override public void engineStore(OutputStream stream, char[] password) {}
        @Override public void engineLoad(InputStream stream, char[] password) {}
    }

    /**
     * Defaults to 256-bit keys when only a SecureRandom is given.
     */
    public static class AesGenerator extends KeyGeneratorSpi {
        private String alias;
        private int size = 256;

        @Override protected void engineInit(SecureRandom random) {}
        @Override protected void engineInit(int keySize, SecureRandom random) { size = keySize; }
        @Override protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) {
            // Any spec that is not a KeyGenParameterSpec fails with a ClassCastException.
            KeyGenParameterSpec spec = (KeyGenParameterSpec) params;
            alias = spec.getKeystoreAlias();
            // KeyGenParameterSpec reports -1 for an unset size, which keeps the current size.
            if (spec.getKeySize() > 0) size = spec.getKeySize();
        }
        @Override protected SecretKey engineGenerateKey() {
            // The size is in bits, so 256 gives 32 random bytes and 128 gives 16.
            byte[] bytes = new byte[size / 8];
            new SecureRandom().nextBytes(bytes);
            SecretKey key = new SecretKeySpec(bytes, "AES");
            // A generator set up by size alone has no alias, so its key is returned but never
            // stored.
            if (alias != null) KEYS.put(alias, key);
            return key;
        }
    }

    /**
     * Defaults to 2048-bit pairs, and follows the same alias rules as AesGenerator.
     */
    public static class RsaGenerator extends KeyPairGeneratorSpi {
        private String alias;
        private int size = 2048;

        @Override public void initialize(int keySize, SecureRandom random) { size = keySize; }
        @Override public void initialize(AlgorithmParameterSpec params, SecureRandom random) {
            KeyGenParameterSpec spec = (KeyGenParameterSpec) params;
            alias = spec.getKeystoreAlias();
            if (spec.getKeySize() > 0) size = spec.getKeySize();
        }
        @Override public KeyPair generateKeyPair() {
            try {
                // Generation is handed to the JDK's SunRsaSign provider by name, so the request
                // does not resolve back to this class.
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", "SunRsaSign");
                generator.initialize(size);
                KeyPair pair = generator.generateKeyPair();
                if (alias != null) {
                    KEYS.put(alias, pair.getPrivate());
                    PUBLIC.put(alias, pair.getPublic());
                }
                return pair;
            } catch (GeneralSecurityException e) {
                // Wraps checked failures, such as a missing provider, in an unchecked exception.
                throw new IllegalStateException(e);
            }
        }
    }
}
