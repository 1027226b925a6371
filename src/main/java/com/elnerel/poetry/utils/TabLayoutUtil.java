/*
 * The TabLayout helpers reach the private tab strip by reflection. In a task posted to the layout,
 * they give every tab view an equal share of the strip and chosen side margins, which narrows the
 * indicator under it. The other helpers turn a string into UTF-8 bytes and turn bytes into an
 * uppercase hex MD5.
 */
package com.elnerel.poetry.utils;

import android.content.res.Resources;
import android.support.design.widget.TabLayout;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * TabLayout指示器调整，以及签名用的MD5
 */
public class TabLayoutUtil {

    /**
     * 每个tab两边留出dp的间距
     */
    public static void adjustTabLayout(final TabLayout tabLayout, final int dp) {
        // Posted so it runs after the current layout pass; setIndicatorWidth reads tab widths,
        // which are 0 before layout.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                int margin = dp2px(dp);
                LinearLayout tabStrip = getTabStrip(tabLayout);
                for (int i = 0; i < tabStrip.getChildCount(); i++) {
                    setMargins(tabStrip.getChildAt(i), margin, margin);
                }
            }
        });
    }

    /**
     * 指示器宽度设为dp
     */
    public static void setIndicatorWidth(final TabLayout tabLayout, final int dp) {
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                int width = dp2px(dp);
                LinearLayout tabStrip = getTabStrip(tabLayout);
                for (int i = 0; i < tabStrip.getChildCount(); i++) {
                    View tab = tabStrip.getChildAt(i);
                    // Splits the spare width evenly: a 300 px tab with a 200 px target gets 50 px
                    // on each side, and a tab narrower than the target gets 0.
                    int margin = Math.max(0, (tab.getWidth() - width) / 2);
                    setMargins(tab, margin, margin);
                }
            }
        });
    }

    private static LinearLayout getTabStrip(TabLayout tabLayout) {
        try {
            // Reads the support TabLayout's private mTabStrip field. Where that field is absent,
            // the posted task throws IllegalStateException.
            Field tabStrip = TabLayout.class.getDeclaredField("mTabStrip");
            tabStrip.setAccessible(true);
            return (LinearLayout) tabStrip.get(tabLayout);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void setMargins(View tab, int left, int right) {
        tab.setPadding(0, 0, 0, 0);
        // Zero width with weight 1 makes all tabs equal in the strip, and dropping the padding
        // lets the margins alone set the gap.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        params.leftMargin = left;
        params.rightMargin = right;
        tab.setLayoutParams(params);
        tab.invalidate();
    }

    private static int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * 字符串转UTF-8字节
     */
    public static byte[] encode(String text) {
        return text.getBytes(Charset.forName("UTF-8"));
    }

    /**
     * MD5摘要，大写十六进制
     */
    public static String digest(byte[] data) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder hex = new StringBuilder();
            for (byte b : md5) {
                // Masking with 0xff turns a negative byte into 0–255, so each byte prints as two
                // digits, giving 32 characters in all.
                hex.append(String.format("%02X", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
