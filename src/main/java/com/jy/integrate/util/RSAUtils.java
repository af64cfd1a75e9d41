/*
 * Builds an RSA public key on every call from the Base64 X.509 text held in SDKJY's parameters,
 * encrypts the UTF-8 bytes with PKCS#1 padding and returns Base64.
 */
package com.jy.integrate.util;

import android.util.Base64;

import com.jy.integrate.api.SDKJY;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAUtils {

    /**
     * 用配置中服务端的RSA公钥（rsaPublicKey）加密，返回Base64；加密失败返回空串
     */
    public static String rsaEncode(String content) {
        if (null == content) {
            return "";
        }
        try {
            byte[] key = Base64.decode(SDKJY.getInstance().getSDKParams().getValue("rsaPublicKey"), Base64.DEFAULT);
            PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(key));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // PKCS#1 padding caps the plaintext at the key size minus 11 bytes, for example 245
            // bytes for a 2048-bit key; longer content throws and yields an empty string. NO_WRAP
            // keeps the output on one line.
            return Base64.encodeToString(cipher.doFinal(content.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            LogUtil.e("rsaEncode: " + e);
            return "";
        }
    }
}
