// Stand-in for UpYun Android SDK listener.UpCompleteListener (obfuscated name as MakeReciteActivity uses it).
package com.upyun.library.c;

public interface a_2 {
    void a(boolean isSuccess, String result);
}
