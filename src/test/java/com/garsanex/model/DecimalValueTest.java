package com.garsanex.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DecimalValueTest {
    private static float readBack(float value) {
        DecimalValue decimal = new DecimalValue();
        decimal.setValue(DecimalValue.encode(value));
        return decimal.toFloat();
    }

    @Test
    public void encodedPricesReadBackAsWritten() {
        assertEquals(12.34f, readBack(12.34f), 1e-4f);
        assertEquals(-2.5f, readBack(-2.5f), 1e-6f);
        assertEquals(0.001f, readBack(0.001f), 1e-7f);
        // Past 27 bits the scale rises and the magnitude is kept to the leading digits.
        assertEquals(2.0e8f, readBack(2.0e8f), 1f);
    }
}
