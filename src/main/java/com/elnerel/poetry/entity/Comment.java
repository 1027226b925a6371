/*
 * A comment as a read-only record, holding its author, the nickname of the person it answers and a
 * nested replyList of the same type, so replies can hold replies. replyList stays null when
 * nothing sets it.
 */
package com.elnerel.poetry.entity;

import java.util.List;

public class Comment {

    private int commentid;
    private int userid;
    private String nickname;
    private String headportrait;
    private String createtime;
    private String content;
    //被回复人昵称
    private String objectnickname;
    private int status;
    private int state;
    private List<Comment> replyList;

    //界面状态：是否展开全部回复
    public transient boolean isMore;

    public int getCommentid() {
        return commentid;
    }

    public int getUserid() {
        return userid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadportrait() {
        return headportrait;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getContent() {
        return content;
    }

    public String getObjectnickname() {
        return objectnickname;
    }

    public int getStatus() {
        return status;
    }

    public int getState() {
        return state;
    }

    public List<Comment> getReplyList() {
        return replyList;
    }
}
