/*
 * Holds one recitation entry (ids, author, title, reciter nickname, listen count, background image
 * and a subscription flag) and lets Android pass it between components as a Parcelable.
 * writeToParcel flattens the fields in a fixed order, and the Parcel constructor, reached through
 * CREATOR, reads them back in that same order. The two lists must therefore change together.
 * Getters and setters expose each field, and toString builds a brace-wrapped text of all eight
 * fields.
 */
package com.elnerel.poetry.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Choice implements Parcelable {

    private int reciteid;
    private String author;
    private String backgroundimg;
    private String listencount;
    private String poetrytitle;
    private String recitenickname;
    private int reciteuserid;
    private int isSubscribe;

    public Choice() {
    }

    public int getReciteid() {
        return reciteid;
    }

    public void setReciteid(int reciteid) {
        this.reciteid = reciteid;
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

    public String getListencount() {
        return listencount;
    }

    public void setListencount(String listencount) {
        this.listencount = listencount;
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

    public int getReciteuserid() {
        return reciteuserid;
    }

    public void setReciteuserid(int reciteuserid) {
        this.reciteuserid = reciteuserid;
    }

    /**
     * The int field is boxed on return, so callers get an Integer that is never null.
     */
    public Integer getIsSubscribe() {
        return isSubscribe;
    }

    /**
     * The Integer argument is unboxed into the int field, so passing null throws
     * NullPointerException.
     */
    public void setIsSubscribe(Integer isSubscribe) {
        this.isSubscribe = isSubscribe;
    }

    @Override
    public String toString() {
        return "{reciteid:\"" + reciteid + "\", author:\"" + author + "\", backgroundimg:\"" + backgroundimg
                + ", listencount:\"" + listencount + "\", poetrytitle:" + poetrytitle + "\","
                + "recitenickname:\"" + recitenickname + "\"," + "reciteuserid:\"" + reciteuserid + "\","
                + "isSubscribe:\"" + isSubscribe + "}";
    }


    /**
     * Zero declares that the parcel holds no file descriptors or other special objects.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is the parcel layout: one int, five strings, then two ints. Reordering or
     * adding a field here without the same change in Choice(Parcel) shifts every later read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.reciteid);
        dest.writeString(this.author);
        dest.writeString(this.backgroundimg);
        dest.writeString(this.listencount);
        dest.writeString(this.poetrytitle);
        dest.writeString(this.recitenickname);
        dest.writeInt(this.reciteuserid);
        // isSubscribe is written as a plain int, so a Choice built with the empty constructor
        // writes 0.
        dest.writeInt(this.isSubscribe);
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them. readString returns null
     * wherever a null string was written.
     */
    public Choice(Parcel in) {
        this.reciteid = in.readInt();
        this.author = in.readString();
        this.backgroundimg = in.readString();
        this.listencount = in.readString();
        this.poetrytitle = in.readString();
        this.recitenickname = in.readString();
        this.reciteuserid = in.readInt();
        this.isSubscribe = in.readInt();
    }

    /**
     * Android finds this static field by name to rebuild Choice objects and arrays from a Parcel.
     */
    public static final Creator<Choice> CREATOR = new Creator<Choice>() {
        @Override
        public Choice createFromParcel(Parcel source) {
            return new Choice(source);
        }

        @Override
        public Choice[] newArray(int size) {
            return new Choice[size];
        }
    };
}
