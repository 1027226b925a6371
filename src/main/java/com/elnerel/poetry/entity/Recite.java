/*
 * Holds the full detail of one recitation: the poem's id, title, author and content, and the
 * reciter's id, nickname and head portrait. It also holds the audio URL, upload time, recitetime
 * and the comment, listen, zan and collection counts. It is a plain bean with a getter and setter
 * per field and no logic. Ids mix int and String, and counts are always String. Unset String
 * fields read null and unset int fields read 0.
 */
package com.elnerel.poetry.entity;

public class Recite {

    private int reciteid;
    private String poetrytitle;
    private String author;
    private String backgroundimg;
    private String commentcount;
    private String content;
    private String headportrait;
    private String listencount;
    /**
     * poetryid is an int here but a String in Discovery.
     */
    private int poetryid;
    /**
     * poetryUserId is an int while reciteuserid below is a String, so the two user ids cannot be
     * compared without converting one.
     */
    private int poetryUserId;
    private String poetrynickname;
    private String recitenickname;
    private String url;
    /**
     * reciteuserid is a String here but an int in Choice and ReciteUser.
     */
    private String reciteuserid;
    private String uploadtime;
    private String zanCount;
    /**
     * recitetime is an int with no unit stated in this class.
     */
    private int recitetime;
    /**
     * collectionCount is text like the other counts, with no numeric check.
     */
    private String collectionCount;

    public int getReciteid() {
        return reciteid;
    }

    public void setReciteid(int reciteid) {
        this.reciteid = reciteid;
    }

    public String getPoetrytitle() {
        return poetrytitle;
    }

    public void setPoetrytitle(String poetrytitle) {
        this.poetrytitle = poetrytitle;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getListencount() {
        return listencount;
    }

    public void setListencount(String listencount) {
        this.listencount = listencount;
    }

    public int getPoetryid() {
        return poetryid;
    }

    public void setPoetryid(int poetryid) {
        this.poetryid = poetryid;
    }

    public String getPoetrynickname() {
        return poetrynickname;
    }

    public void setPoetrynickname(String poetrynickname) {
        this.poetrynickname = poetrynickname;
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

    public int getRecitetime() {
        return recitetime;
    }

    public void setRecitetime(int recitetime) {
        this.recitetime = recitetime;
    }

    public String getCollectionCount() {
        return collectionCount;
    }

    public void setCollectionCount(String collectionCount) {
        this.collectionCount = collectionCount;
    }


    /**
     * The accessors for headportrait and poetryUserId sit after the rest, out of field order, and
     * behave like the others.
     */
    public String getHeadportrait() {
        return headportrait;
    }

    public void setHeadportrait(String headportrait) {
        this.headportrait = headportrait;
    }

    public int getPoetryUserId() {
        return poetryUserId;
    }

    public void setPoetryUserId(int poetryUserId) {
        this.poetryUserId = poetryUserId;
    }

}
