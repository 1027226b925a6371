// Stand-in for the push service (no push SDK is named in the code): it keeps the alias itself.
package com.elnerel.poetry.utils;

import android.content.Context;

/**
 * 推送别名
 */
public class PushHelper {
    public static final int ACTION_SET = 2;
    public static final int ACTION_DELETE = 3;
    public static int sequence = 1;
    private static final PushHelper instance = new PushHelper();
    private String alias;

    public static PushHelper getInstance() {
        return instance;
    }

    /**
     * 设置或删除别名
     */
    public void send(Context context, int sequence, Message message) {
        PushHelper.sequence = sequence + 1;
        if (message.id == ACTION_SET) {
            alias = message.content;
        } else if (message.id == ACTION_DELETE) {
            alias = null;
        }
    }

    public String getAlias() {
        return alias;
    }

    public static class Message {
        public String content;
        public int id;
        public boolean enabled;
    }
}
