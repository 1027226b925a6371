/*
 * Generic wrapper for an API response: a status code, a message and a payload of type T, all
 * read-only.
 */
package com.elnerel.poetry.retrofit;

/**
 * 接口返回结果 {"code":0,"msg":"请求成功","data":…}
 */
public class Result<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
