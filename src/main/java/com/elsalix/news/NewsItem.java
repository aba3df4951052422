/*
 * Holds one news entry's metadata plus its article content, and is what NewsList stores and orders
 * by infoId. copyFrom merges another copy of the same entry into this one, copyContent loads
 * fetched article fields, and markRead and isRead manage a read flag. Most string fields start
 * empty, subtitle and url start null, and language starts as "1".
 */
package com.elsalix.news;

/**
 * 资讯条目信息。
 */
public final class NewsItem extends NewsBase {

    private String subtitle;
    private String url;
    /**
     * 资讯id。
     */
    private String infoId = "";
    private String storyId = "";
    private String time = "";
    private String source = "";
    private String language = "1";
    private String code = "";
    private String relatedStock = "";
    private String newsId = "";
    private String topicType = "";

    private String stockCode = "";
    private String stockId = "";
    private String stockType = "";
    private String tradeDate = "";
    /**
     * 是否已经阅读
     */
    private boolean read = false;
    /**
     * Owned by this item; copyContent fills it field by field rather than replacing it, so the
     * reference never changes.
     */
    private final NewsContent content = new NewsContent();

    /**
     * Passes the text to NewsBase with a type id of 0.
     */
    public NewsItem(String text) {
        super(text, 0);
    }

    /**
     * Overwrites the metadata fields from item but never touches the read flag, so a merged entry
     * keeps this item's read state.
     */
    public final void copyFrom(NewsItem item) {
        infoId = item.infoId;
        this.storyId = item.storyId;
        // Takes the other item's time with everything from its first '.' onward already dropped.
        this.time = item.getDate();
        this.source = item.source;
        // language is taken from the other item's getTypeId(), not from its language field.
        this.language = item.getTypeId();
        this.code = item.code;
        this.relatedStock = item.relatedStock;
        this.newsId = item.newsId;
        this.topicType = item.topicType;
        this.stockCode = item.stockCode;
        this.stockId = item.stockId;
        this.stockType = item.stockType;
        this.tradeDate = item.tradeDate;
        this.subtitle = item.subtitle;
        this.url = item.url;

        // Title and body are replaced only when the other item has a non-empty value, so an
        // incoming copy with an empty title or body keeps the values already held here.
        String otherTitle = item.getPlainText();
        String otherContent = item.content.content;
        if (null != otherTitle && !"".equals(otherTitle)) {
            this.setText(otherTitle);
        }
        if (null != otherContent && !"".equals(otherContent)) {
            this.content.content = otherContent;
        }
    }

    /**
     * Copies all four fields into the owned content object.
     */
    public final void copyContent(NewsContent other) {
        content.content = other.content;
        content.type = other.type;
        content.id = other.id;
        content.language = other.language;
    }

    public final void setSubtitle(String subtitle) {

        this.subtitle = subtitle;
    }

    public final void setUrl(String url) {

        this.url = url;
    }

    public final void setInfoId(String infoId) {

        this.infoId = infoId;
    }

    public final String getInfoId() {

        return infoId;
    }

    public final void setStoryId(String storyId) {

        this.storyId = storyId;
    }

    /**
     * 获取日期。
     */
    public final String getDate() {

        // Cuts at the first '.'; for example, "10:30:00.0" gives "10:30:00". A time without a '.'
        // is returned unchanged.
        if (time.indexOf('.') != -1) {

            return time.substring(0, time.indexOf('.'));
        } else {

            return time;
        }
    }

    public final void setTime(String time) {

        this.time = time;
    }

    /**
     * 是否阅读
     */
    public final boolean isRead() {
        return read;
    }

    public final void setSource(String source) {

        this.source = source;
    }

    /**
     * 设置已阅读状态。
     */
    public final void markRead() {
        this.read = true;
    }

    public final void setCode(String code) {

        this.code = code;
    }

    public final String getTopicType() {
        return topicType;
    }

    public final void setRelatedStock(String relatedStock) {
        this.relatedStock = relatedStock;
    }

    public final String getContent() {
        return content.content;
    }

    public final void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public final void setTopicType(String topicType) {
        this.topicType = topicType;
    }

    /**
     * Builds a debug string of the metadata fields plus the title from getPlainText(); subtitle,
     * url, read and content are left out.
     */
    @Override
    public final String toString() {
        StringBuffer sb = new StringBuffer();
        return sb.append("[infoid:")
                .append(infoId)
                .append(", storyid:")
                .append(storyId)
                .append(", time:")
                .append(time)
                .append(", source:")
                .append(source)
                .append(", lan:")
                .append(language)
                .append(", code:")
                .append(code)
                .append(", title:")
                .append(getPlainText())
                .append(", ralatedstock:")
                .append(relatedStock)
                .append(", newsid:")
                .append(newsId)
                .append(", topictype:")
                .append(topicType)
                .append(", stockCode:")
                .append(stockCode)
                .append(", stockType:")
                .append(stockType)
                .append(", stockId:")
                .append(stockId)
                .append(", tradeDate:")
                .append(tradeDate)
                .append("]")
                .toString();
    }
}
