/*
 * Encrypts short strings with a built-in RSA public key and returns Base64 text for sending.
 */
package com.jy.integrate.util;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA 公钥加密，服务器用私钥解密（例如支付回调地址 notifyUrl）。
 */
public class RSAUtils {

    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDgJM+JS8SBCIeDX10OK2/92XFh5IJJ19843Vk1lhs1JctDHibpHsRRoBIJK6mK/YFzMmdhY2EsTrAryrRLfW6i2yhkSIz1CYYAjoYk+T65U3GVKr0KNZ2/9yz1bse5tWlJ7bOU5iB5IzlzmZMb2JsgZnQZU/GPnv8pLhnebPhcDQIDAQAB";

    /**
     * Returns Base64 of the RSA/PKCS#1 encrypted UTF-8 text, null for null, and null when encryption
     * fails.
     */
    public static String rsaEncode(String data) {
        if (data == null) {
            return null;
        }
        try {
            // The key is parsed again on every call; nothing is kept between calls.
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(PUBLIC_KEY, Base64.DEFAULT)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // PKCS#1 padding limits the plaintext to the key size minus 11 bytes, so longer text
            // makes doFinal throw and the method returns null. NO_WRAP keeps the output on one
            // line for form fields.
            return Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtil.e("rsaEncode failed: " + e);
            return null;
        }
    }
}
