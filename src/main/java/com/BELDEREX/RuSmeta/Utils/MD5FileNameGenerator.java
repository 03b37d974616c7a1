/*
 * Names Universal Image Loader cache files. Remote URIs become their MD5 hash written in base 36,
 * while URIs starting with "file:/" keep their own file name through Utility.getFileName.
 */
package com.BELDEREX.RuSmeta.Utils;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.utils.L;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5FileNameGenerator implements FileNameGenerator {

    private static final String HASH_ALGORITHM = "MD5";
    private static final int RADIX = 10 + 26; // 10 digits + 26 letters

    @Override
    public String generate(String imageUri) {
        if (!imageUri.startsWith("file:/")) {
            byte[] md5 = getMD5(imageUri.getBytes());
            // BigInteger reads the 16 hash bytes as a signed number, and abs() removes a possible
            // minus sign. toString(36) then uses only 0-9 and a-z, which gives a short name that
            // is safe in a file system.
            BigInteger bi = new BigInteger(md5).abs();
            return bi.toString(RADIX);
        } else {
            return Utility.getFileName(imageUri);
        }
    }

    /**
     * If MD5 is unavailable, the error is logged and null is returned, and new BigInteger(null) in
     * generate then throws NullPointerException.
     */
    private byte[] getMD5(byte[] data) {
        byte[] hash = null;
        try {
            MessageDigest digest = MessageDigest.getInstance(HASH_ALGORITHM);
            digest.update(data);
            hash = digest.digest();
        } catch (NoSuchAlgorithmException e) {
            L.e(e);
        }
        return hash;
    }
}
