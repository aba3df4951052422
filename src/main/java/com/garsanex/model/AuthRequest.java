/*
 * Serializes an authentication request as fixed fields followed by two variable-length sections.
 * dos.write sends whole byte arrays, so userName and password must stay exactly 20 bytes and
 * reserve exactly 8 bytes, or the layout shifts. Two count bytes then say how many ListPacket
 * blocks and 2-byte market ids follow.
 */
package com.garsanex.model;

import com.net.socket.Packet;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

public final class AuthRequest extends Packet {
	public int userId;
	public int userSession;
	public byte[] userName = new byte[20];
	public byte[] password = new byte[20];
	public int authSerId; // 授权服务器ID
	public int product;
	public int subProduct;
	public byte[] reserve = new byte[8];

	public byte marketCount = 0, userBlockCount = 0;
	public ListPacket[] blocks = null;
	public short[] marketIds; // 市场编号

	@Override
	public void write(DataOutputStream dos) {
		try {
			dos.writeInt(userId);
			dos.writeInt(userSession);
			dos.write(userName);
			dos.write(password);
			dos.writeInt(authSerId);
			dos.writeInt(product);
			dos.writeInt(subProduct);
			dos.write(reserve);

			// The block count goes out before the market count, which is the reverse of the field
			// order, and the sections below follow this order. Each count must not exceed its
			// array's length. A count of zero or below, which is any byte value above 127, writes
			// no entries.
			dos.writeByte(userBlockCount);
			dos.writeByte(marketCount);

			if (userBlockCount > 0) {
				for (int i = 0; i < userBlockCount; i++) {
					blocks[i].write(dos);
				}
			}

			if (marketCount > 0) {
				for (int i = 0; i < marketCount; i++) {
					dos.writeShort(marketIds[i]);
				}
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public String toString() {
		return "ClientAuth [m_uUserID=" + userId + ", m_uUserSession=" + userSession + ", m_aUser="
				+ Arrays.toString(userName) + ", m_aPass=" + Arrays.toString(password) + ", m_uAuthSerID=" + authSerId
				+ ", m_uProduct=" + product + ", m_uSubProduct=" + subProduct + ", m_iReserve="
				+ Arrays.toString(reserve) + ", m_uMarketCount=" + marketCount + ", m_uUserBlockCount="
				+ userBlockCount + ", stBlock=" + Arrays.toString(blocks) + ", uMarket=" + Arrays.toString(marketIds)
				+ "]";
	}
}
