package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Calendar;

/**
 * Stand-in servers' encoding helpers: the app's number, text and time formats as they travel on
 * the wire (big-endian).
 */
final class Wire {
    private Wire() {
    }

    /**
     * A 4-byte decimal: bits 28-31 hold the power of ten plus 6, bit 27 the sign, bits 0-26 the
     * magnitude. The finest power that keeps the magnitude in 27 bits is chosen.
     */
    static int decimal(double value) {
        int sign = value < 0 ? 1 : 0;
        double v = Math.abs(value);
        int power = -6;
        long magnitude = Math.round(v * 1e6);
        while (magnitude > 0x7FFFFFFL && power < 9) {
            power++;
            magnitude = Math.round(v / Math.pow(10, power));
        }
        return ((power + 6) << 28) | (sign << 27) | (int) magnitude;
    }

    /** Text as little-endian UTF-16, zero-padded (or cut) to size bytes. */
    static byte[] swapped(String text, int size) {
        byte[] out = new byte[size];
        for (int i = 0; i < text.length() && 2 * i + 1 < size; i++) {
            out[2 * i] = (byte) text.charAt(i);
            out[2 * i + 1] = (byte) (text.charAt(i) >> 8);
        }
        return out;
    }

    /** ASCII text zero-padded (or cut) to size bytes. */
    static byte[] ascii(String text, int size) {
        byte[] out = new byte[size];
        byte[] bytes = text.getBytes();
        System.arraycopy(bytes, 0, out, 0, Math.min(size, bytes.length));
        return out;
    }

    /** Text up to the first zero byte. */
    static String text(byte[] bytes) {
        int n = 0;
        while (n < bytes.length && bytes[n] != 0) {
            n++;
        }
        return new String(bytes, 0, n).trim();
    }

    /** The app's packed time: seconds, minutes, hours, day, month, years since 1980. */
    static int dosTime(Calendar c) {
        return (c.get(Calendar.SECOND)) | (c.get(Calendar.MINUTE) << 6) | (c.get(Calendar.HOUR_OF_DAY) << 12)
                | (c.get(Calendar.DAY_OF_MONTH) << 17) | ((c.get(Calendar.MONTH) + 1) << 22)
                | ((c.get(Calendar.YEAR) - 1980) << 26);
    }

    /** Now on the wire's clock, UTC. */
    static Calendar now() {
        return Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC"));
    }

    static int dosTime(int yyyymmdd, int hhmm) {
        Calendar c = now();
        c.clear();
        c.set(yyyymmdd / 10000, yyyymmdd / 100 % 100 - 1, yyyymmdd % 100, hhmm / 100, hhmm % 100);
        return dosTime(c);
    }

    /** A quote server frame: the 26-byte head (uncompressed) and the body. */
    static byte[] quoteFrame(int type, int id, int encode, byte[] body) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            out.writeByte('^');
            out.writeByte(0);
            out.writeByte(1);
            out.writeInt(15 + body.length);
            out.writeInt(15 + body.length);
            out.writeShort(type);
            out.writeInt(id);
            out.writeByte(encode);
            out.writeInt(0);
            out.writeInt(dosTime(now()));
            out.write(body);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    /** Collects a body with a DataOutputStream. */
    static final class Body {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        final DataOutputStream out = new DataOutputStream(bytes);

        byte[] toBytes() {
            return bytes.toByteArray();
        }
    }
}
