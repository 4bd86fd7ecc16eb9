// Stand-in for the Tencent X5 engine's SslErrorHandler (not served); see com.tencent.smtt.sdk.WebView.
package com.tencent.smtt.export.external.interfaces;

public interface SslErrorHandler {
    void cancel();
}
