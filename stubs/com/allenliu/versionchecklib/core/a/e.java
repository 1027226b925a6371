// Stand-in for versionchecklib core.http.HttpRequestMethod (obfuscated name as SettingsPresenter uses it).
package com.allenliu.versionchecklib.core.a;

public enum e {
    GET,
    POST
}
