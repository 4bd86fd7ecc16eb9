// Stand-in for the Tencent X5 engine's web view extension (not served); the stand-in engine has no
// X5 core, so no view hands one out; see com.tencent.smtt.sdk.WebView.
package com.tencent.smtt.export.external.extension.interfaces;

import android.os.Bundle;

public interface IX5WebViewExtension {
    Object invokeMiscMethod(String method, Bundle data);
}
