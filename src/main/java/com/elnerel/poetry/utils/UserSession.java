/*
 * Keeps the current user as JSON under the "current_user" preference, alongside an in-memory
 * loggedIn flag. The stored user survives restarts but the flag starts false, so callers must set
 * it after login. Every read parses the stored JSON again.
 */
package com.elnerel.poetry.utils;

import com.elnerel.poetry.entity.LoginUser;
import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;

/**
 * 用户Session
 */
public class UserSession {

    /**
     * Held only in memory and false on each process start.
     */
    private static boolean loggedIn = false;

    /**
     * 获取当前登录用户信息
     */
    public static LoginUser getLoginUser(){
        // Returns null if the string is missing or empty, or if parsing fails. A missing or empty
        // string also clears the flag; a parse failure does not.
        PreferencesHelper helper = PreferencesHelper.getInstance();
        String userStr = helper.getString("current_user", null);
        try {
            if (userStr != null && !"".equals(userStr)){
                return JSON.parseObject(userStr, LoginUser.class);
            }else {
                setLoggedIn(false);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 持久化存储登录用户信息
     * @param user 用户
     */
    public static void saveUser(LoginUser user){
        // The user is written with Gson but read back with fastjson, so LoginUser's fields must
        // map the same way in both.
        Gson gson = new Gson();
        String userStr = gson.toJson(user);
        PreferencesHelper helper = PreferencesHelper.getInstance();
        helper.putString("current_user", userStr);
    }


    /**
     * 清除登录用户信息
     */
    public static void clear(){
        setLoggedIn(false);
        PreferencesHelper.getInstance().remove("current_user");
    }


    /**
     * 返回当前登录用户ID
     * @return 用户ID
     */
    public static int getUserId(){
        LoginUser user = getLoginUser();
        // Gives 0 unless the flag is set and a user is stored. For example, a stored user with the
        // flag still false after a restart yields 0.
        return loggedIn && user != null ? getLoginUser().getUserid() : 0;
    }

    /**
     * 返回当前登录用户token
     * @return token
     */
    public static String getToken(){
        LoginUser user = getLoginUser();
        // Unlike getUserId, this ignores the loggedIn flag and returns any stored token.
        return user != null ? user.getToken() : null;
    }

    /**
     * 判断用户是否已成功登录
     * @return boolean
     */
    public static boolean isLoggedIn() {
        return loggedIn;
    }

    /**
     * 标记用户是否已成功登陆
     */
    public static void setLoggedIn(boolean loggedIn) {
        UserSession.loggedIn = loggedIn;
    }
}
