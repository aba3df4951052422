package standin;

import java.io.IOException;

/**
 * Stand-in quote server's quote record: the app's variable record of a symbol, whose fields are
 * chosen by 128 presence bits and written in bit order after a 40-byte fixed part.
 */
final class QuoteRecords {
    private QuoteRecords() {
    }

    /** A full record: names, decimals, prices, volumes and five levels of depth a side. */
    static byte[] full(Store.Symbol s) throws IOException {
        return record(s, true);
    }

    /** A push record: the changing fields only (last, high, low, volumes, amount, depth). */
    static byte[] push(Store.Symbol s) throws IOException {
        return record(s, false);
    }

    private static byte[] record(Store.Symbol s, boolean full) throws IOException {
        int[] flags = new int[4];
        Wire.Body header = new Wire.Body();
        if (full) {
            flags[0] |= 0x4 | 0x10 | 0x40 | 0x80;
            header.out.write(Wire.swapped(s.name, 20));
            header.out.write(Wire.swapped(s.bigName, 20));
            header.out.write(Wire.swapped(s.englishName, 20));
            header.out.writeByte(s.decimals);
        }
        Wire.Body fields = new Wire.Body();
        flags[0] |= 0x100000;
        fields.out.writeInt(s.tradeTime);
        if (!full) {
            // A push is a trade in the market's trading phase (market type 1; 0 before any trade).
            flags[0] |= 0x800000;
            fields.out.writeByte(1);
        }
        flags[0] |= 0x1000000;
        fields.out.writeInt(Wire.decimal(s.last));
        if (full) {
            flags[0] |= 0x2000000;
            fields.out.writeInt(Wire.decimal(s.open));
        }
        flags[0] |= 0x4000000 | 0x8000000 | 0x10000000;
        fields.out.writeInt(Wire.decimal(s.high));
        fields.out.writeInt(Wire.decimal(s.low));
        fields.out.writeInt(Wire.decimal(s.volume == 0 ? s.last : s.amount / s.volume));
        if (full) {
            flags[0] |= 0x40000000;
            fields.out.writeInt(Wire.decimal(s.prevClose));
        }
        flags[1] |= 0x1 | 0x2 | 0x4;
        fields.out.writeInt(Wire.decimal(s.lastVolume));
        fields.out.writeInt(Wire.decimal(s.volume));
        fields.out.writeInt(Wire.decimal(s.amount));
        // Depth: bid prices (flags[1] 0x400000 up) and ask prices (flags[2] 0x4000000 up), then
        // their volumes (bid times flags[2] 0x4 up, ask times flags[3] 0x40 up), five levels each.
        double tick = Math.pow(10, -Math.min(s.decimals, 2));
        for (int i = 0; i < 5; i++) {
            flags[1] |= 0x400000 << i;
            fields.out.writeInt(Wire.decimal(s.last - tick * (i + 1)));
        }
        for (int i = 0; i < 5; i++) {
            flags[2] |= 0x4 << i;
            fields.out.writeInt(Wire.decimal(1000 * (i + 1)));
        }
        for (int i = 0; i < 5; i++) {
            flags[2] |= 0x4000000 << i;
            fields.out.writeInt(Wire.decimal(s.last + tick * (i + 1)));
        }
        for (int i = 0; i < 5; i++) {
            flags[3] |= 0x40 << i;
            fields.out.writeInt(Wire.decimal(800 * (i + 1)));
        }
        byte[] head = header.toBytes();
        byte[] body = fields.toBytes();
        int headerLength = 40 + head.length;
        Wire.Body out = new Wire.Body();
        out.out.writeShort(headerLength + body.length);
        out.out.writeShort(40);
        out.out.writeShort(headerLength);
        out.out.writeShort(s.market);
        out.out.write(Wire.ascii(s.code, 16));
        for (int f : flags) {
            out.out.writeInt(f);
        }
        out.out.write(head);
        out.out.write(body);
        return out.toBytes();
    }
}
