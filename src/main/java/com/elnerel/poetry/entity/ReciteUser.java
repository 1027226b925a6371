/*
 * Describes one reciter as a plain bean: id, nickname, head portrait, reciteCount, fenCount and a
 * subscription flag, with a getter and setter per field.
 */
package com.elnerel.poetry.entity;

public class ReciteUser {
    /**
     * reciteuserid is an int here, matching Choice but not Recite or Discovery, which keep it as a
     * String.
     */
    private int reciteuserid;
    private String recitenickname;
    private String headportrait;
    private String reciteCount;
    private String fenCount;
    /**
     * isSubscribe is a primitive int that reads 0 until set. Its setter takes int, unlike the
     * Integer setter in Choice.
     */
    private int isSubscribe;

    public int getReciteuserid() {
        return reciteuserid;
    }

    public void setReciteuserid(int reciteuserid) {
        this.reciteuserid = reciteuserid;
    }

    public String getRecitenickname() {
        return recitenickname;
    }

    public void setRecitenickname(String recitenickname) {
        this.recitenickname = recitenickname;
    }

    public String getHeadportrait() {
        return headportrait;
    }

    public void setHeadportrait(String headportrait) {
        this.headportrait = headportrait;
    }

    public String getReciteCount() {
        return reciteCount;
    }

    public void setReciteCount(String reciteCount) {
        this.reciteCount = reciteCount;
    }

    public String getFenCount() {
        return fenCount;
    }

    public void setFenCount(String fenCount) {
        this.fenCount = fenCount;
    }

    public int getIsSubscribe() {
        return isSubscribe;
    }

    public void setIsSubscribe(int isSubscribe) {
        this.isSubscribe = isSubscribe;
    }
}
