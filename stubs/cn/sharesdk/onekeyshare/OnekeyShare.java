// Stand-in for ShareSDK 2.9.0 OnekeyShare (records the last share and runs the customize callback per platform; sends nothing).
package cn.sharesdk.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.LinkedHashMap;
import java.util.Map;

public class OnekeyShare {

    private static final String[] PLATFORMS = {SinaWeibo.NAME, Wechat.NAME, WechatMoments.NAME};

    private static Share lastShare;

    private String title;
    private String text;
    private String imageUrl;
    private String url;
    private boolean ssoDisabled;
    private ShareContentCustomizeCallback customizeCallback;

    /**
     * Only sets a flag that nothing in this stub reads.
     */
    public void disableSSOWhenAuthorize() {
        ssoDisabled = true;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        this.customizeCallback = callback;
    }

    /**
     * Opens no share panel and sends nothing, unlike OnekeyShare, which shows a platform list and
     * shares to the chosen platform.
     */
    public void show(Context context) {
        Share share = new Share(title, text, imageUrl, url);
        synchronized (OnekeyShare.class) {
            lastShare = share;
        }
        for (String name : PLATFORMS) {
            Platform.ShareParams params = new Platform.ShareParams();
            params.setTitle(title);
            params.setText(text);
            params.setImageUrl(imageUrl);
            params.setUrl(url);
            if (customizeCallback != null) {
                customizeCallback.onShare(ShareSDK.getPlatform(name), params);
            }
            share.params.put(name, params);
        }
    }

    // 测试用：最近一次 show() 的内容，没有则为 null
    public static synchronized Share getLastShare() {
        return lastShare;
    }

    public static synchronized void clearLastShare() {
        lastShare = null;
    }

    public static class Share {
        private final String title;
        private final String text;
        private final String imageUrl;
        private final String url;
        private final Map<String, Platform.ShareParams> params = new LinkedHashMap<>();

        Share(String title, String text, String imageUrl, String url) {
            this.title = title;
            this.text = text;
            this.imageUrl = imageUrl;
            this.url = url;
        }

        public String getTitle() {
            return title;
        }

        public String getText() {
            return text;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getUrl() {
            return url;
        }

        // 某平台经 customize 回调后的参数（SinaWeibo / Wechat / WechatMoments）
        public Platform.ShareParams getParams(String platformName) {
            return params.get(platformName);
        }
    }
}
