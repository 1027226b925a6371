/*
 * A collected item as a read-only record with no setters, so its fields are set only by
 * reflection, such as by the Gson converter that RetrofitUtils installs.
 */
package com.elnerel.poetry.entity;

public class Collection {

    private int collectid;
    //1 诗词，2 朗诵
    private int type;
    private String objectid;
    /**
     * This count and collectCount are strings, so parse them before comparing or adding.
     */
    private String recitecount;
    private String author;
    private String collectCount;
    private String content;
    private String createtime;
    private String title;

    public int getCollectid() {
        return collectid;
    }

    public int getType() {
        return type;
    }

    public String getObjectid() {
        return objectid;
    }

    public String getRecitecount() {
        return recitecount;
    }

    public String getAuthor() {
        return author;
    }

    public String getCollectCount() {
        return collectCount;
    }

    public String getContent() {
        return content;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getTitle() {
        return title;
    }
}
