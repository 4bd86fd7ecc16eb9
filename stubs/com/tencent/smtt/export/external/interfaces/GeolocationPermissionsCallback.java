// Stand-in for the Tencent X5 engine's GeolocationPermissionsCallback (not served); see com.tencent.smtt.sdk.WebView.
package com.tencent.smtt.export.external.interfaces;

public interface GeolocationPermissionsCallback {
    void invoke(String origin, boolean allow, boolean retain);
}
