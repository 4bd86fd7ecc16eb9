package app.web;

// The web view client WebViewController installs first: LiteWebViewClient's kind 0.
public final class BackKeyListener extends LiteWebViewClient {
    public BackKeyListener(int kind, WebViewController owner) {
        super(kind, owner);
    }
}
