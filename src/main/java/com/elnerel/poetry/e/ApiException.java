/*
 * Unchecked exception that carries an integer code with its message, read back through getCode.
 */
package com.elnerel.poetry.e;

public class ApiException extends RuntimeException {
    private int code;

    public ApiException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
