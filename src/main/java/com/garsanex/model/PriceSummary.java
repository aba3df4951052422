/*
 * Reads a market id and six ints from a stream, each of the six passed through a DecimalValue. The
 * four prices come out through toFloat, while volume and amount come out through getValue. read
 * always returns true, and on an IOException the fields read so far stay set.
 */
package com.garsanex.model;

import java.io.DataInputStream;
import java.io.IOException;

public final class PriceSummary {
	public int marketId;
	public float openPrice;
	public float highPrice;
	public float lowPrice;
	public float closePrice;
	public long volume;
	public long amount;

	public final boolean read(DataInputStream stream) {
		try {
			// One DecimalValue is reused, with setValue called before each conversion.
			DecimalValue v = new DecimalValue();
			this.marketId = stream.readInt();
			v.setValue(stream.readInt());
			this.openPrice = v.toFloat();
			v.setValue(stream.readInt());
			this.highPrice = v.toFloat();
			v.setValue(stream.readInt());
			this.lowPrice = v.toFloat();
			v.setValue(stream.readInt());
			this.closePrice = v.toFloat();
			v.setValue(stream.readInt());
			this.volume = v.getValue();
			v.setValue(stream.readInt());
			this.amount = v.getValue();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return true;
	}
}
