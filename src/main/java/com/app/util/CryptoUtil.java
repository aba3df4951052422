package com.app.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Turns a trade password into the token the trade server receives in its password fields
 * (TradeSession login, fund queries and password change). The token is the upper-case hex MD5
 * of the UTF-8 text, so the same password always gives the same 32 characters and the text
 * never carries the 0x01 separator or a backslash.
 */
public final class CryptoUtil {

    public static String encrypt(String text) {
        byte[] digest;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            digest = md.digest(text.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        StringBuffer hex = new StringBuffer();
        for (int i = 0; i < digest.length; i++) {
            String b = Integer.toHexString(0xFF & digest[i]);
            if (b.length() == 1) {
                hex.append('0');
            }
            hex.append(b);
        }
        return hex.toString().toUpperCase();
    }
}
