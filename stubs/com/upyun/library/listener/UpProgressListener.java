// Stand-in for UpYun Android SDK listener.UpProgressListener.
package com.upyun.library.listener;

public interface UpProgressListener {
    void onRequestProgress(long bytesWrite, long contentLength);
}
