/*
 * Hashes a string to hex text; Utils.getSerectKey uses it for request signatures.
 */
package com.ixvenor.xcfc.generic;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要工具。
 */
public class MD5Utils {

    /**
     * 字符串按 UTF-8 取 MD5，返回 32 位小写十六进制。
     */
    public static String MD5Encode(String origin) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(origin.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Each byte gives two hex digits, high nibble first, and masking with 0xf undoes
                // sign extension: byte 0xAB (-85) gives 'a' then 'b'. Leading zeros are kept, so
                // digits never go missing.
                sb.append(Character.forDigit((b >> 4) & 0xf, 16));
                sb.append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Wrapped as an unchecked exception, so callers need not catch it.
            throw new IllegalStateException(e);
        }
    }

}
