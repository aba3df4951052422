package com.app.session.model;

/**
 * One push message as the push server sends it and the DATA table keeps it.
 */
public final class PushMessageInfo {
    public int infoType;
    public int infoId;
    public String infoTitle;
    public String infoContent;
    public String createTime;
    public String typeName;
    public int readStatus;

    public PushMessageInfo(int infoType, int infoId, String infoTitle, String infoContent,
            String createTime, String typeName, int readStatus) {
        this.infoType = infoType;
        this.infoId = infoId;
        this.infoTitle = infoTitle;
        this.infoContent = infoContent;
        this.createTime = createTime;
        this.typeName = typeName;
        this.readStatus = readStatus;
    }
}
