package com.garsanex.model;

import java.io.UnsupportedEncodingException;

/**
 * Builds the XML body of one auth server request: a REQ element whose type is the request kind
 * (0 login, 6 status query) and whose attributes are the request fields.
 */
public final class XmlMessage {
	private StringBuffer sb = null;

	public XmlMessage(int type) {
		sb = new StringBuffer();
		sb.append("<?xml version='1.0' encoding='utf-8' standalone='yes' ?>");
		sb.append("<XMLDATA  version='1.0'>");
		sb.append("<REQ type='" + type + "'");
	}

	/**
	 * A null value is written as empty; &, < and ' are escaped.
	 */
	public void appendAttr(String key, String value) {
		String text = value == null ? "" : value.trim();
		text = text.replace("&", "&amp;").replace("<", "&lt;").replace("'", "&apos;");
		sb.append(" " + key + "=" + "'" + text + "'");
	}

	public byte[] toBytes() {
		String body = sb.toString() + "/></XMLDATA>";
		try {
			return body.getBytes("utf-8");
		} catch (UnsupportedEncodingException ex) {
			ex.printStackTrace();
		}
		return null;
	}
}
