// Stand-in for the Tencent X5 engine's ValueCallback (not served); see WebView.
package com.tencent.smtt.sdk;

public interface ValueCallback<T> {
    void onReceiveValue(T value);
}
