/*
 * Defines object identifiers for NIST hash, HMAC, AES and signature algorithms as constants, each
 * built by appending one arc to a parent identifier. Interface fields are implicitly public,
 * static and final. Each initializer uses a constant declared above it, so parents must stay above
 * their children.
 */
package crypto.oid;

import org.spongycastle.asn1.ASN1ObjectIdentifier;

public interface NistOids
{
   /**
    * Root arc from which every other constant here is derived.
    */
   ASN1ObjectIdentifier nistAlgorithm = new ASN1ObjectIdentifier("2.16.840.1.101.3.4");

    /**
     * branch appends an arc, so this is 2.16.840.1.101.3.4.2 and sha256 below is
     * 2.16.840.1.101.3.4.2.1.
     */
    ASN1ObjectIdentifier hashAlgorithm = nistAlgorithm.branch("2");

    ASN1ObjectIdentifier sha256 = hashAlgorithm.branch("1");
    ASN1ObjectIdentifier sha384 = hashAlgorithm.branch("2");
    ASN1ObjectIdentifier sha512 = hashAlgorithm.branch("3");
    ASN1ObjectIdentifier sha224 = hashAlgorithm.branch("4");
    ASN1ObjectIdentifier sha512_224 =  hashAlgorithm.branch("5");
    ASN1ObjectIdentifier sha512_256 = hashAlgorithm.branch("6");

    /**
     * SHA-3 and SHAKE digests continue the same hash arc at 7 to 12.
     */
    ASN1ObjectIdentifier sha3_224 = hashAlgorithm.branch("7");
    ASN1ObjectIdentifier sha3_256 = hashAlgorithm.branch("8");
    ASN1ObjectIdentifier sha3_384 = hashAlgorithm.branch("9");
    ASN1ObjectIdentifier sha3_512 = hashAlgorithm.branch("10");
    ASN1ObjectIdentifier shake128 = hashAlgorithm.branch("11");
    ASN1ObjectIdentifier shake256 = hashAlgorithm.branch("12");

    /**
     * HMAC identifiers with SHA-3 digests also sit under the hash arc, at 13 to 16.
     */
    ASN1ObjectIdentifier hmacSha3_224 = hashAlgorithm.branch("13");
    ASN1ObjectIdentifier hmacSha3_256 = hashAlgorithm.branch("14");
    ASN1ObjectIdentifier hmacSha3_384 = hashAlgorithm.branch("15");
    ASN1ObjectIdentifier hmacSha3_512 = hashAlgorithm.branch("16");

    /**
     * AES identifiers sit at arc 1 under the root, with the 128, 192 and 256 key sizes numbered in
     * blocks of twenty.
     */
    ASN1ObjectIdentifier aesAlgorithm = nistAlgorithm.branch("1");

    ASN1ObjectIdentifier aes128Ecb = aesAlgorithm.branch("1");
    ASN1ObjectIdentifier aes128Cbc = aesAlgorithm.branch("2");
    ASN1ObjectIdentifier aes128Ofb = aesAlgorithm.branch("3");
    ASN1ObjectIdentifier aes128Cfb = aesAlgorithm.branch("4");
    ASN1ObjectIdentifier aes128Wrap = aesAlgorithm.branch("5");
    ASN1ObjectIdentifier aes128Gcm = aesAlgorithm.branch("6");
    ASN1ObjectIdentifier aes128Ccm = aesAlgorithm.branch("7");
    ASN1ObjectIdentifier aes128WrapPad = aesAlgorithm.branch("8");

    /**
     * The 192-bit block repeats the eight 128-bit modes in the same order with 20 added. For
     * example, Cbc is 2 for 128, 22 here and 42 for 256.
     */
    ASN1ObjectIdentifier aes192Ecb = aesAlgorithm.branch("21");
    ASN1ObjectIdentifier aes192Cbc = aesAlgorithm.branch("22");
    ASN1ObjectIdentifier aes192Ofb = aesAlgorithm.branch("23");
    ASN1ObjectIdentifier aes192Cfb = aesAlgorithm.branch("24");
    ASN1ObjectIdentifier aes192Wrap = aesAlgorithm.branch("25");
    ASN1ObjectIdentifier aes192Gcm = aesAlgorithm.branch("26");
    ASN1ObjectIdentifier aes192Ccm = aesAlgorithm.branch("27");
    ASN1ObjectIdentifier aes192WrapPad = aesAlgorithm.branch("28");

    ASN1ObjectIdentifier aes256Ecb = aesAlgorithm.branch("41");
    ASN1ObjectIdentifier aes256Cbc = aesAlgorithm.branch("42");
    ASN1ObjectIdentifier aes256Ofb = aesAlgorithm.branch("43");
    ASN1ObjectIdentifier aes256Cfb = aesAlgorithm.branch("44");
    ASN1ObjectIdentifier aes256Wrap = aesAlgorithm.branch("45");
    ASN1ObjectIdentifier aes256Gcm = aesAlgorithm.branch("46");
    ASN1ObjectIdentifier aes256Ccm = aesAlgorithm.branch("47");
    ASN1ObjectIdentifier aes256WrapPad = aesAlgorithm.branch("48");

    /**
     * Signature algorithm arc, 2.16.840.1.101.3.4.3.
     */
    ASN1ObjectIdentifier sigAlgorithmArc = nistAlgorithm.branch("3");

    /**
     * A second name for the same identifier object, not a new branch.
     */
    ASN1ObjectIdentifier signatureAlgorithms = sigAlgorithmArc;

    /**
     * DSA with SHA-2 digests takes 1 to 4, and DSA with SHA-3 digests takes 5 to 8.
     */
    ASN1ObjectIdentifier dsaWithSha224 = signatureAlgorithms.branch("1");
    ASN1ObjectIdentifier dsaWithSha256 = signatureAlgorithms.branch("2");
    ASN1ObjectIdentifier dsaWithSha384 = signatureAlgorithms.branch("3");
    ASN1ObjectIdentifier dsaWithSha512 = signatureAlgorithms.branch("4");

    ASN1ObjectIdentifier dsaWithSha3_224 = signatureAlgorithms.branch("5");
    ASN1ObjectIdentifier dsaWithSha3_256 = signatureAlgorithms.branch("6");
    ASN1ObjectIdentifier dsaWithSha3_384 = signatureAlgorithms.branch("7");
    ASN1ObjectIdentifier dsaWithSha3_512 = signatureAlgorithms.branch("8");

    /**
     * ECDSA with SHA-3 digests takes 9 to 12.
     */
    ASN1ObjectIdentifier ecdsaWithSha3_224 = signatureAlgorithms.branch("9");
    ASN1ObjectIdentifier ecdsaWithSha3_256 = signatureAlgorithms.branch("10");
    ASN1ObjectIdentifier ecdsaWithSha3_384 = signatureAlgorithms.branch("11");
    ASN1ObjectIdentifier ecdsaWithSha3_512 = signatureAlgorithms.branch("12");

    /**
     * 13 to 16 close the signature arc, one per SHA-3 digest size.
     */
    ASN1ObjectIdentifier hashSigSha3_224 = signatureAlgorithms.branch("13");
    ASN1ObjectIdentifier hashSigSha3_256 = signatureAlgorithms.branch("14");
    ASN1ObjectIdentifier hashSigSha3_384 = signatureAlgorithms.branch("15");
    ASN1ObjectIdentifier hashSigSha3_512 = signatureAlgorithms.branch("16");
}
