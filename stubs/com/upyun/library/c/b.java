// Stand-in for UpYun Android SDK listener.UpProgressListener (obfuscated package as MakeReciteActivity uses the SDK).
package com.upyun.library.c;

public interface b {
    void a(long bytesWrite, long contentLength);
}
