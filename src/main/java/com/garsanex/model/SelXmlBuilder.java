/*
 * Builds an XML request of self-closing Sel elements and parses a reply into UserInfo objects. For
 * each record, callers run beginSel, then addAttribute per attribute, then endSelTag. They then
 * call toBytes once, which closes the document and returns UTF-8 bytes. parseXml walks a reply
 * with an Android pull parser and adds one UserInfo to items per Sel start tag.
 */
package com.garsanex.model;

import com.app.util.AppLog;
import com.user.model.UserInfo;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public final class SelXmlBuilder {
	private StringBuffer sb = null;
	public ArrayList items = new ArrayList();
	private int type = 0;

	public SelXmlBuilder() {
		// type is always 0 here, so the buffer always opens with the prolog, XMLDATA and SELDATA.
		type = 0;

		if (type == 0 || type == 4 || type == 5 || type >= 10) {
			sb = null;

			sb = new StringBuffer();
			sb.append("<?xml version='1.0' encoding='utf-8' standalone='yes' ?>");
			sb.append("<XMLDATA  version='1.0'>");
			sb.append("<SELDATA >");
		}
	}

	public void beginSel() {
		sb.append("<Sel");
	}

	public void addAttribute(String key, String value) {
		// Values are trimmed and wrapped in single quotes; for example, key cd with value " 600 "
		// gives cd='600'.
		sb.append(" " + key + "=" + "'" + value.trim() + "'");
	}

	public void endSelTag() {
		sb.append("/>");
	}

	public byte[] toBytes() {
		// Each call appends the closing tags again, so call this once per request.
		sb.append("</SELDATA>");
		sb.append("</XMLDATA>");

		String body = sb.toString();
		AppLog.debugLog.logError(body);

		try {
			return body.getBytes("utf-8");
		} catch (UnsupportedEncodingException ex) {
			ex.printStackTrace();
		}

		return null;
	}

	private void parseSelRecord(XmlPullParser xr) {
		String name = "";
		String code = "";
		String market = "";
		String level = "";
		String expireDate = "";
		String phone = "";
		String email = "";

		// Start tags other than Sel, such as XMLDATA, are ignored. Attributes that are absent stay
		// empty, and an attribute that appears twice keeps its last value.
		if (xr.getName().equals("Sel")) {
			UserInfo ui = new UserInfo();

			int attrCount = xr.getAttributeCount();
			for (int i = 0; i < attrCount; i++) {
				if (xr.getAttributeName(i).equals("mk")) {
					name = xr.getAttributeValue(i);
				}

				if (xr.getAttributeName(i).equals("cd")) {
					code = xr.getAttributeValue(i);
				}

				if (xr.getAttributeName(i).equals("nm")) {
					market = xr.getAttributeValue(i);
				}

				if (xr.getAttributeName(i).equals("tc")) {
					level = xr.getAttributeValue(i);
				}

				if (xr.getAttributeName(i).equals("dc")) {
					expireDate = xr.getAttributeValue(i);
				}

				if (xr.getAttributeName(i).equals("ti")) {
					phone = xr.getAttributeValue(i);
				}

				if (xr.getAttributeName(i).equals("tt")) {
					email = xr.getAttributeValue(i);
				}

			}

			ui.setCode(code);
			ui.setMarket(market);
			ui.setLevel(level);
			ui.setExpireDate(expireDate);
			ui.setName(name);

			ui.setPhone(phone);
			ui.setEmail(email);

			items.add(ui);
		}
	}

	/**
	 * items is not cleared, so repeated calls add to it. After an exception, the records parsed so
	 * far remain.
	 */
	public void parseXml(byte[] bytes) {
		try {
			ByteArrayInputStream bais = new ByteArrayInputStream(bytes);

			XmlPullParser xr = Xml.newPullParser();
			boolean flag = true;

			xr.setInput(bais, "UTF-8");

			while (flag) {
				switch (xr.next()) {
				case 2: // 开始标签
					parseSelRecord(xr);
					break;

				case 3: // 结束标签
					if (xr.getName().equals("SELDATA")) {
						flag = false;
					}
					break;

				case 1: // 文档结束
					flag = false;
					break;

				default:

					break;
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
