/*
 * A notice as a read-only record: its send time and text.
 */
package com.elnerel.poetry.entity;

public class Notice {

    private int noticeid;
    private String sendtime;
    private String content;

    public int getNoticeid() {
        return noticeid;
    }

    public String getSendtime() {
        return sendtime;
    }

    public String getContent() {
        return content;
    }
}
