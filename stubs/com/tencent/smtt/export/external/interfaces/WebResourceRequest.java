// Stand-in for the Tencent X5 engine's WebResourceRequest (not served); see com.tencent.smtt.sdk.WebView.
package com.tencent.smtt.export.external.interfaces;

public interface WebResourceRequest {
    android.net.Uri getUrl();
}
