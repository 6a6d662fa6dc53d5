/*
 * Holds a multipart upload request: the target action, the file parts keyed by field name, and the
 * plain text fields.
 */
package com.nordabex.cloudwhmall.http;

import java.io.File;
import java.util.Map;

/**
 * 文件上传表单：地址、文件字段、普通字段
 */
public class req_multi_form {
    private String action;
    /**
     * Keys are form field names, and each value is the file sent under that name.
     */
    private Map<String, File> fileField;
    private Map<String, String> normalField;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public Map<String, File> getFileField() {
        return fileField;
    }

    public void setFileField(Map<String, File> fileField) {
        this.fileField = fileField;
    }

    public Map<String, String> getNormalField() {
        return normalField;
    }
}
