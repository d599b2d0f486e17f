/*
 * Decrypts Base64 text with AES, either with a key alone or with a key plus an IV in CBC mode.
 * Both use the UTF-8 bytes of the key string directly as the AES key, so it must encode to 16, 24
 * or 32 bytes, and the IV string must encode to 16 bytes. Both throw on a wrong key, bad padding
 * or bad Base64.
 */
package com.beldetec.zhishitong.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

class AESUtils {
    /**
     * AES/ECB/PKCS5Padding
     *
     * @param secret    密钥
     * @param secretStr 被加密的字符串
     * @return 解密后的字符串
     */
    public static String decrypt(String secret, String secretStr) throws Exception {
        byte[] bytes = secret.getBytes(StandardCharsets.UTF_8);
        SecretKeySpec key = new SecretKeySpec(bytes, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, key);
        byte[] secretStrBytes = cipher.doFinal(Base64.decode(secretStr, Base64.DEFAULT));
        // Decodes the plaintext with the platform default charset, unlike the CBC variant, which
        // names UTF-8.
        return new String(secretStrBytes);
    }

    /**
     * AES/CBC/PKCS5Padding
     *
     * @param secret    密钥
     * @param vi        偏移量
     * @param secretStr 被加密的字符串
     * @return 解密后的字符串
     */
    public static String decrypt(String secret, String vi, String secretStr) throws Exception {
        SecretKeySpec key = new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "AES");
        IvParameterSpec ivParameterSpec = new IvParameterSpec(vi.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key, ivParameterSpec);
        byte[] secretStrBytes = cipher.doFinal(Base64.decode(secretStr, Base64.DEFAULT));
        return new String(secretStrBytes, StandardCharsets.UTF_8);
    }
}
