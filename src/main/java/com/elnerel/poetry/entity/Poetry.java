/*
 * Plain data holder for one poem: its id, title, author, publisher nickname and id, text,
 * background image, and counts and creation time. The counts and creation time are held as
 * strings. backgroundimg is the only field with a setter; the others must be filled by whatever
 * builds the object.
 */
package com.elnerel.poetry.entity;

public class Poetry {

    private int poetryid;
    private String title;
    private String author;
    //发布人昵称
    private String nickname;
    private String content;
    //发布人ID
    private int userid;
    /**
     * Counts are stored as strings, so callers must parse them before doing arithmetic.
     */
    private String collectCount;
    private String recitecount;
    private String createtime;
    private String commentcount;
    private String backgroundimg;

    public int getPoetryid() {
        return poetryid;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getNickname() {
        return nickname;
    }

    public String getContent() {
        return content;
    }

    public int getUserid() {
        return userid;
    }

    public String getCollectCount() {
        return collectCount;
    }

    public String getRecitecount() {
        return recitecount;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getCommentcount() {
        return commentcount;
    }

    public String getBackgroundimg() {
        return backgroundimg;
    }

    /**
     * The setter is spelled with a capital I, unlike the field and its getter.
     */
    public void setBackgroundImg(String backgroundimg) {
        this.backgroundimg = backgroundimg;
    }
}
