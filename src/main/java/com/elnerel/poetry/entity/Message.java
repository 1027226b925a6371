/*
 * A message as a read-only record: its text, plus the ID and nickname of the user who sent it.
 */
package com.elnerel.poetry.entity;

public class Message {

    private int messageid;
    private String content;
    //发送人昵称
    private String pushnickname;
    //发送人ID
    private int pushuserid;

    public int getMessageid() {
        return messageid;
    }

    public String getContent() {
        return content;
    }

    public String getPushnickname() {
        return pushnickname;
    }

    public int getPushuserid() {
        return pushuserid;
    }
}
