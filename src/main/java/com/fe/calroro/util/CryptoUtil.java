package com.fe.calroro.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES for the stored preferences and the encrypted request payloads. The cipher key and IV are
 * derived from the given key material by SHA-256, so the same material and input always give the
 * same output (the preference code looks entries up by their encrypted key). The flag selects the
 * older scheme, AES/ECB, which stored values written with that flag still use.
 */
public class CryptoUtil {

    public static byte[] encrypt(byte[] keyMaterial, byte[] data, boolean old) throws Exception {
        return cipher(Cipher.ENCRYPT_MODE, keyMaterial, old).doFinal(data);
    }

    public static byte[] decrypt(byte[] keyMaterial, byte[] data, boolean old) throws Exception {
        return cipher(Cipher.DECRYPT_MODE, keyMaterial, old).doFinal(data);
    }

    /** Encrypts UTF-8 text and gives it as Base64 (NO_WRAP). */
    public static String encrypt(String aesKey, String content) throws Exception {
        byte[] result = encrypt(aesKey.getBytes(StandardCharsets.UTF_8), content.getBytes(StandardCharsets.UTF_8), false);
        return Base64.encodeToString(result, Base64.NO_WRAP);
    }

    /** Reverses {@link #encrypt(String, String)}. */
    public static String decrypt(String aesKey, String content) throws Exception {
        byte[] result = decrypt(aesKey.getBytes(StandardCharsets.UTF_8), Base64.decode(content, Base64.NO_WRAP), false);
        return new String(result, StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode, byte[] keyMaterial, boolean old) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(keyMaterial);
        SecretKeySpec key = new SecretKeySpec(Arrays.copyOfRange(digest, 0, 16), "AES");
        if (old) {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, key);
            return cipher;
        }
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, key, new IvParameterSpec(Arrays.copyOfRange(digest, 16, 32)));
        return cipher;
    }
}
