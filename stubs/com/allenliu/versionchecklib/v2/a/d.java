// Stand-in for versionchecklib v2 builder.UIData (obfuscated names as SettingsPresenter uses it).
package com.allenliu.versionchecklib.v2.a;

public class d {

    private String downloadUrl;
    private String title;
    private String content;

    // create()
    public static d a() {
        return new d();
    }

    // setDownloadUrl
    public d a(String downloadUrl) {
        this.downloadUrl = downloadUrl;
        return this;
    }

    // setTitle
    public d b(String title) {
        this.title = title;
        return this;
    }

    // setContent
    public d c(String content) {
        this.content = content;
        return this;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
