/*
 * Password-based AES helpers. encrypt and decrypt share one text format, salt]iv]ciphertext, with
 * each part in Base64 without line breaks, and both derive the key from the password and that salt
 * through deriveKey. decryptBlock stands apart: it takes a raw key, uses no padding and uses a
 * fixed IV.
 */
package app.crypto;

import android.os.Build;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesCrypto {
    private static final String KEY_ALGORITHM;
    private static SecureRandom random;

    static {
        // The key-derivation name depends on the SDK level; the And8bit variant uses only the low
        // 8 bits of each password char.
        KEY_ALGORITHM = Build.VERSION.SDK_INT > 18 ? "PBKDF2WithHmacSHA1And8bit" : "PBKDF2WithHmacSHA1";
        random = new SecureRandom();
    }

    public static String encrypt(String password, String plainText) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] salt = new byte[16];
        random.nextBytes(salt);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The IV is one cipher block, 16 bytes for AES, and like the 16-byte salt it is fresh
        // random bytes on each call, so encrypting the same text twice gives different output.
        byte[] iv = new byte[cipher.getBlockSize()];
        random.nextBytes(iv);
        IvParameterSpec ivParams = new IvParameterSpec(iv);
        SecretKey key = deriveKey(password, salt);
        // Mode 1 is Cipher.ENCRYPT_MODE; PKCS5 padding rounds the ciphertext up to the next
        // multiple of 16, so 5 bytes give 16 and 16 bytes give 32.
        cipher.init(1, key, ivParams);
        byte[] encrypted = cipher.doFinal(plainText.getBytes("UTF-8"));
        return String.format("%s]%s]%s", Base64.encodeToString(salt, 2), Base64.encodeToString(iv, 2), Base64.encodeToString(encrypted, 2));
    }

    public static String decrypt(String password, String cipherData) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // Base64 never produces ']', so the split yields the three parts that encrypt wrote; input
        // with fewer parts throws ArrayIndexOutOfBoundsException.
        String[] cipherParts = cipherData.split("]");
        byte[] salt = Base64.decode(cipherParts[0], 2);
        byte[] iv = Base64.decode(cipherParts[1], 2);
        byte[] encrypted = Base64.decode(cipherParts[2], 2);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        IvParameterSpec ivParams = new IvParameterSpec(iv);
        SecretKey key = deriveKey(password, salt);
        cipher.init(2, key, ivParams);
        byte[] plainText = cipher.doFinal(encrypted);
        return new String(plainText, "UTF-8");
    }

    public static byte[] decryptBlock(byte[] key, byte[] cipher) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        IvParameterSpec ivParams = new IvParameterSpec("fedcba9876543210".getBytes());
        SecretKeySpec skey = new SecretKeySpec(key, "AES");
        // With NoPadding the input length must be a multiple of 16 and the key 16, 24 or 32 bytes
        // long, or init or doFinal throws.
        Cipher cipher2 = Cipher.getInstance("AES/CBC/NoPadding");
        cipher2.init(Cipher.DECRYPT_MODE, skey, ivParams);
        return cipher2.doFinal(cipher);
    }

    private static SecretKey deriveKey(String password, byte[] salt) throws NoSuchAlgorithmException, InvalidKeySpecException {
        // 1000 iterations producing 128 bits give an AES-128 key; the same salt and settings must
        // be used to decrypt.
        KeySpec keyspec = new PBEKeySpec(password.toCharArray(), salt, 1000, 128);
        SecretKeyFactory keyfactory = SecretKeyFactory.getInstance(KEY_ALGORITHM);
        byte[] keybytes = keyfactory.generateSecret(keyspec).getEncoded();
        return new SecretKeySpec(keybytes, "AES");
    }
}
