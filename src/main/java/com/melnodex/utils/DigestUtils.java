/*
 * Computes MD5 hex digests of strings.
 */
package com.melnodex.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 摘要工具
 */
public class DigestUtils {

    /** 字符串UTF-8编码的MD5，32位小写十六进制 */
    public static String md5Hex(String data) {
        try {
            // String.valueOf makes a null input hash the four characters "null" instead of
            // throwing.
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(data).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02x keeps leading zeros, so a byte of 0x0a gives "0a" and a negative byte
                // prints as its unsigned value, -1 giving "ff"; the 16 digest bytes therefore
                // always make 32 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
