// Stand-in for ShareSDK 2.9.0 ShareSDK (platform registry; sign-in fails unless a test gives the platform an account).
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {

    /**
     * Only these three names give a Platform in this stub; ShareSDK returns one for every platform
     * whose library the app includes.
     */
    private static final String[] PLATFORMS = {"SinaWeibo", "Wechat", "WechatMoments"};

    private static final Map<String, Platform> platforms = new HashMap<>();
    private static final Map<String, Map<String, String>> testAccounts = new HashMap<>();

    // 未知平台返回 null
    public static synchronized Platform getPlatform(String name) {
        Platform platform = platforms.get(name);
        if (platform == null) {
            for (String known : PLATFORMS) {
                if (known.equals(name)) {
                    platform = new Platform(name);
                    platforms.put(name, platform);
                }
            }
        }
        return platform;
    }

    /**
     * 测试用：给平台一个账号，之后 showUser 会成功并回调 onComplete。
     * extra 里的键值可用 PlatformDb.get(key) 读到（如 Wechat 的 "unionid"），可为 null。
     */
    public static synchronized void setTestAccount(String platformName, String userId, String userName,
                                                   String gender, String icon, Map<String, String> extra) {
        Map<String, String> user = new HashMap<>();
        if (extra != null) {
            user.putAll(extra);
        }
        user.put(PlatformDb.KEY_USER_ID, userId);
        user.put(PlatformDb.KEY_USER_NAME, userName);
        user.put(PlatformDb.KEY_GENDER, gender);
        user.put(PlatformDb.KEY_ICON, icon);
        testAccounts.put(platformName, user);
    }

    // 测试用：去掉所有测试账号，各平台回到未授权状态
    public static synchronized void clearTestAccounts() {
        testAccounts.clear();
        for (Platform platform : platforms.values()) {
            platform.forget();
        }
    }

    static synchronized Map<String, String> testAccount(String platformName) {
        Map<String, String> user = testAccounts.get(platformName);
        return user == null ? null : new HashMap<>(user);
    }
}
