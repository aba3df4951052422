/*
 * Tree node: type, name, text (initially empty) and child list.
 */
package com.garsanex.model;

import java.util.LinkedList;

public final class XmlNode {

	public int type;
	public String name;
	public String text = "";
	public LinkedList children = new LinkedList();

}
