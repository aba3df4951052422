/*
 * Converts its five arrays to bytes and reads them back in the same order. Each section is an int
 * count followed by that many records of UTF strings, and each market code carries its own counted
 * list of sub-codes. A null array is written as count 0, and reading always produces arrays, empty
 * when the count is 0. readFrom rejects a negative count through readCount; any IOException is
 * printed and stops reading, leaving the later arrays as they were.
 */
package com.user.model;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;


public final class UserRight {
	public MarketCode[] marketCodes;
	public MarketSmall[] marketSmalls;
	public MarketNews[] marketNews;
	public MarketSpecialNews[] marketSpecialNews;
	public FunctionRight[] functionRights;

	/**
	 * Example: one MarketCode with two sub-codes writes int 1, its code and name, int 2, and three
	 * strings per sub-code, followed by four more counted sections.
	 */
	public final byte[] toBytes() {
		ByteArrayOutputStream buffer = null;
		try {
			buffer = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(
					buffer);
			int i = 0;
			int j = 0;
			if (this.marketCodes != null) {
				i = this.marketCodes.length;
			}
			out.writeInt(i);
			for (int k = 0; k < i; k++) {
				out.writeUTF(this.marketCodes[k].code);
				out.writeUTF(this.marketCodes[k].name);
				j = 0;
				if (this.marketCodes[k].subCodes != null) {
					j = this.marketCodes[k].subCodes.length;
				}
				out.writeInt(j);
				for (int m = 0; m < j; m++) {
					out
							.writeUTF(this.marketCodes[k].subCodes[m].code);
					out
							.writeUTF(this.marketCodes[k].subCodes[m].name);
					out
							.writeUTF(this.marketCodes[k].subCodes[m].desc);
				}
			}
			i = 0;
			if (this.marketSmalls != null) {
				i = this.marketSmalls.length;
			}
			out.writeInt(i);
			for (int k = 0; k < i; k++) {
				out.writeUTF(this.marketSmalls[k].code);
				out.writeUTF(this.marketSmalls[k].name);
				// The stream order is code, name, extra, desc, type, flag, which differs from the
				// declaration order; readFrom reads them in the same sequence.
				out.writeUTF(this.marketSmalls[k].extra);
				out.writeUTF(this.marketSmalls[k].desc);
				out.writeUTF(this.marketSmalls[k].type);
				out.writeUTF(this.marketSmalls[k].flag);
			}
			i = 0;
			if (this.marketNews != null) {
				i = this.marketNews.length;
			}
			out.writeInt(i);
			for (int k = 0; k < i; k++) {
				out.writeUTF(this.marketNews[k].code);
				out.writeUTF(this.marketNews[k].name);
			}
			i = 0;
			if (this.marketSpecialNews != null) {
				i = this.marketSpecialNews.length;
			}
			out.writeInt(i);
			for (int k = 0; k < i; k++) {
				out.writeUTF(this.marketSpecialNews[k].code);
				out.writeUTF(this.marketSpecialNews[k].name);
			}
			i = 0;
			if (this.functionRights != null) {
				i = this.functionRights.length;
			}
			out.writeInt(i);
			for (int k = 0; k < i; k++) {
				out.writeUTF(this.functionRights[k].code);
				out.writeUTF(this.functionRights[k].name);
			}
		} catch (Exception e) {
			// A failure, such as a null string field in writeUTF, is printed, and the bytes
			// written up to that point are returned.
			e.printStackTrace();
		}

		return buffer.toByteArray();
	}

	/**
	 * Example: a count of -1 raises an IOException, which readFrom catches.
	 */
	private static int readCount(DataInputStream stream) throws IOException {
		int count = stream.readInt();
		if (count < 0) {
			throw new IOException("Invalid element count: " + count);
		}
		return count;
	}

	/**
	 * Always returns null; the results are placed in the fields.
	 */
	public final DataInputStream readFrom(DataInputStream stream) {
		try {
			int i = 0;
			int j = 0;
			i = readCount(stream);
			// Each section is collected in a list first, so a read that fails midway leaves that
			// section's field unchanged.
			ArrayList<MarketCode> codes = new ArrayList<MarketCode>();
			for (int k = 0; k < i; k++) {
				MarketCode code = new MarketCode();
				code.code = stream.readUTF();
				code.name = stream.readUTF();
				j = readCount(stream);
				ArrayList<MarketSubCode> subCodes = new ArrayList<MarketSubCode>();
				for (int m = 0; m < j; m++) {
					MarketSubCode subCode = new MarketSubCode();
					subCode.code = stream.readUTF();
					subCode.name = stream.readUTF();
					subCode.desc = stream.readUTF();
					subCodes.add(subCode);
				}
				code.subCodes = subCodes.toArray(new MarketSubCode[subCodes
						.size()]);
				codes.add(code);
			}
			this.marketCodes = codes.toArray(new MarketCode[codes.size()]);
			i = readCount(stream);
			ArrayList<MarketSmall> smalls = new ArrayList<MarketSmall>();
			for (int k = 0; k < i; k++) {
				MarketSmall small = new MarketSmall();
				small.code = stream.readUTF();
				small.name = stream.readUTF();
				small.extra = stream.readUTF();
				small.desc = stream.readUTF();
				small.type = stream.readUTF();
				small.flag = stream.readUTF();
				smalls.add(small);
			}
			this.marketSmalls = smalls.toArray(new MarketSmall[smalls.size()]);
			i = readCount(stream);
			ArrayList<MarketNews> news = new ArrayList<MarketNews>();
			for (int k = 0; k < i; k++) {
				MarketNews item = new MarketNews();
				item.code = stream.readUTF();
				item.name = stream.readUTF();
				news.add(item);
			}
			this.marketNews = news.toArray(new MarketNews[news.size()]);
			i = readCount(stream);
			ArrayList<MarketSpecialNews> specialNews = new ArrayList<MarketSpecialNews>();
			for (int k = 0; k < i; k++) {
				MarketSpecialNews item = new MarketSpecialNews();
				item.code = stream.readUTF();
				item.name = stream.readUTF();
				specialNews.add(item);
			}
			this.marketSpecialNews = specialNews
					.toArray(new MarketSpecialNews[specialNews.size()]);
			i = readCount(stream);
			ArrayList<FunctionRight> rights = new ArrayList<FunctionRight>();
			for (int k = 0; k < i; k++) {
				FunctionRight right = new FunctionRight();
				right.code = stream.readUTF();
				right.name = stream.readUTF();
				rights.add(right);
			}
			this.functionRights = rights
					.toArray(new FunctionRight[rights.size()]);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * The element classes have no toString of their own, so each element prints in Object's
	 * default form.
	 */
	@Override
	public final String toString() {
		return "UserRight [marketCode=" + Arrays.toString(this.marketCodes)
				+ ", marketSmall=" + Arrays.toString(this.marketSmalls)
				+ ", marketNews=" + Arrays.toString(this.marketNews)
				+ ", marketSpecialNews="
				+ Arrays.toString(this.marketSpecialNews)
				+ ", functionRight=" + Arrays.toString(this.functionRights) + "]";
	}
}
