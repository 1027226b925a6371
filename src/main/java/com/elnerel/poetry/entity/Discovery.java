/*
 * Holds one recitation for a listing: ids, title, reciter nickname, comment, listen and zan
 * counts, upload time, media URL and background image. All of them are kept as plain strings with
 * a getter and setter each. Unlike Choice and Recite, even the ids and counts are strings here, so
 * code that compares or adds them must parse them first. An unset field reads as null.
 */
package com.elnerel.poetry.entity;

public class Discovery {

    /**
     * reciteid is a String here but an int in Choice and Recite, so values moved between these
     * types need converting.
     */
    private String reciteid;
    private String backgroundimg;
    private String commentcount;
    private String listencount;
    /**
     * poetryid is a String here while Recite holds it as an int.
     */
    private String poetryid;
    private String poetrytitle;
    private String recitenickname;
    private String reciteuserid;
    private String uploadtime;
    private String url;
    /**
     * Like the other counts, zanCount is kept as text and nothing checks that it is numeric.
     */
    private String zanCount;

    public String getReciteid() {
        return reciteid;
    }

    public void setReciteid(String reciteid) {
        this.reciteid = reciteid;
    }

    public String getBackgroundimg() {
        return backgroundimg;
    }

    public void setBackgroundimg(String backgroundimg) {
        this.backgroundimg = backgroundimg;
    }

    public String getCommentcount() {
        return commentcount;
    }

    public void setCommentcount(String commentcount) {
        this.commentcount = commentcount;
    }

    public String getListencount() {
        return listencount;
    }

    public void setListencount(String listencount) {
        this.listencount = listencount;
    }

    public String getPoetryid() {
        return poetryid;
    }

    public void setPoetryid(String poetryid) {
        this.poetryid = poetryid;
    }

    public String getPoetrytitle() {
        return poetrytitle;
    }

    public void setPoetrytitle(String poetrytitle) {
        this.poetrytitle = poetrytitle;
    }

    public String getRecitenickname() {
        return recitenickname;
    }

    public void setRecitenickname(String recitenickname) {
        this.recitenickname = recitenickname;
    }

    public String getReciteuserid() {
        return reciteuserid;
    }

    public void setReciteuserid(String reciteuserid) {
        this.reciteuserid = reciteuserid;
    }

    public String getUploadtime() {
        return uploadtime;
    }

    public void setUploadtime(String uploadtime) {
        this.uploadtime = uploadtime;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getZanCount() {
        return zanCount;
    }

    public void setZanCount(String zanCount) {
        this.zanCount = zanCount;
    }
}
