/*
 * Fills server, user, product and version details from an array of key-value pairs.
 * applyAttributes matches each key against a fixed set of case-sensitive names and stores the
 * value in the matching field. Numeric fields are parsed with Integer.parseInt.
 */
package com.garsanex.model;

import com.app.util.AppLog;
import com.user.model.PairValue;

public final class ServerInfo {
	public int authId;
	public int serverId;

	public int userId; // 用户ID
	public int groupId; // 用户组ID
	public String groupName; // 用户组名字

	public int onlineCount; // 当前在线人数
	public int maxUsers; // 最大连接用户
	public String description; // 服务器描述

	public int orgId; // 服务器所属机构
	public String orgName; // 服务器所属机构名字

	public int productId; // 产品号
	public int subProductId; // 子产品号
	public String productName; // 产品名字

	public String version; // 版本
	public String tradeTime; // 交易时间
	public String upgradeAd; // 升级公告
	public String minVersion; // 最小兼容版本

	public String serverType; // 服务器类型
	/**
	 * These string fields start empty, while the string fields above stay null until their key
	 * arrives.
	 */
	public String tradePassword = ""; // 交易口令
	public String versionType = ""; // 版本类型
	public String pageHeader = ""; // 页面头
	public String serverVersion = ""; // 服务器版本
	public String cnName = "";
	public String cnnName = "";

	public void applyAttributes(PairValue[] nvps) {
		// Unknown keys are skipped, and a repeated key overwrites the earlier value. Example: (Ol,
		// 12) then (Tk, x) sets onlineCount to 12 and tradePassword to x.
		for (int i = 0, n = nvps.length; i < n; ++i) {
			if (nvps[i].key.equals("AuthID")) {
				// A non-numeric value throws NumberFormatException out of this method, and fields
				// set by earlier pairs stay in place.
				authId = Integer.parseInt(nvps[i].value);
			}

			else if (nvps[i].key.equals("Se")) {
				serverId = Integer.parseInt(nvps[i].value);
			}

			else if (nvps[i].key.equals("ID")) {
				userId = Integer.parseInt(nvps[i].value);
			}

			else if (nvps[i].key.equals("Gp")) {
				groupId = Integer.parseInt(nvps[i].value);
			}

			else if (nvps[i].key.equals("GpN")) {
				groupName = nvps[i].value;
			}

			else if (nvps[i].key.equals("Ol")) {
				onlineCount = Integer.parseInt(nvps[i].value);
				// Logs the online count through the debug log's error channel.
				AppLog.debugLog.logError("当前在线人数--" + onlineCount);
			}

			else if (nvps[i].key.equals("Mx")) {
				maxUsers = Integer.parseInt(nvps[i].value);
			}

			else if (nvps[i].key.equals("De")) {
				description = nvps[i].value;
			}

			else if (nvps[i].key.equals("Org")) {
				orgId = Integer.parseInt(nvps[i].value);
			}

			else if (nvps[i].key.equals("OrgN")) {
				orgName = nvps[i].value;
			}

			else if (nvps[i].key.equals("Pro")) {
				productId = Integer.parseInt(nvps[i].value);
			}

			else if (nvps[i].key.equals("SubPro")) {
				subProductId = Integer.parseInt(nvps[i].value);
			}

			else if (nvps[i].key.equals("Pron")) {
				productName = nvps[i].value;
			}

			else if (nvps[i].key.equals("Ver")) {
				version = nvps[i].value;
			}

			else if (nvps[i].key.equals("TT")) {
				tradeTime = nvps[i].value;
			}

			else if (nvps[i].key.equals("upAd")) {
				upgradeAd = nvps[i].value;
			}

			else if (nvps[i].key.equals("MinVer")) {
				minVersion = nvps[i].value;
			}

			else if (nvps[i].key.equals("Tp")) {
				serverType = nvps[i].value;
			}

			else if (nvps[i].key.equals("Tk")) {
				tradePassword = nvps[i].value;
				// Logs fixed masked text instead of the received value.
				AppLog.debugLog.logError("m_strTradePwd--***");
			}

			else if (nvps[i].key.equals("VT")) {
				versionType = nvps[i].value;
			} else if (nvps[i].key.equals("PH")) {
				pageHeader = nvps[i].value;
			} else if (nvps[i].key.equals("Sver")) {
				serverVersion = nvps[i].value;
			} else if (nvps[i].key.equals("CN")) {
				// Keys are matched exactly, so CN never matches CNN and Pro never matches Pron.
				cnName = nvps[i].value;
			} else if (nvps[i].key.equals("CNN")) {
				cnnName = nvps[i].value;
			}
		}
	}
}
