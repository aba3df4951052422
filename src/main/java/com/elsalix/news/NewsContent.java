/*
 * Plain holder for one article's type, id, language and body text. Every field starts as an empty
 * string, so a fresh instance has no null fields.
 */
package com.elsalix.news;

/**
 * 资讯内容。
 */
public final class NewsContent {

    /**
     * 类型。
     */
    public String type = "";
    /**
     * 资讯id。
     */
    public String id = "";
    /**
     * 语言。
     */
    public String language = "";
    /**
     * 资讯内容。
     */
    public String content = "";

    /**
     * Lists the four fields in a bracketed debug form.
     */
    @Override
    public final String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("[type:")
                .append(type)
                .append(", id:")
                .append(id)
                .append(", lan:")
                .append(language)
                .append(", content:")
                .append(content);
        return buffer.toString();
    }
}
