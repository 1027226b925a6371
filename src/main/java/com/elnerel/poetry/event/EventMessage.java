/*
 * An event payload with no setters. requestCode lets a receiver tell events apart, and text and
 * parameters are optional. The map is kept by reference, so later changes to it show here.
 */
package com.elnerel.poetry.event;

import java.util.Map;

/**
 * EventBus消息
 */
public class EventMessage {
    private int requestCode;
    private String message;
    private Map<String, Object> params;

    public EventMessage(int requestCode, String message, Map<String, Object> params) {
        this.requestCode = requestCode;
        this.message = message;
        this.params = params;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public String getMessage() {
        return message;
    }

    public Map<String, Object> getParams() {
        return params;
    }
}
