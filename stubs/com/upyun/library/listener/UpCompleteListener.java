// Stand-in for UpYun Android SDK listener.UpCompleteListener.
package com.upyun.library.listener;

public interface UpCompleteListener {
    void onComplete(boolean isSuccess, String result);
}
