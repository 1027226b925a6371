// Stand-in for versionchecklib v2 callback.RequestVersionListener (obfuscated names as SettingsPresenter uses it).
package com.allenliu.versionchecklib.v2.b;

import com.allenliu.versionchecklib.v2.a.d;

public interface e {
    // onRequestVersionSuccess：返回 null 表示不需要更新
    d a(String result);

    // onRequestVersionFailure
    void b(String message);
}
