/*
 * Builds a signature string for a target app key from five required parameters. It picks one of
 * the comma-separated APK signatures at random and hashes the dash-joined fields with MD5. The hex
 * digest is then wrapped in an envelope that records the chosen index, a clock-based split point
 * and the signature count, puts random salt-derived filler at that split, and ends with the MD5
 * hex of everything before it. The public hash and hex helpers are the building blocks sign uses.
 */
package com.taobao.newxp.view.handler.waketaobao;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

/**
 * function: 组装参数，并签名 * sign(String targetAppKey,Map<String, String>)
 */
public class ParamSigner {
    public static final String SDK_ID = "alimama-sdk-android";
    public static final String KEY_DEVICE_UUID = "device-uuid";
    public static final String KEY_TIMESTAMP = "timestamp";
    public static final String KEY_APP_KEY = "appKey";
    public static final String KEY_APP_SECRET = "appSecret";
    public static final String KEY_APK_SIGNATURE = "apkSignature";
    /**
     * Scale applied to Math.random() before a modulus, so each random draw is an int in 0..9999
     * that the modulus then reduces.
     */
    public static final int MAX_RANDOM = 10000;

    private static final String SEPARATOR = "-";

    /**
     * Returns a single MD5 digest of s as 32 lowercase hex characters, two per digest byte.
     */
    public static String doubleMd5Hex(String s) {
        return new String(toHex(md5Bytes(s)));
    }

    /**
     * Uses the platform default charset to turn the string into bytes before hashing.
     */
    public static byte[] md5Bytes(String s) {
        return md5(s.getBytes());
    }
    
    /**
     * Returns the 16-byte MD5 digest, or null when the MD5 algorithm is unavailable.
     */
    public static byte[] md5(byte[] bytes) {
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            return messageDigest.digest(bytes);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }
    
    /**
     * UTF-8 bytes of a fixed string that sign samples to make filler characters; stays null if the
     * encoding step throws, since that exception is swallowed.
     */
    private static byte[] SALT_BYTES = null;
    static {
        try {
            SALT_BYTES = "=\u597dasd1\u54e6231d\u4e2das\u90ced12\u56fd3ssa&731%2\u306esdan\u6765123\u975610".getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
    }
    
    /**
     * Each byte becomes two lowercase hex chars, high nibble first; masking with 0xF0 before the
     * unsigned shift keeps negative bytes in range, e.g. byte 0xA5 (-91) yields 'a' then '5'.
     */
    public static char[] toHex(byte[] data) {
        final int l = data.length;
        final char[] out = new char[l << 1];
        for (int i = 0, j = 0; i < l; i++) {
            out[j++] = HEX_DIGITS[(0xF0 & data[i]) >>> 4];
            out[j++] = HEX_DIGITS[0x0F & data[i]];
        }

        return out;
    }
    
    private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
    /**
     * Base-36 digit set used to write small integers (0..35) as single characters in the envelope.
     */
    private static final char[] ALPHANUMERIC = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i',
            'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z' };
    
    /**
     * @param params
     *            include the key-values: {@link ParamSigner#KEY_DEVICE_UUID},{@link ParamSigner#KEY_TIMESTAMP},
     *            {@link ParamSigner#KEY_APP_KEY},{@link ParamSigner#KEY_APP_SECRET},
     *            {@link ParamSigner#KEY_APK_SIGNATURE}
     */
    public static String sign(String targetAppKey, Map<String, String> params) throws Exception {
        // All five keys are mandatory; a null map or any missing value fails with a plain
        // Exception before any hashing.
        if (null == params) {
            throw new Exception("params couldn't be null.");
        }
        String uuid = params.get(KEY_DEVICE_UUID);
        String timestamp = params.get(KEY_TIMESTAMP);
        String appKey = params.get(KEY_APP_KEY);
        String appSecret = params.get(KEY_APP_SECRET);
        String apkSignature = params.get(KEY_APK_SIGNATURE);
        if (null == uuid || null == timestamp || null == appKey || null == appSecret || null == apkSignature) {
            throw new Exception("uuid, timestamp, appkey, appSecret, apkSign couldn't be null.");
        }
        // The APK signature field may hold several comma-separated values; one is picked at random
        // and its index is written into the output.
        String[] split = apkSignature.split(",");
        int split_length = split.length;
        int random = (int) ((Math.random()) * MAX_RANDOM) % (split_length);
        apkSignature = split[random];
        StringBuilder sb = new StringBuilder();
        // Digest input is appKey-appSecret-timestamp-uuid-signature-targetAppKey joined by single
        // dashes.
        sb.append(appKey).append(SEPARATOR).append(appSecret).append(SEPARATOR).append(timestamp).append(SEPARATOR).append(uuid).append(SEPARATOR);
        sb.append(apkSignature).append(SEPARATOR).append(targetAppKey);
        String ret = doubleMd5Hex(sb.toString());
        // Split point for the 32-char digest, taken from the clock and always in 4..19; a clock
        // value with millis % 16 == 9 gives rand = 13, so str0 holds the first 13 hex chars and
        // str1 the other 19.
        int rand = (int) (System.currentTimeMillis() % 16) + 4;
        String str0 = ret.substring(0, rand);
        String str1 = ret.substring(rand);
        StringBuilder sb1 = new StringBuilder();
        // The index is written as two base-36 chars: below 36 a '0' plus one digit, otherwise
        // quotient and remainder by 36, e.g. index 40 becomes '1' then '4'.
        if (random < 36) {
            sb1.append('0').append(ALPHANUMERIC[random]);
        } else {
            sb1.append(ALPHANUMERIC[random / 36]).append(ALPHANUMERIC[random % 36]);
        }
        // Then the split point (4..19 maps to '4'..'j') and the signature count go out as one
        // base-36 char each; the count char exists only for counts up to 35.
        sb1.append(ALPHANUMERIC[rand]);
        sb1.append(ALPHANUMERIC[split_length]);
        sb1.append(str0);
        // Three filler chars per signature go between the digest halves, each a random salt byte
        // passed through hexValue, Math.abs and % 36. With 3 signatures that is 9 chars, giving 4
        // + 32 + 9 + 32 = 77 chars in total.
        for (int i = 0; i < split_length * 3; i++) {
            byte hexValue = hexValue((char) SALT_BYTES[(int) (Math.random() * MAX_RANDOM % SALT_BYTES.length)]);
            sb1.append(ALPHANUMERIC[Math.abs(hexValue) % 36]);
        }
        sb1.append(str1);
        // Closes with the MD5 hex of the envelope built so far, covering header, both digest
        // halves and the filler.
        sb1.append(doubleMd5Hex(sb1.toString()));
        return sb1.toString();
    }
    
    /**
     * Maps '0'..'9' to 0..9 and treats anything else as a lowercase hex letter, so salt chars
     * outside 0-9a-f give out-of-range or negative bytes that the caller folds with Math.abs and %
     * 36.
     */
    private static byte hexValue(char c) {
        return c <= '9' ? (byte) (c - '0') : (byte) (c - 'a' + 10);
    }
}
