/*
 * Holds one user's profile as a mutable bean with a getter and setter per field and a toString
 * that renders all fields as JSON-like text. userid is the only numeric field; the counts are kept
 * as strings.
 */
package com.elnerel.poetry.entity;

public class UserInfo {

    private int userid;
    private String nickname;
    private String selfintroduction;
    private String headportrait;
    /**
     * Counts are stored and returned as String, so callers must parse them before any arithmetic;
     * each stays null until set.
     */
    private String poetrysCount;
    private String reciteCount;
    private String followCount;

    private String subCount;

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSelfintroduction() {
        return selfintroduction;
    }

    public void setSelfintroduction(String selfintroduction) {
        this.selfintroduction = selfintroduction;
    }

    public String getHeadportrait() {
        return headportrait;
    }

    public void setHeadportrait(String headportrait) {
        this.headportrait = headportrait;
    }

    public String getPoetrysCount() {
        return poetrysCount;
    }

    public void setPoetrysCount(String poetrysCount) {
        this.poetrysCount = poetrysCount;
    }

    public String getReciteCount() {
        return reciteCount;
    }

    public void setReciteCount(String reciteCount) {
        this.reciteCount = reciteCount;
    }

    public String getFollowCount() {
        return followCount;
    }

    public void setFollowCount(String followCount) {
        this.followCount = followCount;
    }

    public String getSubCount() {
        return subCount;
    }

    public void setSubCount(String subCount) {
        this.subCount = subCount;
    }

    @Override
    public String toString() {
        // Every value, userid included, is wrapped in double quotes, and a null field prints as
        // null inside them: for userid 7, nickname a and the rest unset the text starts
        // {userid:"7", nickname:"a", headportrait:"null". selfintroduction comes last although
        // declared second.
        return "{userid:\"" + userid + "\", nickname:\"" + nickname + "\", headportrait:\"" + headportrait
                + "\", poetrysCount:\"" + poetrysCount + "\", reciteCount:\"" + reciteCount + "\","
                + "followCount:\"" + followCount + "\"," + "subCount:\"" + subCount + "\"," + "selfintroduction:\""
                + selfintroduction + "\"}";
    }
}
