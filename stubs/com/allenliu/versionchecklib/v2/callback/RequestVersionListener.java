// Stand-in for versionchecklib v2 callback.RequestVersionListener.
package com.allenliu.versionchecklib.v2.callback;

import com.allenliu.versionchecklib.v2.builder.UIData;

public interface RequestVersionListener {
    // 返回 null 表示不需要更新
    UIData onRequestVersionSuccess(String result);

    void onRequestVersionFailure(String message);
}
