/*
 * Builds and shows a one-key share dialog from a title, text, image URL and page URL. Null values,
 * and for the image and page URLs also empty ones, are left unset on the dialog. A callback then
 * rewrites the parameters for the platform the user picks: both WeChat targets get a web-page
 * share with all four values, and Sina Weibo gets the title, URL and image.
 */
package com.elnerel.poetry.utils;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareUtils {
    public static void share(final String title, final String text, final String imageUrl, final String url, Context context)
    {
        OnekeyShare oneKeyShare = new OnekeyShare();
        // 关闭sso授权
        oneKeyShare.disableSSOWhenAuthorize();

        // title标题
        if (title != null)
            oneKeyShare.setTitle(title);
        // text是分享文本
        if (text != null)
            oneKeyShare.setText(text);

        // Both null and empty image URLs are skipped, so in either case the dialog has no image.
        if (imageUrl != null && !"".equals(imageUrl))
            // imageUrl网络图片
            oneKeyShare.setImageUrl(imageUrl);

        if (url != null && !"".equals(url))
            oneKeyShare.setUrl(url);
        // 定制平台参数
        oneKeyShare
                .setShareContentCustomizeCallback(new ShareContentCustomizeCallback()
                {

                    @Override
                    public void onShare(Platform platform, Platform.ShareParams shareParams)
                    {
                        // Runs after the user picks a platform. The captured arguments are copied
                        // as they came in, without the null or empty checks applied above.
                        if (Wechat.NAME.equals(platform.getName()) || WechatMoments.NAME.equals(platform.getName()))
                        {
                            shareParams.setShareType(Platform.SHARE_WEBPAGE);
                            shareParams.setUrl(url);
                            shareParams.setText(text);
                            shareParams.setImageUrl(imageUrl);
                            shareParams.setTitle(title);
                        }
                        // For Weibo the title becomes the post text, and the text argument is not
                        // used.
                        if (SinaWeibo.NAME.equals(platform.getName()))
                        {
                            shareParams.setText(title);
                            shareParams.setUrl(url);
                            shareParams.setImageUrl(imageUrl);
                        }

                    }
                });
        oneKeyShare.show(context);
    }
}
