/*
 * Checks that AppUtils.compressData shrinks a repetitive UTF-8 quote text and that decompressData,
 * passed the original length, gives back the same bytes.
 */
package com.app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class CompressTest {
    @Test
    public void compressedBodyInflatesToTheOriginal() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 400; i++) {
            text.append("00700|腾讯控股|").append(320 + i % 7).append(';');
        }
        byte[] data = text.toString().getBytes(StandardCharsets.UTF_8);
        byte[] packed = AppUtils.compressData(data);
        // Four hundred copies of one row, with only seven price variants, must pack below a
        // quarter of their size.
        assertTrue(packed.length < data.length / 4);
        assertArrayEquals(data, AppUtils.decompressData(packed, data.length));
    }
}
