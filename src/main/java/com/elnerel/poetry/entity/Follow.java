/*
 * Another user in a follow list, as a read-only record.
 */
package com.elnerel.poetry.entity;

public class Follow {

    //对方用户ID
    private int id;
    private String nickName;
    private String headportrait;
    /**
     * The counts here are strings, so parse them before comparing or adding. The field is spelled
     * nickName here, unlike nickname in the other records.
     */
    private String poetrysCount;
    private String reciteCount;
    private String fsCount;
    //关注时间，用于分页
    private String createtime;

    public int getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadportrait() {
        return headportrait;
    }

    public String getPoetrysCount() {
        return poetrysCount;
    }

    public String getReciteCount() {
        return reciteCount;
    }

    public String getFsCount() {
        return fsCount;
    }

    public String getCreatetime() {
        return createtime;
    }
}
