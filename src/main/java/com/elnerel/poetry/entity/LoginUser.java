/*
 * The signed-in user's ID, nickname, token and phone number. Unlike the other records here, it has
 * setters, so code can build and change it, not only read it.
 */
package com.elnerel.poetry.entity;

public class LoginUser {

    private int userid;
    private String nickname;
    private String token;
    private String telephone;

    public LoginUser() {
    }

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

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }
}
