/*
 * Encrypts and decrypts strings with a DES key built from a string. encode turns UTF-8 text into
 * cipher bytes and then into URL-safe Base64 without line wraps; decode undoes these steps in
 * reverse order. Both return an empty string for empty input and for any failure, so an empty
 * result does not tell the caller which of these happened.
 */
package com.meltezo.model.net.encrypt;

import android.util.Base64;

import com.meltezo.commonutil.StringUtil;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DESCoder {
    private static final String ENCODING = "UTF-8";

    public static String encode(String str, String key) {
        if (StringUtil.isEmpty(str))
            return "";

        try {
            // The Base64 flags must match the ones in decode; otherwise the URL-safe '-' and '_'
            // characters would not decode back to the same bytes.
            return Base64.encodeToString(desEncode(str.getBytes(ENCODING),
                    key), Base64.NO_WRAP | Base64.URL_SAFE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String decode(String str, String key) {
        if (StringUtil.isEmpty(str))
            return "";

        try {
            byte[] encodeByte = Base64.decode(str, Base64.NO_WRAP
                    | Base64.URL_SAFE);
            byte[] decoder = desDecode(encodeByte, key);
            // The plaintext is rebuilt with the same UTF-8 charset that encode used.
            return new String(decoder, ENCODING);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 加密方法
     */
    private static byte[] desEncode(byte[] byteSource, String keyStr)
            throws Exception {
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        // DESKeySpec reads only the first 8 key bytes and throws if there are fewer than 8, which
        // encode and decode turn into an empty result.
        byte rawKeyData[] = keyStr.getBytes();
        DESKeySpec dks = new DESKeySpec(rawKeyData);
        Key key = keyFactory.generateSecret(dks);
        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        byte[] result = cipher.doFinal(byteSource);
        return result;
    }

    /**
     * 解密方法
     */
    private static byte[] desDecode(byte[] byteSource, String keyStr)
            throws Exception {
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        byte rawKeyData[] = keyStr.getBytes();
        DESKeySpec dks = new DESKeySpec(rawKeyData);
        Key key = keyFactory.generateSecret(dks);
        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(Cipher.DECRYPT_MODE, key);
        byte[] result = cipher.doFinal(byteSource);
        return result;
    }
}
