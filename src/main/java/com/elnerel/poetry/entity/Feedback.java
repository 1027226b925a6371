/*
 * A feedback entry as a read-only record. By the codes on state, any value other than 1 or 2
 * counts as replied.
 */
package com.elnerel.poetry.entity;

public class Feedback {

    private int id;
    private String createtime;
    private String content;
    //1 新提交，2 处理中，其它 已回复
    private int state;
    private String endtime;
    private String opinion;

    public int getId() {
        return id;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getContent() {
        return content;
    }

    public int getState() {
        return state;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getOpinion() {
        return opinion;
    }
}
