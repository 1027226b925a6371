/*
 * Builds the two query parameters for a signed request: t, the current time in whole seconds, and
 * s, a signature. The signature covers t, every caller parameter with a non-empty value and one
 * fixed extra key. These are joined in key order as k=v pairs separated by ampersands. Only t and
 * s are returned.
 */
package com.elnerel.poetry.utils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * 生成签名
 */
public class SignUtils {

    public static Map<String, String> sign(Map<String, String> query) {
        Map<String, String> newQuery = new HashMap<>();

        // Milliseconds divided by 1000 give whole seconds. The same t string goes into both the
        // signed map and the result, so the two always match.
        String t = String.valueOf(new Date().getTime() / 1000);
        // 将字符串以字典序排序，返回SortedMap
        SortedMap<String, String> queryDict = new TreeMap<>();
        queryDict.put("t", t);
        for (Map.Entry<String, String> entry : query.entrySet()) {
            if (entry.getValue() != null && !"".equals(entry.getValue())) {
                queryDict.put(entry.getKey(), entry.getValue());
            }
        }
        newQuery.put("t", t);
        // 获取参数值签名
        String sign = computeSign(queryDict);
        newQuery.put("s", sign);
        return newQuery;
    }

    // 计算SIGN
    private static String computeSign(SortedMap<String, String> params) {
        // 增加密钥
        params.put("uniquevalue", "YOUR_SIGN_SECRET");
        StringBuilder plainText = new StringBuilder();
        // i counts entries so that no ampersand follows the last pair. For example, sign() with no
        // query yields t=<seconds>&uniquevalue=<key>, because TreeMap sorts t before uniquevalue.
        int i = 1;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String k = entry.getKey();
            String v = entry.getValue();
            if (v != null && !"".equals(v) && !"sign".equals(k)) {
                plainText.append(k + "=" + v);
            }
            if (i != params.size()) {
                plainText.append("&");
            }
            i++;
        }

        return TabLayoutUtil.digest(TabLayoutUtil.encode(plainText.toString())).toLowerCase();
    }

    public static Map<String, String> sign() {
        Map<String, String> newQuery = new HashMap<>();

        String t = String.valueOf(new Date().getTime() / 1000);
        // 将字符串以字典序排序，返回SortedMap
        SortedMap<String, String> queryDict = new TreeMap<>();
        queryDict.put("t", t);
        newQuery.put("t", t);
        // 获取参数值签名
        String sign = computeSign(queryDict);
        newQuery.put("s", sign);
        return newQuery;
    }
}
