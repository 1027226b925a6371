// Stand-in for ShareSDK 2.9.0 Wechat platform (its name only).
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}
