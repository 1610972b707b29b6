/*
 * Wraps AESBase encryption and decryption so callers get null instead of an exception. Both
 * methods return null when the data or key is null, and also when the AESBase call throws, in
 * which case the stack trace is printed first.
 */
package com.meltezo.model.net.encrypt;

/**
 * desc：AES 加密、解密
 */
public class AESCoder {


    /**
     * 加密
     *
     * @param data 明文
     * @param key  密钥
     */
    public static byte[] encoder(byte[] data, byte[] key) {
        // This stays null unless AESBase returns normally.
        byte[] encoded = null;
        if (data != null && key != null) {
            try {
                encoded = AESBase.encrypt(data, key);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return encoded;

    }

    /**
     * 解密
     *
     * @param data 密文
     * @param key  密钥
     */
    public static byte[] decoder(byte[] data, byte[] key) {
        byte[] decoder = null;
        if (data != null && key != null) {
            try {
                decoder = AESBase.decrypt(data, key);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return decoder;

    }
}
