// Stand-in for the Tencent X5 engine's WebSettings (not served): hands each setting on to the
// platform's WebSettings of the view it belongs to; see WebView.
package com.tencent.smtt.sdk;

public class WebSettings {
    private final android.webkit.WebSettings settings;

    WebSettings(android.webkit.WebSettings settings) {
        this.settings = settings;
    }

    /**
     * Only NARROW_COLUMNS exists here, while the engine's enum also has NORMAL and SINGLE_COLUMN.
     */
    public enum LayoutAlgorithm { NARROW_COLUMNS }

    /**
     * Only ON_DEMAND exists here, while the engine's enum also has ON and OFF.
     */
    public enum PluginState { ON_DEMAND }

    public void setMediaPlaybackRequiresUserGesture(boolean value) {
        settings.setMediaPlaybackRequiresUserGesture(value);
    }

    public void setLoadsImagesAutomatically(boolean value) {
        settings.setLoadsImagesAutomatically(value);
    }

    public void setAllowFileAccess(boolean value) {
        settings.setAllowFileAccess(value);
    }

    public void setLayoutAlgorithm(LayoutAlgorithm value) {
        settings.setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.valueOf(value.name()));
    }

    public void setSupportZoom(boolean value) {
        settings.setSupportZoom(value);
    }

    public void setBuiltInZoomControls(boolean value) {
        settings.setBuiltInZoomControls(value);
    }

    public void setDisplayZoomControls(boolean value) {
        settings.setDisplayZoomControls(value);
    }

    public void setUseWideViewPort(boolean value) {
        settings.setUseWideViewPort(value);
    }

    public void setSupportMultipleWindows(boolean value) {
        settings.setSupportMultipleWindows(value);
    }

    public void setLoadWithOverviewMode(boolean value) {
        settings.setLoadWithOverviewMode(value);
    }

    public void setAppCacheEnabled(boolean value) {
        settings.setAppCacheEnabled(value);
    }

    public void setAppCacheMaxSize(long value) {
        settings.setAppCacheMaxSize(value);
    }

    public void setAppCachePath(String value) {
        settings.setAppCachePath(value);
    }

    public void setDatabaseEnabled(boolean value) {
        settings.setDatabaseEnabled(value);
    }

    public void setDatabasePath(String value) {
        settings.setDatabasePath(value);
    }

    public void setGeolocationDatabasePath(String value) {
        settings.setGeolocationDatabasePath(value);
    }

    public void setDomStorageEnabled(boolean value) {
        settings.setDomStorageEnabled(value);
    }

    public void setJavaScriptEnabled(boolean value) {
        settings.setJavaScriptEnabled(value);
    }

    public void setGeolocationEnabled(boolean value) {
        settings.setGeolocationEnabled(value);
    }

    public void setMixedContentMode(int value) {
        settings.setMixedContentMode(value);
    }

    public void setPluginState(PluginState value) {
        settings.setPluginState(android.webkit.WebSettings.PluginState.valueOf(value.name()));
    }

    public void setTextZoom(int value) {
        settings.setTextZoom(value);
    }

    public void setUserAgentString(String value) {
        settings.setUserAgentString(value);
    }

    public void setCacheMode(int value) {
        settings.setCacheMode(value);
    }
}
