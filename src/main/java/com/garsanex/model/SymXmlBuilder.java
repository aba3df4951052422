/*
 * Builds an XML string of Sym elements holding T tags inside ROOT and XMLDATA. A record runs
 * beginSym, addAttribute calls and closeStartTag. Each tag then runs beginTag, addAttribute and
 * selfCloseTag, and endSym closes the record. toBytes closes the document and returns UTF-8 bytes.
 */
package com.garsanex.model;

import com.app.util.AppLog;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public final class SymXmlBuilder {
	private StringBuffer sb = null;
	public ArrayList symbols = new ArrayList();
	public ArrayList tags = new ArrayList();
	public ArrayList entries = new ArrayList();

	private SymbolTable holder = null;

	private int type = 0;
	private String prefix = "";

	public SymXmlBuilder() {
		type = 0;

		if (type == 0) {
			sb = null;

			sb = new StringBuffer();
			sb.append("<?xml version='1.0' encoding='utf-8' standalone='yes' ?>");
			sb.append("<XMLDATA  version='1.0'>");
			sb.append("<ROOT>");
		}
	}

	public void beginSym() {
		sb.append("<Sym");
	}

	public void addAttribute(String key, String value) {
		sb.append(" " + key + "=" + "'" + value.trim() + "'");
	}

	public void beginTag() {
		sb.append("<T");
	}

	public void endSym() {
		sb.append("</Sym>");
	}

	public void closeStartTag() {
		sb.append(">");
	}

	public void selfCloseTag() {
		sb.append("/>");
	}

	public byte[] toBytes() {
		// Closing tags are appended on every call, so call this once.
		sb.append("</ROOT>");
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

	/**
	 * Returns the buffer so far, which lacks closing tags unless toBytes already ran.
	 */
	public String getXml() {
		return sb.toString();
	}
}
