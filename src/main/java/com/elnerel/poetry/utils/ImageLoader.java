/*
 * Loads images into views with Glide: loadImage sends a CircleImageView through loadCircleImage,
 * which turns off Glide's animation, and any other ImageView through the plain load.
 */
package com.elnerel.poetry.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 图片加载（Glide）
 */
public class ImageLoader {

    public static void load(String url, ImageView imageView, Context context) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void load(String url, Context context, GlideDrawableImageViewTarget target) {
        Glide.with(context).load(url).into(target);
    }

    public static void loadImage(String url, ImageView imageView, Context context) {
        // Subclasses of CircleImageView also take the no-animation path, because this is an
        // instanceof check.
        if (imageView instanceof CircleImageView) {
            loadCircleImage(url, (CircleImageView) imageView, context);
        } else {
            load(url, imageView, context);
        }
    }

    /**
     * 圆形图片不能使用渐变动画
     */
    public static void loadCircleImage(String url, CircleImageView imageView, Context context) {
        Glide.with(context).load(url).dontAnimate().into(imageView);
    }
}
