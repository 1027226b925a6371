// Stand-in for ShareSDK 2.9.0 WechatMoments platform (its name only).
package cn.sharesdk.wechat.moments;

public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
