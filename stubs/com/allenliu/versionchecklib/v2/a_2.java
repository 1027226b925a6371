// Stand-in for versionchecklib v2 AllenVersionChecker (obfuscated names as SettingsPresenter uses it).
package com.allenliu.versionchecklib.v2;

import com.allenliu.versionchecklib.v2.a.RequestVersionBuilder;

public class a_2 {

    private static a_2 instance;

    // getInstance()
    public static synchronized a_2 a() {
        if (instance == null) {
            instance = new a_2();
        }
        return instance;
    }

    // requestVersion()
    public RequestVersionBuilder b() {
        return new RequestVersionBuilder();
    }
}
