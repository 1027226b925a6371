/*
 * Wraps the content and an action number into an enabled PushHelper message and sends it using the
 * shared PushHelper sequence.
 */
package com.elnerel.poetry.utils;

import com.elnerel.poetry.PoetryAPP;

public class PushUtils {

    /**
     * 发送推送消息
     */
    public static void setAlias(String content, int action){
        PushHelper.Message msg = new PushHelper.Message();
        msg.content = content;
        msg.id = action;
        msg.enabled = true;
        PushHelper.getInstance().send(PoetryAPP.getInstance(), PushHelper.sequence, msg);
    }

}
