/*
 * Converts between byte arrays and standard Base64 text with the A-Z, a-z, 0-9, '+', '/' alphabet
 * and '=' padding. encode packs every three bytes into a 24-bit value, emits four 6-bit
 * characters, and logs the result through AppLog.debugLog. decode runs decodeToStream into an
 * in-memory stream, where decodeChar maps each character back to 6 bits.
 */
package com.app.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class Base64Codec {

    private static final char[] alphabet =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
            .toCharArray();

    /**
     * '=' maps to 0 so padding adds no bits; any other character outside the alphabet throws
     * RuntimeException.
     */
    private static int decodeChar(char base64) {

        if (base64 >= 'A' && base64 <= 'Z') {
            return base64 - 'A';
        }
        if (base64 >= 'a' && base64 <= 'z') {
            return base64 - 'a' + 26;
        }
        if (base64 >= '0' && base64 <= '9') {
            return base64 - '0' + 26 + 26;
        }
        switch (base64) {
            case '+':
            return 62;
            case '/':
            return 63;
            case '=':
            return 0;
            default:
            throw new RuntimeException("unexpected code: " + base64);
        }
    }

    public static String encode(byte[] b) {

        int len=b.length;
        StringBuffer sb = new StringBuffer(len*3/2);

        int i;
        // For bytes 0x4D 0x61 0x6E, val is 0x4D616E and indices 19, 22, 5, 46 give "TWFu". An
        // empty array matches neither tail branch and returns "".
        for(i=0; i<=len-3;i+=3) {

            int val = ((b[i] & 0xff) << 16) | ((b[i+1] & 0xff) << 8) | (b[i+2] & 0xff);
            sb.append(alphabet[(val >> 18) & 0x3f]);
            sb.append(alphabet[(val >> 12) & 0x3f]);
            sb.append(alphabet[(val >> 6) & 0x3f]);
            sb.append(alphabet[val & 0x3f]);
        }
        // i is the first unconsumed byte: two leftovers give three characters plus '=', one gives
        // two plus "==".
        if( i == len - 2) {

            int val = ((b[i] & 0xff) << 16) | ((b[i+1] & 0xff) << 8);

            sb.append(alphabet[(val >> 18) & 0x3f]);
            sb.append(alphabet[(val >> 12) & 0x3f]);
            sb.append(alphabet[(val >> 6)  & 0x3f]);
            sb.append("=");
        }
        else if( i == len - 1 ){
            int val = ((b[i] & 0xff) << 16);
            sb.append(alphabet[(val >> 18) & 0x3f]);
            sb.append(alphabet[(val >> 12) & 0x3f]);
            sb.append("==");
        }
        AppLog.debugLog.logDebug(sb.toString());
        return sb.toString();
    }

    private static void decodeToStream(String base64, OutputStream is) throws IOException {
        int len=base64.length();
        int i=0;

loop:   for(;;) {

            // Whitespace and control characters are skipped only before a four-character group;
            // reaching the end here is the normal exit.
            while(true) {
                if( i==len ) {
                    break loop;
                }
                if( base64.charAt(i) > ' ' ) {
                    break;
                }
                i++;
            }


            int val = (decodeChar(base64.charAt(i  )))<<18 |
                      (decodeChar(base64.charAt(i+1)))<<12;
            val |= (decodeChar(base64.charAt(i+2)))<<6;
            val |= (decodeChar(base64.charAt(i+3)));

            is.write((val >> 16) & 0xff);
            // Padding ends decoding after one or two bytes, so any text after the first padded
            // group is ignored. A group cut short throws StringIndexOutOfBoundsException.
            if(base64.charAt(i+2)=='=')
                break loop;
            is.write((val >> 8) & 0xff);
            if(base64.charAt(i+3)=='=')
                break loop;
            is.write((val) & 0xff);

            i+=4;
        }
    }

    public static byte[] decode(String base64) {

        ByteArrayOutputStream os = new ByteArrayOutputStream();
        try {
            decodeToStream(base64,os);
        }
        catch( IOException e) {
            throw new RuntimeException();
        }
        byte[] b = os.toByteArray();
        try {
            os.close();
        }
        catch(IOException e) {
            System.err.println("Error while decoding BASE64: "+e.toString());
        }
        return b;
     }
}
