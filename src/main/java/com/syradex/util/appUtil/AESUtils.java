/*
 * Encrypts and decrypts text with AES in ECB mode with PKCS5 padding. Both public methods first
 * turn the key string into a fixed 16-byte AES-128 key. Encryption takes the UTF-8 plaintext
 * through the cipher, Base64-encodes the result and returns it as a string. Decryption runs the
 * same steps in reverse order.
 */
package com.syradex.util.appUtil;

import android.util.Base64;

import java.security.Provider;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AESUtils {
    public static String encrypt(String KEY, String cleartext)
            throws Exception {
        // The key bytes come from the platform default charset and are copied into 16 bytes, with
        // zeros filling any gap. For example, "abc" gives 3 key bytes followed by 13 zeros. A key
        // longer than 16 bytes is cut to its first 16 bytes, so keys that share those bytes act
        // the same.
        byte[] rawKey = new byte[16];
        for (int i = 0; i < 16; i++) {
            if(i<KEY.getBytes().length){
                rawKey[i] = KEY.getBytes()[i];
            }else{
                rawKey[i] =0;
            }
        }
        byte[] result = encrypt(cleartext.getBytes("utf-8"), rawKey);
        // Base64 output is plain ASCII, so decoding it as UTF-8 loses nothing. With Base64.DEFAULT
        // the string can contain newline characters.
        return new String(result, "UTF8");
    }

    public static String decrypt(String KEY, String encryptedText)
            throws Exception {
        byte[] rawKey = new byte[16];
        for (int i = 0; i < 16; i++) {
            if(i<KEY.getBytes().length){
                rawKey[i] = KEY.getBytes()[i];
            }else{
                rawKey[i] =0;
            }
        }
        // The input must be the Base64 text that encrypt produces with the same key. A wrong key
        // or corrupted text makes doFinal throw.
        byte[] result = decrypt(Base64.decode(encryptedText,Base64.DEFAULT), rawKey);
        return new String(result, "UTF8");
    }

    private static byte[] encrypt(byte[] cleartext, byte[] rawKey)
            throws Exception {
        byte[] res = AseE(cleartext, rawKey);
        return res;
    }

    private static byte[] decrypt(byte[] encrypted, byte[] rawKey)
            throws Exception {
        return AseD(encrypted, rawKey);
    }

    /**
     * PKCS5 padding rounds the input up to whole 16-byte blocks. A 5-byte plaintext gives 16
     * ciphertext bytes, which become 24 Base64 characters. A 16-byte plaintext gives 32 ciphertext
     * bytes.
     */
    private static byte[] AseE(byte[] clear,byte[] key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        SecretKeySpec keyspec = new SecretKeySpec(key, "AES");
        cipher.init(Cipher.ENCRYPT_MODE, keyspec);
        byte[] encrypted = cipher.doFinal(clear);
        byte[] res = Base64.encode(encrypted,Base64.DEFAULT);
        return res;
    }
    private static byte[] AseD(byte[] encryted,byte[]key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");  //算法/模式/补码方式
        SecretKeySpec keyspec = new SecretKeySpec(key, "AES");
        cipher.init(Cipher.DECRYPT_MODE, keyspec);
        byte[] decrypted = cipher.doFinal(encryted);
        return decrypted;

    }

    public static class CryptoProvider extends Provider {

        /**
         * Creates a Provider and puts parameters
         */
        public CryptoProvider() {
            super("Crypto", 1.0, "HARMONY (SHA1 digest; SecureRandom; SHA1withDSA signature)");
            put("SecureRandom.SHA1PRNG",
                    "org.apache.harmony.security.provider.crypto.SHA1PRNG_SecureRandomImpl");
            put("SecureRandom.SHA1PRNG ImplementedIn", "Software");
        }
    }
}
