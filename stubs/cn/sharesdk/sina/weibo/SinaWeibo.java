// Stand-in for ShareSDK 2.9.0 SinaWeibo platform (its name only).
package cn.sharesdk.sina.weibo;

public class SinaWeibo {
    public static final String NAME = "SinaWeibo";
}
