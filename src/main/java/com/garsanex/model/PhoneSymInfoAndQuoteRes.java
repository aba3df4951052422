/*
 * Decodes one symbol-and-quote record from a big-endian binary packet and holds the result. The
 * packet has a 40-byte fixed part, then a header of optional fields, then a body of optional
 * prices, volumes and twelve-level bid and ask depth. Four 32-bit masks in flags say which
 * optional fields are present. The same bits drive readFrom, which consumes the stream, and
 * copyPartialFrom, which merges only the flagged fields of one record into another, while copyFrom
 * copies nearly every field whatever the flags. bytesRead is running parse state that readFrom
 * resets from the packet's own length fields at each section boundary, and symbolInfo is refreshed
 * from the decoded type and signature at the end of each read.
 */
package com.garsanex.model;

import android.content.res.Configuration;

import java.io.DataInputStream;
import java.util.Locale;

/**
 * The class is final and every field is public. Callers read decoded values directly, and
 * readFrom, copyFrom and copyPartialFrom write them in place rather than building new objects.
 */
public final class PhoneSymInfoAndQuoteRes {
	//	packet header
	public short symbolCode;
	/**
	 * Byte length of the fixed part. readFrom decodes exactly 40 bytes of it and skips any excess
	 * before the header fields start.
	 */
	public short symbolLength;
	/**
	 * Offset from the packet start at which the body fields begin. Header fields gated by flags[0]
	 * bits 0x1 through 0x80000 are read before this point, and any gap up to it is skipped.
	 */
	public short headerLength;
	/**
	 * readFrom copies this into symbolInfo.market once a packet has been parsed.
	 */
	public short symbolType;
	/**
	 * These 16 bytes come straight from the fixed part and are copied into symbolInfo.code after
	 * parsing, so they take part in symbol identity.
	 */
	public byte[] signature;
	/**
	 * Four presence masks, 128 bits in all. Each set bit means one optional field follows in the
	 * stream, in ascending bit order through flags[0], then flags[1], flags[2] and flags[3]. The
	 * parse and merge code indexes 0 to 3, so the array must keep at least four slots.
	 */
	public int[] flags;
	/**
	 * readFrom fills each byte array with DataInputStream.read, so its allocated length in the
	 * constructor (16 or 20 bytes) is also its field width on the wire.
	 */
	public byte[] sessionKey;
	public byte[] bookKeyBid;
	public byte[] bookKeyAsk;
	public byte[] bookKeyTrade;
	public byte[] bookKeyTwo;
	public byte[] bookKeyThree;
	public byte[] bookKeyFour;
	/**
	 * Present only when flags[0] bit 0x80 is set; it is one raw byte.
	 */
	public byte quoteFlagByte;
	public int sessionId;
	public int sequenceNo;
	public int updateTime;
	public int tradeTime;
	/**
	 * Four 8-byte reserve blocks gated by flags[0] bits 0x1000 to 0x8000. bytesRead advances by
	 * each array's actual length, not by a constant.
	 */
	public byte[] reserveA, reserveB, reserveC, reserveD;
	public int optionFlag;
	/**
	 * Decoded from a raw int through DecimalValue.toFloat when flags[0] bit 0x20000 is set.
	 */
	public float ratio;
	public byte[] extraBlock;
	public byte extraByte;
	
	/**
	 * The four bid and four ask prices are gated by flags[0] bits 0x1000000 through 0x80000000,
	 * one bit each. Each comes from a 4-byte int through DecimalValue.toFloat.
	 */
	public float bidPrice1, bidPrice2, bidPrice3, bidPrice4,
		askPrice1, askPrice2, askPrice3, askPrice4;
	/**
	 * Volumes come from DecimalValue.getValue rather than toFloat, so they keep the raw integer
	 * form of the 4-byte wire value.
	 */
	public long bidVolume1, bidVolume2, askVolume1, askVolume2, askVolume3;
	public float openPrice, highPrice, lowPrice, closePrice, 
			prevClosePrice, settlePrice, prevSettlePrice,
			upperLimit, lowerLimit;
	public byte marginType;
	/**
	 * bidPriceLevel1 and askPriceLevel1 have their own flag bits, but readFrom and copyPartialFrom
	 * also fill them from level 0 of the book when those bits are clear.
	 */
	public float strikePrice, impliedVol, bidPriceLevel1, askPriceLevel1, delta, gamma, theta;
	/**
	 * Read as a plain int, without going through DecimalValue.
	 */
	public int openInterest;
	/**
	 * Read as a plain signed short; its flag is the sign bit of flags[3].
	 */
	public short tickSize;
	/**
	 * Twelve entries per side. Entry i holds one level's value, time and count, and each of those
	 * three has its own flag bit.
	 */
	public TimedValue[] bidLevels, askLevels;
	/**
	 * Identity header for the record. isSameSymbol and toString use only this object.
	 */
	public PacketHead symbolInfo;
	public int priceFlagA;
	public short lotSize;
	public byte tradeStatus;
	public byte marketType;

	/**
	 * These two sizes are used only to allocate the level arrays. readFrom and copyPartialFrom
	 * index levels 0 to 11 directly, so both must stay at least 12.
	 */
	public int bidDepth;
	public int askDepth;

	// running count of bytes consumed while parsing
	public int bytesRead;

	/**
	 * Allocates every array at its wire width so readFrom can fill it in place. It also fills both
	 * level arrays with TimedValue objects, so writes such as bidLevels[0].value never meet a null
	 * entry.
	 */
	public PhoneSymInfoAndQuoteRes() {
		signature = new byte[16];
		flags = new int[4];
		sessionKey = new byte[16];
		bookKeyBid = new byte[20];
		bookKeyAsk = new byte[20];
		bookKeyTrade = new byte[20];
		bookKeyTwo = new byte[20];
		bookKeyThree = new byte[20];
		bookKeyFour = new byte[20];
		reserveA = new byte[8];
		reserveB = new byte[8];
		reserveC = new byte[8];
		reserveD = new byte[8];
		extraBlock = new byte[16];
		bytesRead = 0;
		bidDepth = 12;
		askDepth = 12;
		bidLevels = new TimedValue[bidDepth];
		askLevels = new TimedValue[askDepth];
		for (int i = 0; i < bidLevels.length; ++i) {
			bidLevels[i] = new TimedValue();
		}
		for (int i = 0; i < askLevels.length; ++i) {
			askLevels[i] = new TimedValue();
		}
		// Allocated up front because copyFrom, readFrom and isSameSymbol all dereference
		// symbolInfo without a null check.
		symbolInfo = new PacketHead();
	}
	
	/**
	 * Makes this record a copy of src, and a null src leaves it unchanged. Scalars are assigned,
	 * and arrays are copied into this object's own arrays rather than shared. Level entries are
	 * replaced by new TimedValue objects that copy src's levels. headerLength, extraByte and
	 * bytesRead keep this object's values.
	 */
	public final void copyFrom(PhoneSymInfoAndQuoteRes src) {
		if (src == null) return;
		
		// Both branches of the first ternary pick src as the source, so only the count varies.
		// Each call copies the smaller of the two lengths from index 0, so a 24-byte source copied
		// into a 20-byte array moves 20 bytes. With the constructor's sizes the counts are 16 for
		// signature, 4 ints for flags, 16 for sessionKey, 8 per reserve block, 16 for extraBlock
		// and 20 per key array.
		System.arraycopy((src.signature.length > this.signature.length) ? src.signature : src.signature, 
						0, 
						this.signature, 
						0, 
						(src.signature.length > this.signature.length) ? this.signature.length : src.signature.length);
		System.arraycopy((src.flags.length > this.flags.length) ? src.flags : src.flags, 
						0, 
						this.flags, 
						0, 
						(src.flags.length > this.flags.length) ? this.flags.length : src.flags.length);
		System.arraycopy((src.sessionKey.length > this.sessionKey.length) ? src.sessionKey : src.sessionKey, 
						0, 
						this.sessionKey, 
						0, 
						(src.sessionKey.length > this.sessionKey.length) ? this.sessionKey.length : src.sessionKey.length);
		System.arraycopy((src.reserveA.length > this.reserveA.length) ? src.reserveA : src.reserveA, 
						0, 
						this.reserveA, 
						0, 
						(src.reserveA.length > this.reserveA.length) ? this.reserveA.length : src.reserveA.length);
		System.arraycopy((src.reserveB.length > this.reserveB.length) ? src.reserveB : src.reserveB, 
						0, 
						this.reserveB, 
						0, 
						(src.reserveB.length > this.reserveB.length) ? this.reserveB.length : src.reserveB.length);
		System.arraycopy((src.reserveC.length > this.reserveC.length) ? src.reserveC : src.reserveC, 
						0, 
						this.reserveC, 
						0, 
						(src.reserveC.length > this.reserveC.length) ? this.reserveC.length : src.reserveC.length);
		System.arraycopy((src.reserveD.length > this.reserveD.length) ? src.reserveD : src.reserveD, 
						0, 
						this.reserveD, 
						0, 
						(src.reserveD.length > this.reserveD.length) ? this.reserveD.length : src.reserveD.length);
		System.arraycopy((src.extraBlock.length > this.extraBlock.length) ? src.extraBlock : src.extraBlock, 
						0, 
						this.extraBlock, 
						0, 
						(src.extraBlock.length > this.extraBlock.length) ? this.extraBlock.length : src.extraBlock.length);
		System.arraycopy((src.bookKeyTrade.length > this.bookKeyTrade.length) ? src.bookKeyTrade : src.bookKeyTrade, 
						0, 
						this.bookKeyTrade, 
						0, 
						(src.bookKeyTrade.length > this.bookKeyTrade.length) ? this.bookKeyTrade.length : src.bookKeyTrade.length);
		System.arraycopy((src.bookKeyThree.length > this.bookKeyThree.length) ? src.bookKeyThree : src.bookKeyThree, 
				0, 
				this.bookKeyThree, 
				0, 
				(src.bookKeyThree.length > this.bookKeyThree.length) ? this.bookKeyThree.length : src.bookKeyThree.length);
		
		System.arraycopy((src.bookKeyBid.length > this.bookKeyBid.length) ? src.bookKeyBid : src.bookKeyBid, 
				0, 
				this.bookKeyBid, 
				0, 
				(src.bookKeyBid.length > this.bookKeyBid.length) ? this.bookKeyBid.length : src.bookKeyBid.length);
		System.arraycopy((src.bookKeyAsk.length > this.bookKeyAsk.length) ? src.bookKeyAsk : src.bookKeyAsk, 
				0, 
				this.bookKeyAsk, 
				0, 
				(src.bookKeyAsk.length > this.bookKeyAsk.length) ? this.bookKeyAsk.length : src.bookKeyAsk.length);
		System.arraycopy((src.bookKeyTwo.length > this.bookKeyTwo.length) ? src.bookKeyTwo : src.bookKeyTwo, 
				0, 
				this.bookKeyTwo, 
				0, 
				(src.bookKeyTwo.length > this.bookKeyTwo.length) ? this.bookKeyTwo.length : src.bookKeyTwo.length);
		System.arraycopy((src.bookKeyFour.length > this.bookKeyFour.length) ? src.bookKeyFour : src.bookKeyFour, 
				0, 
				this.bookKeyFour, 
				0, 
				(src.bookKeyFour.length > this.bookKeyFour.length) ? this.bookKeyFour.length : src.bookKeyFour.length);
		// Header scalars are copied unconditionally, unlike in copyPartialFrom, which tests a flag
		// bit for each one.
		symbolCode = src.symbolCode;
		symbolLength = src.symbolLength;
		symbolType = src.symbolType;
		quoteFlagByte = src.quoteFlagByte;
		sessionId = src.sessionId;
		openInterest = src.openInterest;
		tickSize = src.tickSize;
		sequenceNo = src.sequenceNo;
		updateTime = src.updateTime;
		tradeTime = src.tradeTime;
		optionFlag = src.optionFlag;
		ratio = src.ratio;
		priceFlagA = src.priceFlagA;
		lotSize = src.lotSize;
		tradeStatus = src.tradeStatus;
		marketType = src.marketType;

		// Quote fields are copied whatever the flags say, so values that src kept from earlier
		// packets come across too.
		bidPrice1 = src.bidPrice1;
		bidPrice2 = src.bidPrice2;
		bidPrice3 = src.bidPrice3;
		bidPrice4 = src.bidPrice4;
		askPrice1 = src.askPrice1;
		askPrice2 = src.askPrice2;
		askPrice3 = src.askPrice3;
		askPrice4 = src.askPrice4;
		bidVolume1 = src.bidVolume1;
		bidVolume2 = src.bidVolume2;
		openPrice = src.openPrice;
		askVolume1 = src.askVolume1;
		askVolume2 = src.askVolume2;
		askVolume3 = src.askVolume3;
		highPrice = src.highPrice;
		lowPrice = src.lowPrice;
		closePrice = src.closePrice;
		prevClosePrice = src.prevClosePrice;
		upperLimit = src.upperLimit;
		lowerLimit = src.lowerLimit;
		
		settlePrice = src.settlePrice;
		prevSettlePrice = src.prevSettlePrice;
		marginType = src.marginType;
		strikePrice = src.strikePrice;
		impliedVol = src.impliedVol;
		delta = src.delta;
		gamma = src.gamma;
		theta = src.theta;
		
		bidPriceLevel1 = src.bidPriceLevel1;
		askPriceLevel1 = src.askPriceLevel1;
			 
		// The loop bound is bidLevels.length, but the body also indexes askLevels and both src
		// level arrays, so all four need at least that many entries; the constructor gives each of
		// them 12. Because fresh TimedValue objects replace the old ones, a reference a caller
		// kept to an old level entry no longer follows this record.
		for (int i = 0; i < bidLevels.length; ++i) {
			bidLevels[i] = new TimedValue();
			askLevels[i] = new TimedValue();
			bidLevels[i].copyFrom(src.bidLevels[i]);
			askLevels[i].copyFrom(src.askLevels[i]);
		}

		// symbolInfo is copied last and always, so isSameSymbol on this record then answers as it
		// would for src.
		symbolInfo.copyFrom(src.symbolInfo);
	}

	/**
	 * Decodes one packet from dis into this object. It returns true on success, or prints the
	 * stack trace and returns false on any exception, such as the stream ending mid-field. Fields
	 * decoded before the failure keep their new values. Scalars whose flag bit is clear keep
	 * values from an earlier read, but level entries are replaced first, so level data missing
	 * from the packet comes back as fresh TimedValue objects.
	 */
	public final boolean readFrom(DataInputStream dis) {
		try {
			// A single DecimalValue is reused for every scaled field. setValue loads the raw int,
			// and toFloat or getValue reads it back before the next setValue overwrites it.
			DecimalValue dv = new DecimalValue();

			// This is only a null guard. Twelve slots match the fixed level indices 0 to 11 used
			// below.
			if (bidLevels == null) {
				bidLevels = new TimedValue[12];
			}
			
			if (askLevels == null) {
				askLevels = new TimedValue[12];
			}
				 
			// Both arrays are refreshed with new entries inside one loop bounded by the bid side,
			// so askLevels needs at least bidLevels.length slots.
			for (int i = 0; i < bidLevels.length; ++i) {
				bidLevels[i] = new TimedValue();
				askLevels[i] = new TimedValue();
			}
			// The fixed part is four 2-byte shorts (8 bytes), the 16-byte signature and four
			// 4-byte ints (16 bytes), 40 bytes in all. That total is the 40 used in the skip
			// below.
			symbolCode = dis.readShort();
			symbolLength = dis.readShort();
			headerLength = dis.readShort();
			symbolType = dis.readShort();
			dis.read(signature);
			for (int i = 0; i < 4; ++i) {
				flags[i] = dis.readInt();
			}

			// Skips any fixed-part bytes past those 40; for example symbolLength 48 skips 8. A
			// symbolLength under 40 gives a negative count and skips nothing, yet bytesRead is
			// still set to the full symbolLength.
			int j = symbolLength - 40;
			for (int i = 0; i < j; ++i) {
				dis.readByte();
			}
			bytesRead = symbolLength;
			
			// The header section covers flags[0] bits 0x1 through 0x80000, tested in ascending
			// order, each adding its width to bytesRead. The blocks must stay in stream order,
			// because reordering two of them would misalign every later field.
			if ((flags[0] & 0x1) == 0x1) {
				// The session key is 16 bytes, the full length of the array.
				dis.read(sessionKey);
				bytesRead += 16;
			}
			if ((flags[0] & 0x2) == 0x2) {
				//	bid key
				dis.read(bookKeyBid);
				bytesRead += 20;
			}
			if ((flags[0] & 0x4) == 0x4) {
				//	default language
				dis.read(bookKeyAsk);
				bytesRead += 20;
			}
			if ((flags[0] & 0x8) == 0x8) {
				//	trade key
				dis.read(bookKeyTrade);
				bytesRead += 20;
			}
			if ((flags[0] & 0x10) == 0x10) {
				//	the 2nd language: Chinese
				dis.read(bookKeyTwo);
				bytesRead += 20;
			}
			if ((flags[0] & 0x20) == 0x20) {
				//	the 3rd language
				dis.read(bookKeyThree);
				bytesRead += 20;
			}	
			if ((flags[0] & 0x40) == 0x40) {
				//	the 4th language: English
				dis.read(bookKeyFour);
				bytesRead += 20;
			}
			if ((flags[0] & 0x80) == 0x80) {
				//	quote flag byte
				quoteFlagByte = dis.readByte();
				bytesRead += 1;
			}	
			if ((flags[0] & 0x100) == 0x100) {
				//	session id
				sessionId = dis.readInt();
				bytesRead += 4;
			}
			if ((flags[0] & 0x200) == 0x200) {
				//	sequence no
				sequenceNo = dis.readInt();
				bytesRead += 4;
			}	
			if ((flags[0] & 0x400) == 0x400) {
				//	update Time
				updateTime = dis.readInt();
				bytesRead += 4;
			}	
			if ((flags[0] & 0x800) == 0x800) {
				//	trade Time
				tradeTime = dis.readInt();
				bytesRead += 4;
			}	
			// The reserve blocks add their array length (8) to bytesRead. Resizing one in the
			// constructor changes the bytes consumed and the count together.
			if ((flags[0] & 0x1000) == 0x1000) {
				//	reserve field a
				dis.read(reserveA);
				bytesRead += reserveA.length;
			}	
			if ((flags[0] & 0x2000) == 0x2000) {
				//	reserve field b
				dis.read(reserveB);
				bytesRead += reserveB.length;
			}	
			if ((flags[0] & 0x4000) == 0x4000) {
				//	reserve field c
				dis.read(reserveC);
				bytesRead += reserveC.length;
			}	
			if ((flags[0] & 0x8000) == 0x8000) {
				//	reserve field d
				dis.read(reserveD);
				bytesRead += reserveD.length;
			}	
			if ((flags[0] & 0x10000) == 0x10000) {
				//	option flag
				optionFlag = dis.readInt();
				bytesRead += 4;
			}	
			// ratio is the one header field scaled through DecimalValue, and the raw int takes 4
			// bytes on the wire.
			if ((flags[0] & 0x20000) == 0x20000) {
				//	ratio
				dv.setValue(dis.readInt());
				ratio = dv.toFloat();
				bytesRead += 4;
			}	
			if ((flags[0] & 0x40000) == 0x40000) {
				//	extra block
				dis.read(extraBlock);
				bytesRead += 16;
			}	
			if ((flags[0] & 0x80000) == 0x80000) {
				//	extra byte
				extraByte = dis.readByte();
				bytesRead += 1;
			}
			
			// Skips from the end of the flagged header fields up to headerLength. With
			// symbolLength 40 and only flags[0] bits 0x1 and 0x100 set, bytesRead is 40 + 16 + 4 =
			// 60, so a headerLength of 64 skips 4 bytes. A headerLength under bytesRead makes j
			// negative and skips nothing, yet bytesRead is still reset to headerLength.
			j = headerLength - bytesRead;
			for (int i = 0; i < j; ++i) {
				dis.readByte();
			}
			bytesRead = headerLength;
			// The body section starts with the remaining flags[0] bits from 0x100000 upward, then
			// runs through flags[1], flags[2] and flags[3], still in ascending bit order.
			if ((flags[0] & 0x100000) == 0x100000) {
				//	price flag a
				  priceFlagA = dis.readInt();
				  bytesRead += 4;				
			}					
			if ((flags[0] & 0x200000) == 0x200000) {
				//	lot size
				lotSize = dis.readShort();
				bytesRead += 2;
			}	
			if ((flags[0] & 0x400000) == 0x400000) {
				//	trade status
				tradeStatus = dis.readByte();
				bytesRead += 1;
			}	
			if ((flags[0] & 0x800000) == 0x800000) {
				//	market type
				marketType = dis.readByte();
				bytesRead += 1;
			}	
			// Each of the eight bid and ask prices is a 4-byte int scaled through
			// DecimalValue.toFloat.
			if ((flags[0] & 0x1000000) == 0x1000000) {
				//	bid 1
				dv.setValue(dis.readInt());
				bidPrice1 = dv.toFloat();
				bytesRead += 4;
			}	
			if ((flags[0] & 0x2000000) == 0x2000000) {
				//	bid 2
				dv.setValue(dis.readInt());
				bidPrice2 = dv.toFloat();
				bytesRead += 4;
			}
			if ((flags[0] & 0x4000000) == 0x4000000) {
				//	bid 3
				dv.setValue(dis.readInt());
				bidPrice3 = dv.toFloat();
				bytesRead += 4;
			}	
			if ((flags[0] & 0x8000000) == 0x8000000) {
				//	bid 4
				dv.setValue(dis.readInt());
				bidPrice4 = dv.toFloat();
				bytesRead += 4;
			}	
			if ((flags[0] & 0x10000000) == 0x10000000) {
				//	ask 1
				dv.setValue(dis.readInt());
				askPrice1 = dv.toFloat();
				bytesRead += 4;
			}	
			if ((flags[0] & 0x20000000) == 0x20000000) {
				//	ask 2
				dv.setValue(dis.readInt());
				askPrice2 = dv.toFloat();
				bytesRead += 4;
			}
			if ((flags[0] & 0x40000000) == 0x40000000) {
				//	ask 3
				dv.setValue(dis.readInt());
				askPrice3 = dv.toFloat();
				bytesRead += 4;
			}	
			// 0x80000000 is the int sign bit. The test still works because the masked result is
			// either 0 or that same negative int.
			if ((flags[0] & 0x80000000) == 0x80000000) {
				//	ask 4
				dv.setValue(dis.readInt());
				askPrice4 = dv.toFloat();
				bytesRead += 4;	
			}	
			// flags[1] starts with volumes and session prices. Volumes are stored with getValue,
			// while prices, limits and option figures use toFloat.
			if ((flags[1] & 0x1) == 0x1) {
				//	volume bid 1
				dv.setValue(dis.readInt());
				bidVolume1 = dv.getValue();
				bytesRead += 4;
			}
			if ((flags[1] & 0x2) == 0x2) {
				//	volume bid 2
				dv.setValue(dis.readInt());
				bidVolume2 = dv.getValue();
				bytesRead += 4;
			}
			if ((flags[1] & 0x4) == 0x4) {
				//	open price
				dv.setValue(dis.readInt());
				openPrice = dv.toFloat();
				bytesRead += 4;
			}
			if ((flags[1] & 0x8) == 0x8) {
				//	volume ask 1
				dv.setValue(dis.readInt());
				askVolume1 = dv.getValue();
				bytesRead += 4;
			}
			if ((flags[1] & 0x10) == 0x10) {
				//	volume ask 2
				dv.setValue(dis.readInt());
				askVolume2 = dv.getValue();
				bytesRead += 4;
			}
			if ((flags[1] & 0x20) == 0x20) {
				//	volume ask 3
				dv.setValue(dis.readInt());
				askVolume3 = dv.getValue();
				bytesRead += 4;
			}
			if ((flags[1] & 0x40) == 0x40) {
				//	high price
				dv.setValue(dis.readInt());
				highPrice = dv.toFloat();
				bytesRead += 4;
			}
			if ((flags[1] & 0x80) == 0x80) {
				//	low price
				dv.setValue(dis.readInt());
				lowPrice = dv.toFloat();
				bytesRead += 4;
			}
			if ((flags[1] & 0x100) == 0x100) {
				//	close price
				dv.setValue(dis.readInt());
				closePrice = dv.toFloat();
				bytesRead += 4;
			}
			if ((flags[1] & 0x200) == 0x200) {
				//	previous close price
				dv.setValue(dis.readInt());
				prevClosePrice = dv.toFloat();
				bytesRead += 4;
			}
			if ((flags[1] & 0x400) == 0x400) {
				//	upper limit
				dv.setValue(dis.readInt());
				upperLimit = dv.toFloat();
				bytesRead += 4;
			}	
			if ((flags[1] & 0x800) == 0x800) {
				//	lower limit
				dv.setValue(dis.readInt());
				lowerLimit = dv.toFloat();
				bytesRead += 4;
			}
			if ((flags[1] & 0x1000) == 0x1000) {
				//	settle price
				dv.setValue(dis.readInt());
				settlePrice = dv.toFloat();
				bytesRead += 4;
			}
			if ((flags[1] & 0x2000) == 0x2000) {
				//	previous settle price
				dv.setValue(dis.readInt());
				prevSettlePrice = dv.toFloat();
				bytesRead += 4;
			}
			// marginType is one raw byte with no scaling; unlike its neighbours it advances
			// bytesRead by 1.
			if ((flags[1] & 0x4000) == 0x4000) {
				marginType = dis.readByte();
				bytesRead += 1;
			}
			if ((flags[1] & 0x8000) == 0x8000) {
				// option strike price
				dv.setValue(dis.readInt());
				strikePrice = dv.toFloat();
				bytesRead += 4;
			}
			if ((flags[1] & 0x10000) == 0x10000) {
				// implied volatility
				dv.setValue(dis.readInt());
				impliedVol = dv.toFloat();
				bytesRead += 4;
			}	
			if ((flags[1] & 0x20000) == 0x20000) {
				// delta
				dv.setValue(dis.readInt());
				delta = dv.toFloat();
				bytesRead += 4;
			}
			if ((flags[1] & 0x40000) == 0x40000) {
				// gamma
				dv.setValue(dis.readInt());
				gamma = dv.toFloat();
				bytesRead += 4;
			}
			if ((flags[1] & 0x80000) == 0x80000) {
				// theta
				dv.setValue(dis.readInt());
				theta = dv.toFloat();
				bytesRead += 4;
			}
			// The best bid and best ask arrive before the depth levels, which is why the level-0
			// blocks further down can test these bits to decide whether to overwrite them.
			if ((flags[1] & 0x100000) == 0x100000) {
				// best bid
				dv.setValue(dis.readInt());
				bidPriceLevel1 = dv.toFloat();
				bytesRead += 4;
			}	
			if ((flags[1] & 0x200000) == 0x200000) {
				// best ask
				dv.setValue(dis.readInt());
				askPriceLevel1 = dv.toFloat();
				bytesRead += 4;
			}	
			// If flags[1] bit 0x100000 is clear, bidPriceLevel1 takes the level-0 bid. For
			// example, flags[1] = 0x400000 alone sets bidPriceLevel1 from bidLevels[0].value,
			// while flags[1] = 0x500000 reads both fields and keeps the explicit best bid.
			if ((flags[1] & 0x400000) == 0x400000) {
				// bid 1
				dv.setValue(dis.readInt());
				bidLevels[0].value = dv.toFloat();
				if ((flags[1] & 0x100000) != 0x100000)
				{
					bidPriceLevel1 = bidLevels[0].value;
				}
				bytesRead += 4;
			}	
			// Bid levels 2 to 12 use one bit each: flags[1] 0x800000 through 0x80000000, then
			// flags[2] 0x1 and 0x2.
			if ((flags[1] & 0x800000) == 0x800000) {
				// bid 2
				dv.setValue(dis.readInt());
				bidLevels[1].value = dv.toFloat();
				bytesRead += 4;
			}	
			if ((flags[1] & 0x1000000) == 0x1000000) {
				// bid 3
				dv.setValue(dis.readInt());
				bidLevels[2].value = dv.toFloat();
				bytesRead += 4;
			}	
			if ((flags[1] & 0x2000000) == 0x2000000) {
				// bid 4
				dv.setValue(dis.readInt());
				bidLevels[3].value = dv.toFloat();
				bytesRead += 4;
			}	
			if ((flags[1] & 0x4000000) == 0x4000000) {
				// bid 5
				dv.setValue(dis.readInt());
				bidLevels[4].value = dv.toFloat();
				bytesRead += 4;
			}	
			if ((flags[1] & 0x8000000) == 0x8000000) {
				// bid 6
				dv.setValue(dis.readInt());
				bidLevels[5].value = dv.toFloat();
				bytesRead += 4;
			}	
			if ((flags[1] & 0x10000000) == 0x10000000) {
				// bid 7
				dv.setValue(dis.readInt());
				bidLevels[6].value = dv.toFloat();
				bytesRead += 4;
			}	
			if ((flags[1] & 0x20000000) == 0x20000000) {
				// bid 8
				dv.setValue(dis.readInt());
				bidLevels[7].value = dv.toFloat();
				bytesRead += 4;
			}	
			if ((flags[1] & 0x40000000) == 0x40000000) {
				// bid 9
				dv.setValue(dis.readInt());
				bidLevels[8].value = dv.toFloat();
				bytesRead += 4;
			}	
			if ((flags[1] & 0x80000000) == 0x80000000) {
				// bid 10
				dv.setValue(dis.readInt());
				bidLevels[9].value = dv.toFloat();
				bytesRead += 4;
			}	
			if ((flags[2] & 0x1) == 0x1) {
				// bid 11
				dv.setValue(dis.readInt());
				bidLevels[10].value = dv.toFloat();
				bytesRead += 4;
			}	
			if ((flags[2] & 0x2) == 0x2) {
				// bid 12
				dv.setValue(dis.readInt());
				bidLevels[11].value = dv.toFloat();
				bytesRead += 4;
			}
			// Level times for bid indices 0 to 11 take flags[2] bits 0x4 through 0x2000. Each is a
			// 4-byte int stored through getValue.
			if ((flags[2] & 0x4) == 0x4) {
				// update time
				dv.setValue(dis.readInt());
				bidLevels[0].time = dv.getValue();
				bytesRead += 4;
			}
			if ((flags[2] & 0x8) == 0x8) {
				// update time 2
				dv.setValue(dis.readInt());
				bidLevels[1].time = dv.getValue();
				bytesRead += 4;
			}
			if ((flags[2] & 0x10) == 0x10) {
				// update time 3
				dv.setValue(dis.readInt());
				bidLevels[2].time = dv.getValue();
				bytesRead += 4;
			}
			if ((flags[2] & 0x20) == 0x20) {
				// update time 4
				dv.setValue(dis.readInt());
				bidLevels[3].time = dv.getValue();
				bytesRead += 4;
			}
			if ((flags[2] & 0x40) == 0x40) {
				// update time 5
				dv.setValue(dis.readInt());
				bidLevels[4].time = dv.getValue();
				bytesRead += 4;
			}
			if ((flags[2] & 0x80) == 0x80) {
				// update time 6
				dv.setValue(dis.readInt());
				bidLevels[5].time = dv.getValue();
				bytesRead += 4;
			}
			if ((flags[2] & 0x100) == 0x100) {
				// update time 7
				dv.setValue(dis.readInt());
				bidLevels[6].time = dv.getValue();
				bytesRead += 4;
			}
			if ((flags[2] & 0x200) == 0x200) {
				// update time 8
				dv.setValue(dis.readInt());
				bidLevels[7].time = dv.getValue();
				bytesRead += 4;
			}
			if ((flags[2] & 0x400) == 0x400) {
				// update time 9
				dv.setValue(dis.readInt());
				bidLevels[8].time = dv.getValue();
				bytesRead += 4;
			}
			if ((flags[2] & 0x800) == 0x800) {
				// update time 10
				dv.setValue(dis.readInt());
				bidLevels[9].time = dv.getValue();
				bytesRead += 4;
			}
			if ((flags[2] & 0x1000) == 0x1000) {
				// update time 11
				dv.setValue(dis.readInt());
				bidLevels[10].time = dv.getValue();
				bytesRead += 4;
			}
			if ((flags[2] & 0x2000) == 0x2000) {
				// update time 12
				dv.setValue(dis.readInt());
				bidLevels[11].time = dv.getValue();
				bytesRead += 4;
			}
			// Level counts are raw signed shorts, 2 bytes each, for bid indices 0 to 11 under
			// flags[2] bits 0x4000 through 0x2000000.
			if ((flags[2] & 0x4000) == 0x4000) {
				// Bid Count 1
				bidLevels[0].count = dis.readShort();
				bytesRead += 2;
			}
			if ((flags[2] & 0x8000) == 0x8000) {
				// Bid Count 2
				bidLevels[1].count = dis.readShort();
				bytesRead += 2;
			}
			if ((flags[2] & 0x10000) == 0x10000) {
				// Bid Count 3
				bidLevels[2].count = dis.readShort();
				bytesRead += 2;
			}
			if ((flags[2] & 0x20000) == 0x20000) {
				// Bid Count 4
				bidLevels[3].count = dis.readShort();
				bytesRead += 2;
			}
			if ((flags[2] & 0x40000) == 0x40000) {
				// Bid Count 5
				bidLevels[4].count = dis.readShort();
				bytesRead += 2;
			}
			if ((flags[2] & 0x80000) == 0x80000) {
				// Bid Count 6
				bidLevels[5].count = dis.readShort();
				bytesRead += 2;
			}
			if ((flags[2] & 0x100000) == 0x100000) {
				// Bid Count 7
				bidLevels[6].count = dis.readShort();
				bytesRead += 2;
			}
			if ((flags[2] & 0x200000) == 0x200000) {
				// Bid Count 8
				bidLevels[7].count = dis.readShort();
				bytesRead += 2;
			}
			if ((flags[2] & 0x400000) == 0x400000) {
				// Bid Count 9
				bidLevels[8].count = dis.readShort();
				bytesRead += 2;
			}
			if ((flags[2] & 0x800000) == 0x800000) {
				// Bid Count 10
				bidLevels[9].count = dis.readShort();
				bytesRead += 2;
			}
			if ((flags[2] & 0x1000000) == 0x1000000) {
				// Bid Count 11
				bidLevels[10].count = dis.readShort();
				bytesRead += 2;
			}
			if ((flags[2] & 0x2000000) == 0x2000000) {
				// Bid Count 12
				bidLevels[11].count = dis.readShort();
				bytesRead += 2;
			}
			// Ask level values span the top six bits of flags[2] and the low six bits of flags[3].
			// Level 0 feeds askPriceLevel1 when flags[1] bit 0x200000 is clear, mirroring the bid
			// side.
			if ((flags[2] & 0x4000000) == 0x4000000) {
				// ask 1
				dv.setValue(dis.readInt());
				askLevels[0].value = dv.toFloat();
				if ((flags[1] & 0x200000) != 0x200000)
				{
					askPriceLevel1 = askLevels[0].value;
				}
				bytesRead += 4;
			}	
			if ((flags[2] & 0x8000000) == 0x8000000) {
				// ask 2
				dv.setValue(dis.readInt());
				askLevels[1].value = dv.toFloat();
				bytesRead += 4;
			}	
			if ((flags[2] & 0x10000000) == 0x10000000) {
				// ask 3
				dv.setValue(dis.readInt());
				askLevels[2].value = dv.toFloat();
				bytesRead += 4;
			}	
			if ((flags[2] & 0x20000000) == 0x20000000) {
				// ask 4
				dv.setValue(dis.readInt());
				askLevels[3].value = dv.toFloat();
				bytesRead += 4;
			}	
			if ((flags[2] & 0x40000000) == 0x40000000) {
				// ask 5
				dv.setValue(dis.readInt());
				askLevels[4].value = dv.toFloat();
				bytesRead += 4;
			}	
			if ((flags[2] & 0x80000000) == 0x80000000) {
				// ask 6
				dv.setValue(dis.readInt());
				askLevels[5].value = dv.toFloat();
				bytesRead += 4;
			}	
			if ((flags[3] & 0x1) == 0x1) {
				// ask 7
				dv.setValue(dis.readInt());
				askLevels[6].value = dv.toFloat();
				bytesRead += 4;
			}	
			if ((flags[3] & 0x2) == 0x2) {
				// ask 8
				dv.setValue(dis.readInt());
				askLevels[7].value = dv.toFloat();
				bytesRead += 4;
			}	
			if ((flags[3] & 0x4) == 0x4) {
				// ask 9
				dv.setValue(dis.readInt());
				askLevels[8].value = dv.toFloat();
				bytesRead += 4;
			}	
			if ((flags[3] & 0x8) == 0x8) {
				// ask 10
				dv.setValue(dis.readInt());
				askLevels[9].value = dv.toFloat();
				bytesRead += 4;
			}	
			if ((flags[3] & 0x10) == 0x10) {
				// ask 11
				dv.setValue(dis.readInt());
				askLevels[10].value = dv.toFloat();
				bytesRead += 4;
			}	
			if ((flags[3] & 0x20) == 0x20) {
				// ask 12
				dv.setValue(dis.readInt());
				askLevels[11].value = dv.toFloat();
				bytesRead += 4;
			}
			// Ask times use flags[3] bits 0x40 through 0x20000. The field comments number them 13
			// to 24, carrying on from the bid times, but they map to ask indices 0 to 11.
			if ((flags[3] & 0x40) == 0x40) {
				// update time 13
				dv.setValue(dis.readInt());
				askLevels[0].time = dv.getValue();
				bytesRead += 4;
			}
			if ((flags[3] & 0x80) == 0x80) {
				// update time 14
				dv.setValue(dis.readInt());
				askLevels[1].time = dv.getValue();
				bytesRead += 4;
			}
			if ((flags[3] & 0x100) == 0x100) {
				// update time 15
				dv.setValue(dis.readInt());
				askLevels[2].time = dv.getValue();
				bytesRead += 4;
			}
			if ((flags[3] & 0x200) == 0x200) {
				// update time 16
				dv.setValue(dis.readInt());
				askLevels[3].time = dv.getValue();
				bytesRead += 4;
			}
			if ((flags[3] & 0x400) == 0x400) {
				// update time 17
				dv.setValue(dis.readInt());
				askLevels[4].time = dv.getValue();
				bytesRead += 4;
			}
			if ((flags[3] & 0x800) == 0x800) {
				// update time 18
				dv.setValue(dis.readInt());
				askLevels[5].time = dv.getValue();
				bytesRead += 4;
			}
			if ((flags[3] & 0x1000) == 0x1000) {
				// update time 19
				dv.setValue(dis.readInt());
				askLevels[6].time = dv.getValue();
				bytesRead += 4;
			}
			if ((flags[3] & 0x2000) == 0x2000) {
				// update time 20
				dv.setValue(dis.readInt());
				askLevels[7].time = dv.getValue();
				bytesRead += 4;
			}
			if ((flags[3] & 0x4000) == 0x4000) {
				// update time 21
				dv.setValue(dis.readInt());
				askLevels[8].time = dv.getValue();
				bytesRead += 4;
			}
			if ((flags[3] & 0x8000) == 0x8000) {
				// update time 22
				dv.setValue(dis.readInt());
				askLevels[9].time = dv.getValue();
				bytesRead += 4;
			}
			if ((flags[3] & 0x10000) == 0x10000) {
				// update time 23
				dv.setValue(dis.readInt());
				askLevels[10].time = dv.getValue();
				bytesRead += 4;
			}
			if ((flags[3] & 0x20000) == 0x20000) {
				// update time 24
				dv.setValue(dis.readInt());
				askLevels[11].time = dv.getValue();
				bytesRead += 4;
			}
			// Ask counts use flags[3] bits 0x40000 through 0x20000000 and are read as raw 2-byte
			// shorts like the bid counts.
			if ((flags[3] & 0x40000) == 0x40000) {
				// Ask Count 1
				askLevels[0].count = dis.readShort();
				bytesRead += 2;
			}
			if ((flags[3] & 0x80000) == 0x80000) {
				// Ask Count 2
				askLevels[1].count = dis.readShort();
				bytesRead += 2;
			}
			if ((flags[3] & 0x100000) == 0x100000) {
				// Ask Count 3
				askLevels[2].count = dis.readShort();
				bytesRead += 2;
			}
			if ((flags[3] & 0x200000) == 0x200000) {
				// Ask Count 4
				askLevels[3].count = dis.readShort();
				bytesRead += 2;
			}
			if ((flags[3] & 0x400000) == 0x400000) {
				// Ask Count 5
				askLevels[4].count = dis.readShort();
				bytesRead += 2;
			}
			if ((flags[3] & 0x800000) == 0x800000) {
				// Ask Count 6
				askLevels[5].count = dis.readShort();
				bytesRead += 2;
			}
			if ((flags[3] & 0x1000000) == 0x1000000) {
				// Ask Count 7
				askLevels[6].count = dis.readShort();
				bytesRead += 2;
			}
			if ((flags[3] & 0x2000000) == 0x2000000) {
				// Ask Count 8
				askLevels[7].count = dis.readShort();
				bytesRead += 2;
			}
			if ((flags[3] & 0x4000000) == 0x4000000) {
				// Ask Count 9
				askLevels[8].count = dis.readShort();
				bytesRead += 2;
			}
			if ((flags[3] & 0x8000000) == 0x8000000) {
				// Ask Count 10
				askLevels[9].count = dis.readShort();
				bytesRead += 2;
			}
			if ((flags[3] & 0x10000000) == 0x10000000) {
				// Ask Count 11
				askLevels[10].count = dis.readShort();
				bytesRead += 2;
			}
			if ((flags[3] & 0x20000000) == 0x20000000) {
				// Ask Count 12
				askLevels[11].count = dis.readShort();
				bytesRead += 2;
			}
			// Open interest is a plain 4-byte int with no DecimalValue scaling.
			if ((flags[3] & 0x40000000) == 0x40000000) {
				// open interest
				openInterest = dis.readInt();
				bytesRead += 4;
			}
			if ((flags[3] & 0x80000000) == 0x80000000) {
				// tick size
				tickSize = dis.readShort();
				bytesRead += 2;
			}
			// symbolInfo is rebuilt from the fixed part, so later isSameSymbol calls compare the
			// identity just read. symbolInfo.code must hold at least the 16 signature bytes.
			symbolInfo.market = symbolType;
			System.arraycopy(signature, 0, symbolInfo.code, 0, signature.length);
			// skip whatever is left of the packet
			j = symbolCode - bytesRead;
			// With symbolCode 200 and bytesRead 180, the loop skips 20 bytes and leaves the stream
			// at the next packet. A symbolCode at or below bytesRead skips nothing.
			for (int i = 0; i < j; ++i) {
				dis.readByte();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Picks one of three language byte arrays by the current configuration locale: Locale.TAIWAN
	 * gives bookKeyTwo, Locale.ENGLISH gives bookKeyFour, and any other locale gives bookKeyAsk.
	 * It returns the field array itself, so a caller that writes into it changes this record.
	 */
	public final byte[] getLocalizedBytes() {
		Configuration config = com.lorsaren.bacai.MessageSender.activity.getResources().getConfiguration();
		// Locale.equals compares language, country and variant exactly. zh_TW matches the first
		// branch but zh_CN does not, and only a bare en locale matches Locale.ENGLISH, so en_US
		// falls through to bookKeyAsk.
		if (config.locale.equals(Locale.TAIWAN)) {
			return bookKeyTwo;
		} else if (config.locale.equals(Locale.ENGLISH)) {
			return bookKeyFour;
		} else {
			return bookKeyAsk;
		}
	}
	
	/**
	 * Merges an update from ps into this record. The fixed-part fields and flags come over
	 * unconditionally, then each optional field is copied only if its bit is set in those flags.
	 * Fields that ps did not carry keep this record's earlier values. Level entries are changed in
	 * place rather than replaced, and headerLength is not copied. ps must not be null.
	 */
	public final void copyPartialFrom(PhoneSymInfoAndQuoteRes ps) {
		symbolCode = ps.symbolCode;
		symbolLength = ps.symbolLength;
		symbolType = ps.symbolType;
		// These copies use ps's full array lengths, so this record's arrays must be at least as
		// long or arraycopy throws IndexOutOfBoundsException. Instances built by the constructor
		// always have equal sizes.
		System.arraycopy(ps.signature, 0, signature, 0, ps.signature.length);
		System.arraycopy(ps.flags, 0, flags, 0, ps.flags.length);
		// flags now equals ps.flags, so each test reads the presence bits of the packet ps was
		// parsed from. The bit-to-field mapping matches readFrom exactly.
		if ((flags[0] & 0x1) == 0x1) {
			System.arraycopy(ps.sessionKey, 0, sessionKey, 0, ps.sessionKey.length);
		}
		if ((flags[0] & 0x2) == 0x2) {
			//	bid key
			System.arraycopy(ps.bookKeyBid, 0, bookKeyBid, 0, ps.bookKeyBid.length);
		}
		if ((flags[0] & 0x4) == 0x4) {
			//	default language
			System.arraycopy(ps.bookKeyAsk, 0, bookKeyAsk, 0, ps.bookKeyAsk.length);
		}
		if ((flags[0] & 0x8) == 0x8) {
			//	trade key
			System.arraycopy(ps.bookKeyTrade, 0, bookKeyTrade, 0, ps.bookKeyTrade.length);
		}
		if ((flags[0] & 0x10) == 0x10) {
			//	the 2nd language: Chinese
			System.arraycopy(ps.bookKeyTwo, 0, bookKeyTwo, 0, ps.bookKeyTwo.length);
		}
		if ((flags[0] & 0x20) == 0x20) {
			//	the 3rd language
			System.arraycopy(ps.bookKeyThree, 0, bookKeyThree, 0, ps.bookKeyThree.length);
		}	
		if ((flags[0] & 0x40) == 0x40) {
			//	the 4th language: English
			System.arraycopy(ps.bookKeyFour, 0, bookKeyFour, 0, ps.bookKeyFour.length);
		}
		if ((flags[0] & 0x80) == 0x80) {
			//	quote flag byte
			quoteFlagByte = ps.quoteFlagByte;
		}	
		if ((flags[0] & 0x100) == 0x100) {
			//	session id
			sessionId = ps.sessionId;
		}
		if ((flags[0] & 0x200) == 0x200) {
			//	sequence no
			sequenceNo = ps.sequenceNo;
		}	
		if ((flags[0] & 0x400) == 0x400) {
			//	update Time
			updateTime = ps.updateTime;
		}	
		if ((flags[0] & 0x800) == 0x800) {
			//	trade Time
			tradeTime = ps.tradeTime;
		}	
		// The reserve blocks are copied at ps's array length, 8 bytes each with the constructor's
		// sizes.
		if ((flags[0] & 0x1000) == 0x1000) {
			//	reserve field a
			System.arraycopy(ps.reserveA, 0, reserveA, 0, ps.reserveA.length);
		}	
		if ((flags[0] & 0x2000) == 0x2000) {
			//	reserve field b
			System.arraycopy(ps.reserveB, 0, reserveB, 0, ps.reserveB.length);
		}	
		if ((flags[0] & 0x4000) == 0x4000) {
			//	reserve field c
			System.arraycopy(ps.reserveC, 0, reserveC, 0, ps.reserveC.length);
		}	
		if ((flags[0] & 0x8000) == 0x8000) {
			//	reserve field d
			System.arraycopy(ps.reserveD, 0, reserveD, 0, ps.reserveD.length);
		}	
		if ((flags[0] & 0x10000) == 0x10000) {
			//	option flag
			optionFlag = ps.optionFlag;
		}
		if ((flags[0] & 0x20000) == 0x20000) {
			//	ratio
			ratio = ps.ratio;
		}	
		if ((flags[0] & 0x40000) == 0x40000) {
			//	extra block
			System.arraycopy(ps.extraBlock, 0, extraBlock, 0, ps.extraBlock.length);
		}	
		if ((flags[0] & 0x80000) == 0x80000) {
			//	extra byte
			extraByte = ps.extraByte;
		}	
		// The body fields start at flags[0] bit 0x100000, the same split point readFrom uses after
		// skipping to headerLength.
		if ((flags[0] & 0x100000) == 0x100000) {
			//	price flag a
			priceFlagA = ps.priceFlagA;
		}					
		if ((flags[0] & 0x200000) == 0x200000) {
			//	lot size
			lotSize = ps.lotSize;
		}	
		if ((flags[0] & 0x400000) == 0x400000) {
			//	trade status
			tradeStatus = ps.tradeStatus;
		}	
		if ((flags[0] & 0x800000) == 0x800000) {
			//	market type
			marketType = ps.marketType;
		}	
		if ((flags[0] & 0x1000000) == 0x1000000) {
			//	bid 1
			bidPrice1 = ps.bidPrice1;
		}	
		if ((flags[0] & 0x2000000) == 0x2000000) {
			//	bid 2
			bidPrice2 = ps.bidPrice2;
		}
		if ((flags[0] & 0x4000000) == 0x4000000) {
			//	bid 3
			bidPrice3 = ps.bidPrice3;
		}	
		if ((flags[0] & 0x8000000) == 0x8000000) {
			//	bid 4
			bidPrice4 = ps.bidPrice4;
		}	
		if ((flags[0] & 0x10000000) == 0x10000000) {
			//	ask 1
			askPrice1 = ps.askPrice1;
		}	
		if ((flags[0] & 0x20000000) == 0x20000000) {
			//	ask 2
			askPrice2 = ps.askPrice2;
		}
		if ((flags[0] & 0x40000000) == 0x40000000) {
			//	ask 3
			askPrice3 = ps.askPrice3;
		}	
		if ((flags[0] & 0x80000000) == 0x80000000) {
			//	ask 4
			askPrice4 = ps.askPrice4;
		}	
		// flags[1] covers volumes, session prices, option figures, best bid and ask, and the first
		// ten bid levels, in that order.
		if ((flags[1] & 0x1) == 0x1) {
			//	volume bid 1
			bidVolume1 = ps.bidVolume1;
		}
		if ((flags[1] & 0x2) == 0x2) {
			//	volume bid 2
			bidVolume2 = ps.bidVolume2;
		}
		if ((flags[1] & 0x4) == 0x4) {
			//	open price
			openPrice = ps.openPrice;
		}
		if ((flags[1] & 0x8) == 0x8) {
			//	volume ask 1
			askVolume1 = ps.askVolume1;
		}
		if ((flags[1] & 0x10) == 0x10) {
			//	volume ask 2
			askVolume2 = ps.askVolume2;
		}
		if ((flags[1] & 0x20) == 0x20) {
			//	volume ask 3
			askVolume3 = ps.askVolume3;
		}
		if ((flags[1] & 0x40) == 0x40) {
			//	high price
			highPrice = ps.highPrice;
		}
		if ((flags[1] & 0x80) == 0x80) {
			//	low price
			lowPrice = ps.lowPrice;
		}
		if ((flags[1] & 0x100) == 0x100) {
			//	close price
			closePrice = ps.closePrice;
		}
		if ((flags[1] & 0x200) == 0x200) {
			//	previous close price
			prevClosePrice = ps.prevClosePrice;
		}
		if ((flags[1] & 0x400) == 0x400) {
			//	upper limit
			upperLimit = ps.upperLimit;
		}	
		if ((flags[1] & 0x800) == 0x800) {
			//	lower limit
			lowerLimit = ps.lowerLimit;
		}
		if ((flags[1] & 0x1000) == 0x1000) {
			//	settle price
			settlePrice = ps.settlePrice;
		}
		if ((flags[1] & 0x2000) == 0x2000) {
			//	previous settle price
			prevSettlePrice = ps.prevSettlePrice;
		}
		if ((flags[1] & 0x4000) == 0x4000) {
			marginType = ps.marginType;
		}			
		if ((flags[1] & 0x8000) == 0x8000) {
			// option strike price
			strikePrice = ps.strikePrice;
		}
		if ((flags[1] & 0x10000) == 0x10000) {
			// implied volatility
			impliedVol = ps.impliedVol;
		}	
		if ((flags[1] & 0x20000) == 0x20000) {
			// delta
			delta = ps.delta;
		}
		if ((flags[1] & 0x40000) == 0x40000) {
			// gamma
			gamma = ps.gamma;
		}
		if ((flags[1] & 0x80000) == 0x80000) {
			// theta
			theta = ps.theta;
		}
		if ((flags[1] & 0x100000) == 0x100000) {
			// best bid
			bidPriceLevel1 = ps.bidPriceLevel1;
		}	
		if ((flags[1] & 0x200000) == 0x200000) {
			// best ask
			askPriceLevel1 = ps.askPriceLevel1;
		}	
		// Same fallback as readFrom: when the best-bid bit is clear in ps's flags, bidPriceLevel1
		// follows the copied level-0 value. Otherwise the explicit best bid copied just above
		// stays.
		if ((flags[1] & 0x400000) == 0x400000) {
			// bid 1
			bidLevels[0].value = ps.bidLevels[0].value;
			if ((flags[1] & 0x100000) != 0x100000)
			{
				bidPriceLevel1 = bidLevels[0].value;
			}
		}	
		// Only the value member moves here. The time and count of each level have their own bits
		// further down, so an update can change a price without touching its time.
		if ((flags[1] & 0x800000) == 0x800000) {
			// bid 2
			bidLevels[1].value = ps.bidLevels[1].value;
		}	
		if ((flags[1] & 0x1000000) == 0x1000000) {
			// bid 3
			bidLevels[2].value = ps.bidLevels[2].value;
		}	
		if ((flags[1] & 0x2000000) == 0x2000000) {
			// bid 4
			bidLevels[3].value = ps.bidLevels[3].value;
		}	
		if ((flags[1] & 0x4000000) == 0x4000000) {
			// bid 5
			bidLevels[4].value = ps.bidLevels[4].value;
		}	
		if ((flags[1] & 0x8000000) == 0x8000000) {
			// bid 6
			bidLevels[5].value = ps.bidLevels[5].value;
		}	
		if ((flags[1] & 0x10000000) == 0x10000000) {
			// bid 7
			bidLevels[6].value = ps.bidLevels[6].value;
		}	
		if ((flags[1] & 0x20000000) == 0x20000000) {
			// bid 8
			bidLevels[7].value = ps.bidLevels[7].value;
		}	
		if ((flags[1] & 0x40000000) == 0x40000000) {
			// bid 9
			bidLevels[8].value = ps.bidLevels[8].value;
		}	
		if ((flags[1] & 0x80000000) == 0x80000000) {
			// bid 10
			bidLevels[9].value = ps.bidLevels[9].value;
		}	
		if ((flags[2] & 0x1) == 0x1) {
			// bid 11
			bidLevels[10].value = ps.bidLevels[10].value;
		}	
		if ((flags[2] & 0x2) == 0x2) {
			// bid 12
			bidLevels[11].value = ps.bidLevels[11].value;
		}
		// Bid level times use flags[2] bits 0x4 through 0x2000, one per index 0 to 11.
		if ((flags[2] & 0x4) == 0x4) {
			// update time
			bidLevels[0].time = ps.bidLevels[0].time;
		}
		if ((flags[2] & 0x8) == 0x8) {
			// update time 2
			bidLevels[1].time = ps.bidLevels[1].time;
		}
		if ((flags[2] & 0x10) == 0x10) {
			// update time 3
			bidLevels[2].time = ps.bidLevels[2].time;
		}
		if ((flags[2] & 0x20) == 0x20) {
			// update time 4
			bidLevels[3].time = ps.bidLevels[3].time;
		}
		if ((flags[2] & 0x40) == 0x40) {
			// update time 5
			bidLevels[4].time = ps.bidLevels[4].time;
		}
		if ((flags[2] & 0x80) == 0x80) {
			// update time 6
			bidLevels[5].time = ps.bidLevels[5].time;
		}
		if ((flags[2] & 0x100) == 0x100) {
			// update time 7
			bidLevels[6].time = ps.bidLevels[6].time;
		}
		if ((flags[2] & 0x200) == 0x200) {
			// update time 8
			bidLevels[7].time = ps.bidLevels[7].time;
		}
		if ((flags[2] & 0x400) == 0x400) {
			// update time 9
			bidLevels[8].time = ps.bidLevels[8].time;
		}
		if ((flags[2] & 0x800) == 0x800) {
			// update time 10
			bidLevels[9].time = ps.bidLevels[9].time;
		}
		if ((flags[2] & 0x1000) == 0x1000) {
			// update time 11
			bidLevels[10].time = ps.bidLevels[10].time;
		}
		if ((flags[2] & 0x2000) == 0x2000) {
			// update time 12
			bidLevels[11].time = ps.bidLevels[11].time;
		}
		// Bid level counts use flags[2] bits 0x4000 through 0x2000000.
		if ((flags[2] & 0x4000) == 0x4000) {
			// Bid Count 1
			bidLevels[0].count = ps.bidLevels[0].count;
		}
		if ((flags[2] & 0x8000) == 0x8000) {
			// Bid Count 2
			bidLevels[1].count = ps.bidLevels[1].count;
		}
		if ((flags[2] & 0x10000) == 0x10000) {
			// Bid Count 3
			bidLevels[2].count = ps.bidLevels[2].count;
		}
		if ((flags[2] & 0x20000) == 0x20000) {
			// Bid Count 4
			bidLevels[3].count = ps.bidLevels[3].count;
		}
		if ((flags[2] & 0x40000) == 0x40000) {
			// Bid Count 5
			bidLevels[4].count = ps.bidLevels[4].count;
		}
		if ((flags[2] & 0x80000) == 0x80000) {
			// Bid Count 6
			bidLevels[5].count = ps.bidLevels[5].count;
		}
		if ((flags[2] & 0x100000) == 0x100000) {
			// Bid Count 7
			bidLevels[6].count = ps.bidLevels[6].count;
		}
		if ((flags[2] & 0x200000) == 0x200000) {
			// Bid Count 8
			bidLevels[7].count = ps.bidLevels[7].count;
		}
		if ((flags[2] & 0x400000) == 0x400000) {
			// Bid Count 9
			bidLevels[8].count = ps.bidLevels[8].count;
		}
		if ((flags[2] & 0x800000) == 0x800000) {
			// Bid Count 10
			bidLevels[9].count = ps.bidLevels[9].count;
		}
		if ((flags[2] & 0x1000000) == 0x1000000) {
			// Bid Count 11
			bidLevels[10].count = ps.bidLevels[10].count;
		}
		if ((flags[2] & 0x2000000) == 0x2000000) {
			// Bid Count 12
			bidLevels[11].count = ps.bidLevels[11].count;
		}
		// Ask level 0 gives askPriceLevel1 a value only when flags[1] bit 0x200000 is clear, the
		// same rule readFrom applies.
		if ((flags[2] & 0x4000000) == 0x4000000) {
			// ask 1
			askLevels[0].value = ps.askLevels[0].value;
			if ((flags[1] & 0x200000) != 0x200000)
			{
				askPriceLevel1 = askLevels[0].value;
			}
		}	
		if ((flags[2] & 0x8000000) == 0x8000000) {
			// ask 2
			askLevels[1].value = ps.askLevels[1].value;
		}	
		if ((flags[2] & 0x10000000) == 0x10000000) {
			// ask 3
			askLevels[2].value = ps.askLevels[2].value;
		}	
		if ((flags[2] & 0x20000000) == 0x20000000) {
			// ask 4
			askLevels[3].value = ps.askLevels[3].value;
		}	
		if ((flags[2] & 0x40000000) == 0x40000000) {
			// ask 5
			askLevels[4].value = ps.askLevels[4].value;
		}	
		if ((flags[2] & 0x80000000) == 0x80000000) {
			// ask 6
			askLevels[5].value = ps.askLevels[5].value;
		}	
		if ((flags[3] & 0x1) == 0x1) {
			// ask 7
			askLevels[6].value = ps.askLevels[6].value;
		}	
		if ((flags[3] & 0x2) == 0x2) {
			// ask 8
			askLevels[7].value = ps.askLevels[7].value;
		}	
		if ((flags[3] & 0x4) == 0x4) {
			// ask 9
			askLevels[8].value = ps.askLevels[8].value;
		}	
		if ((flags[3] & 0x8) == 0x8) {
			// ask 10
			askLevels[9].value = ps.askLevels[9].value;
		}	
		if ((flags[3] & 0x10) == 0x10) {
			// ask 11
			askLevels[10].value = ps.askLevels[10].value;
		}	
		if ((flags[3] & 0x20) == 0x20) {
			// ask 12
			askLevels[11].value = ps.askLevels[11].value;
		}
		// Ask level times use flags[3] bits 0x40 through 0x20000 for indices 0 to 11.
		if ((flags[3] & 0x40) == 0x40) {
			// update time 13
			askLevels[0].time = ps.askLevels[0].time;
		}
		if ((flags[3] & 0x80) == 0x80) {
			// update time 14
			askLevels[1].time = ps.askLevels[1].time;
		}
		if ((flags[3] & 0x100) == 0x100) {
			// update time 15
			askLevels[2].time = ps.askLevels[2].time;
		}
		if ((flags[3] & 0x200) == 0x200) {
			// update time 16
			askLevels[3].time = ps.askLevels[3].time;
		}
		if ((flags[3] & 0x400) == 0x400) {
			// update time 17
			askLevels[4].time = ps.askLevels[4].time;
		}
		if ((flags[3] & 0x800) == 0x800) {
			// update time 18
			askLevels[5].time = ps.askLevels[5].time;
		}
		if ((flags[3] & 0x1000) == 0x1000) {
			// update time 19
			askLevels[6].time = ps.askLevels[6].time;
		}
		if ((flags[3] & 0x2000) == 0x2000) {
			// update time 20
			askLevels[7].time = ps.askLevels[7].time;
		}
		if ((flags[3] & 0x4000) == 0x4000) {
			// update time 21
			askLevels[8].time = ps.askLevels[8].time;
		}
		if ((flags[3] & 0x8000) == 0x8000) {
			// update time 22
			askLevels[9].time = ps.askLevels[9].time;
		}
		if ((flags[3] & 0x10000) == 0x10000) {
			// update time 23
			askLevels[10].time = ps.askLevels[10].time;
		}
		if ((flags[3] & 0x20000) == 0x20000) {
			// update time 24
			askLevels[11].time = ps.askLevels[11].time;
		}
		// Ask level counts use flags[3] bits 0x40000 through 0x20000000.
		if ((flags[3] & 0x40000) == 0x40000) {
			// Ask Count 1
			askLevels[0].count = ps.askLevels[0].count;
		}
		if ((flags[3] & 0x80000) == 0x80000) {
			// Ask Count 2
			askLevels[1].count = ps.askLevels[1].count;
		}
		if ((flags[3] & 0x100000) == 0x100000) {
			// Ask Count 3
			askLevels[2].count = ps.askLevels[2].count;
		}
		if ((flags[3] & 0x200000) == 0x200000) {
			// Ask Count 4
			askLevels[3].count = ps.askLevels[3].count;
		}
		if ((flags[3] & 0x400000) == 0x400000) {
			// Ask Count 5
			askLevels[4].count = ps.askLevels[4].count;
		}
		if ((flags[3] & 0x800000) == 0x800000) {
			// Ask Count 6
			askLevels[5].count = ps.askLevels[5].count;
		}
		if ((flags[3] & 0x1000000) == 0x1000000) {
			// Ask Count 7
			askLevels[6].count = ps.askLevels[6].count;
		}
		if ((flags[3] & 0x2000000) == 0x2000000) {
			// Ask Count 8
			askLevels[7].count = ps.askLevels[7].count;
		}
		if ((flags[3] & 0x4000000) == 0x4000000) {
			// Ask Count 9
			askLevels[8].count = ps.askLevels[8].count;
		}
		if ((flags[3] & 0x8000000) == 0x8000000) {
			// Ask Count 10
			askLevels[9].count = ps.askLevels[9].count;
		}
		if ((flags[3] & 0x10000000) == 0x10000000) {
			// Ask Count 11
			askLevels[10].count = ps.askLevels[10].count;
		}
		if ((flags[3] & 0x20000000) == 0x20000000) {
			// Ask Count 12
			askLevels[11].count = ps.askLevels[11].count;
		}
		if ((flags[3] & 0x40000000) == 0x40000000) {
			// open interest
			openInterest = ps.openInterest;
		}
		if ((flags[3] & 0x80000000) == 0x80000000) {
			// tick size
			tickSize = ps.tickSize;
		}
		// symbolInfo is copied whatever the flags, so after a merge this record reports ps's
		// identity.
		symbolInfo.copyFrom(ps.symbolInfo);
	}
	
	/**
	 * Identity rests only on symbolInfo, which readFrom fills from symbolType and the signature
	 * bytes; quotes and flags play no part. A null src throws NullPointerException when
	 * src.symbolInfo is read.
	 */
	public final boolean isSameSymbol (PhoneSymInfoAndQuoteRes src) {
		if (symbolInfo.isSameSymbol(src.symbolInfo)) {
			return true;
		}
		return false;
	}
	
	/**
	 * Shows only symbolInfo through its own toString; prices, levels and flags are left out.
	 */
	@Override
	public final String toString() {
		return "PhoneSymInfoAndQuoteRes [sb=" + symbolInfo + "]";
	}
}
