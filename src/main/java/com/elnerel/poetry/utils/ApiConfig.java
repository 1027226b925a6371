/*
 * Server addresses and storage settings, fixed when the class loads.
 */
package com.elnerel.poetry.utils;

/**
 * 接口配置
 */
public class ApiConfig {
    //服务器地址，由系统属性 poetry.baseUrl 设置
    public static final String BASE_URL = System.getProperty("poetry.baseUrl", "http://127.0.0.1:8080/");
    //分享地址
    public static final String SHARE_BASE_URL = BASE_URL + "share/recite/";
    /**
     * Built from BASE_URL when the class loads, so setting poetry.baseUrl after that changes
     * neither value.
     */
    public static final String POETRY_SHARE_URL = BASE_URL + "share/poetry/";
    //又拍云
    public static final String bucket = "poetry-bokee";
    public static final String operator = "poetry";
    public static final String operatorPassword = "operator-password";
}
