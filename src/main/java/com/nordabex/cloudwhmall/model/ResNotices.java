/*
 * Wraps a list of NoticeItem records; the setter keeps the given list reference without copying
 * it.
 */
package com.nordabex.cloudwhmall.model;

import java.util.List;

/**
 * 消息列表model
 */

public class ResNotices {

    private List<NoticeItem> records;

    public List<NoticeItem> getRecords() {
        return records;
    }

    public void setRecords(List<NoticeItem> records) {
        this.records = records;
    }
}
