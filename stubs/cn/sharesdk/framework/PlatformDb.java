// Stand-in for ShareSDK 2.9.0 PlatformDb (the signed-in user's data of one platform).
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class PlatformDb {

    static final String KEY_USER_ID = "userId";
    static final String KEY_USER_NAME = "userName";
    static final String KEY_GENDER = "gender";
    static final String KEY_ICON = "icon";

    /**
     * Kept in memory only, unlike ShareSDK, which persists them.
     */
    private final Map<String, String> values = new HashMap<>();

    public String getUserId() {
        return get(KEY_USER_ID);
    }

    public String getUserGender() {
        return get(KEY_GENDER);
    }

    public String getUserName() {
        return get(KEY_USER_NAME);
    }

    public String getUserIcon() {
        return get(KEY_ICON);
    }

    public synchronized String get(String key) {
        return values.get(key);
    }

    synchronized void fill(Map<String, String> account) {
        values.clear();
        values.putAll(account);
    }

    synchronized void clear() {
        values.clear();
    }
}
