/*
 * One message entry with id, title, publish time and content; ResNotices carries a list of these.
 */
package com.nordabex.cloudwhmall.model;

/**
 * 消息model
 */

public class NoticeItem {

    private long id;
    private String title;
    /**
     * Kept as a plain string; nothing here parses it or checks its format.
     */
    private String publishTime;
    private String content;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
