package com.elsalix.news;

/**
 * 请求类型。
 */
public final class RequestType {

	/**
	 * These constants use the name "RequestType", and their type and typeId are both the given
	 * string. NewsList.getTypeId2() returns typeId, and indexOfCategory matches pages by that
	 * value.
	 */
	public static final RequestType TYPE_10 = new RequestType("10");
	public static final RequestType TYPE_11 = new RequestType("11");
	public static final RequestType TYPE_14 = new RequestType("14");
	public static final RequestType TYPE_300 = new RequestType("300");
	public static final RequestType TYPE_50 = new RequestType("50");
	
	/**
	 * 请求类型名称。
	 */
	public final String name;
	/**
	 * 请求类型。
	 */
	public final String type;
	/**
	 * 请求类型标识。
	 */
	public final String typeId;

	/**
	 * 构造。
	 * <p>私有隐藏。</p>
	 * <p>名称为 <code>RequestType</code>，类型与标识都为 <code>type</code>。</p>
	 *
	 * @param type 请求类型标识。
	 * @see RequestType#TYPE_10
	 * @see RequestType#TYPE_11
	 * @see RequestType#TYPE_14
	 * @see RequestType#TYPE_50
	 * @see RequestType#TYPE_300
	 */
	private RequestType(final String type) {

		// The private constructor only builds the fixed constants. Other combinations go through
		// the public constructor.
		this("RequestType", type, type);
	}

	/**
	 * 构造。
	 *
	 * @param name 请求类型名称。
	 * @param type 请求类型标识。
	 * @see RequestType#TYPE_10
	 * @see RequestType#TYPE_11
	 * @see RequestType#TYPE_14
	 * @see RequestType#TYPE_50
	 * @see RequestType#TYPE_300
	 * @param typeId 请求类型标识。例如：10、11、14、50或300。
	 */
	public RequestType(final String name, final String type, final String typeId) {

		this.name = name;
		this.type = type;
		this.typeId = typeId;
	}

	@Override
	public final String toString(){

		// Used for logging; the output shows all three fields.
		return ("[name(" + this.name + "),type(" + this.type + "), typeId(" + this.typeId + ")]");
	}
}
