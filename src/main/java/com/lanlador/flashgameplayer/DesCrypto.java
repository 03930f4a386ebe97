/*
 * Encrypts and decrypts strings with single DES in ECB mode with PKCS5 padding under a fixed
 * eight-byte key, and carries the ciphertext as Base64 text through Base64Util. Each call builds a
 * fresh Cipher, so the two methods share no cipher state.
 */
package com.lanlador.flashgameplayer;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES for the text the app stores: UTF-8 text, encrypted under the app's own key, in Base64.
 */
public final class DesCrypto {

    private static final byte[] KEY = {0x32, 0x00, 0x08, 0x1f, 0x1C, 0x28, 0x76, 0x4C};

    public static String encryptBasedDes(String data) {
        try {
            // Any failure, including a null data, is rethrown as an unchecked
            // IllegalStateException.
            return Base64Util.encode(cipher(Cipher.ENCRYPT_MODE).doFinal(data.getBytes("UTF-8")));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Text that cannot be decrypted under this key reads as "".
     */
    public static String decryptBasedDes(String data) {
        try {
            // Bad Base64, a byte count that is not a multiple of eight, or bad padding all end in
            // the catch; for example, four decoded bytes read as "".
            return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64Util.decode(data, 0)), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static Cipher cipher(int mode) throws Exception {
        // A new Cipher is initialised for one mode on every call, so nothing carries over from an
        // earlier call.
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(KEY)));
        return cipher;
    }
}
