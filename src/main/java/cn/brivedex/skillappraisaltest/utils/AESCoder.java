/*
 * Symmetric encrypt and decrypt helpers over byte arrays that share one layout, with the IV stored
 * in front of the cipher text. The key is passed in by the caller; getDefaultKey hands out a copy
 * of the built-in one.
 */
package cn.brivedex.skillappraisaltest.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128 in CBC mode with PKCS#5 padding. The encrypted form is a random 16-byte IV followed by
 * the cipher text.
 */
public class AESCoder {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    /**
     * 16 bytes is the AES block size, which CBC needs as the IV length.
     */
    private static final int IV_LENGTH = 16;
    private static final byte[] DEFAULT_KEY = {
            0x3E, 0x2C, 0x0D, 0x5d, 0x38, 0x10, 0x5d, 0x37, 0x00, 0x58, 0x72, 0x4c, 0x2A, 0x1B, 0x69, 0x23
    };

    /**
     * Returns a clone, so a caller that changes its array cannot change the key used elsewhere.
     */
    public static byte[] getDefaultKey() {
        return DEFAULT_KEY.clone();
    }

    public static byte[] encrypt(File file, byte[] key) throws IOException, GeneralSecurityException {
        return encrypt(readFile(file), key);
    }

    public static byte[] encrypt(byte[] data, byte[] key) throws GeneralSecurityException {
        byte[] iv = new byte[IV_LENGTH];
        // A fresh random IV on each call makes two encryptions of the same data differ.
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // A 16-byte key gives AES-128; a key of any other length than 16, 24 or 32 bytes makes
        // init throw.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(data);
        // Padding always adds 1 to 16 bytes: 100 bytes of input become 112, so the result is 16 +
        // 112 = 128 bytes; empty input gives 32.
        byte[] out = Arrays.copyOf(iv, IV_LENGTH + encrypted.length);
        System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
        return out;
    }

    public static byte[] decrypt(byte[] data, byte[] key) throws GeneralSecurityException {
        // Anything shorter than the IV is rejected here; an input of exactly 16 bytes passes, and
        // the cipher then throws because the cipher text is empty.
        if (data.length < IV_LENGTH) {
            throw new GeneralSecurityException("too short to be encrypted");
        }
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(data, 0, IV_LENGTH));
        return cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
    }

    /**
     * Sizes the buffer from file.length() and loops because a single read may return fewer bytes
     * than asked.
     */
    static byte[] readFile(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) throw new IOException("file shrank while read: " + file);
                read += n;
            }
            return data;
        }
    }
}
