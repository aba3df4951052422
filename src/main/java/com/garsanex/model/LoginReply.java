/*
 * Reads a login reply in a fixed order: return code, flag and two key ints, then two count bytes.
 * After that come entryCount SessionHeader records, then sectionCount CharacterData records.
 */
package com.garsanex.model;

import java.io.DataInputStream;

public final class LoginReply {
	public int code; // 返回码
	public int flag; // 标志符
	public int[] keys = new int[2];

	public byte entryCount;
	public byte sectionCount;

	public SessionHeader[] sections;
	public CharacterData[] segments;

	public boolean read(DataInputStream dais) {
		try {
			code = dais.readInt();
			flag = dais.readInt();
			keys[0] = dais.readInt();
			keys[1] = dais.readInt();

			entryCount = dais.readByte();
			sectionCount = dais.readByte();

			// A count byte above 127 reads as negative, so it is clamped to zero and the array
			// below is empty.
			if (sectionCount < 0) {
				sectionCount = 0;
			}

			sections = new SessionHeader[entryCount];

			for (int i = 0; i < entryCount; i++) {
				sections[i] = new SessionHeader();
				sections[i].readFrom(dais);
			}

			segments = new CharacterData[sectionCount];

			for (int i = 0; i < sectionCount; ++i) {
				segments[i] = new CharacterData();
				segments[i].readFrom(dais);
			}

		} catch (Exception ex) {
			// Failures are only printed; read still returns true.
			ex.printStackTrace();
		}

		return true;
	}
}
