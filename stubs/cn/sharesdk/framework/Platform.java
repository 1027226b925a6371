// Stand-in for ShareSDK 2.9.0 Platform (sign-in answers from ShareSDK.setTestAccount only; share params are plain values).
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class Platform {

    public static final int SHARE_WEBPAGE = 4;

    private static final int ACTION_USER_INFOR = 8;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;
    private boolean authValid;
    private boolean ssoDisabled;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public synchronized boolean isAuthValid() {
        return authValid;
    }

    /**
     * removeCookie is ignored in this stub; ShareSDK's removeAccount(true) also clears the
     * platform's cookies.
     */
    public synchronized void removeAccount(boolean removeCookie) {
        authValid = false;
        db.clear();
    }

    /**
     * Only stores the flag, which nothing in this stub reads; in ShareSDK, true makes
     * authorization skip the platform's client app.
     */
    public void SSOSetting(boolean disabled) {
        this.ssoDisabled = disabled;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    // 授权并取用户资料：没有测试账号时回调 onError，有则填好 db 后回调 onComplete（都在主线程）
    public void showUser(String account) {
        // Nothing is sent to a platform here; the answer comes only from ShareSDK.setTestAccount,
        // unlike ShareSDK, which authorizes with the platform.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                PlatformActionListener l = listener;
                Map<String, String> user = ShareSDK.testAccount(name);
                if (user == null) {
                    synchronized (Platform.this) {
                        authValid = false;
                        db.clear();
                    }
                    if (l != null) {
                        l.onError(Platform.this, ACTION_USER_INFOR,
                                new IllegalStateException(name + ": no account signed in"));
                    }
                    return;
                }
                synchronized (Platform.this) {
                    db.fill(user);
                    authValid = true;
                }
                if (l != null) {
                    l.onComplete(Platform.this, ACTION_USER_INFOR, new HashMap<String, Object>(user));
                }
            }
        });
    }

    synchronized void forget() {
        authValid = false;
        db.clear();
    }

    public static class ShareParams {
        private int shareType;
        private String url;
        private String text;
        private String imageUrl;
        private String title;

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        // 以下读取方法供测试查看
        public int getShareType() {
            return shareType;
        }

        public String getUrl() {
            return url;
        }

        public String getText() {
            return text;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getTitle() {
            return title;
        }
    }
}
