// Stand-in for versionchecklib core.http.HttpRequestMethod.
package com.allenliu.versionchecklib.core.http;

public enum HttpRequestMethod {
    GET,
    POST
}
