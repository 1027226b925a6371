/*
 * Records one playback of a recitation: who played it, which recording, its image, the poem title,
 * the reciter's id and nickname, and the play time. Objects are filled either through the
 * eight-argument constructor or through the empty constructor and setters. The constructor's
 * parameters follow the field order. No value is validated on either path.
 */
package com.elnerel.poetry.entity;

public class PlayHistory {
    /**
     * id is a boxed Long, so it stays null until assigned, unlike reciteId and playTime, which
     * default to 0.
     */
    private Long id;
    //播放用户id
    private String playUserId;
    //录音id
    private int reciteId;
    //录音背景图片
    private String reciteImg;
    //古诗标题
    private String poetryTitle;
    //录音用户id
    private String reciteUserId;
    //录音用户昵称
    private String reciteUserNickName;
    //播放时间
    private long playTime;

    /**
     * Arguments are stored unchanged in declaration order. Five of them are Strings, so passing
     * two of those in swapped positions still compiles.
     */
    public PlayHistory(Long id, String playUserId, int reciteId, String reciteImg, String poetryTitle,
            String reciteUserId, String reciteUserNickName, long playTime) {
        this.id = id;
        this.playUserId = playUserId;
        this.reciteId = reciteId;
        this.reciteImg = reciteImg;
        this.poetryTitle = poetryTitle;
        this.reciteUserId = reciteUserId;
        this.reciteUserNickName = reciteUserNickName;
        this.playTime = playTime;
    }

    public PlayHistory() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPlayUserId() {
        return playUserId;
    }

    public void setPlayUserId(String playUserId) {
        this.playUserId = playUserId;
    }

    public int getReciteId() {
        return reciteId;
    }

    public void setReciteId(int reciteId) {
        this.reciteId = reciteId;
    }

    public String getReciteImg() {
        return reciteImg;
    }

    public void setReciteImg(String reciteImg) {
        this.reciteImg = reciteImg;
    }

    public String getPoetryTitle() {
        return poetryTitle;
    }

    public void setPoetryTitle(String poetryTitle) {
        this.poetryTitle = poetryTitle;
    }

    public String getReciteUserId() {
        return reciteUserId;
    }

    public void setReciteUserId(String reciteUserId) {
        this.reciteUserId = reciteUserId;
    }

    public String getReciteUserNickName() {
        return reciteUserNickName;
    }

    public void setReciteUserNickName(String reciteUserNickName) {
        this.reciteUserNickName = reciteUserNickName;
    }

    /**
     * playTime is a primitive long and reads 0 when never set. This class states no unit for it.
     */
    public long getPlayTime() {
        return playTime;
    }

    public void setPlayTime(long playTime) {
        this.playTime = playTime;
    }
}
