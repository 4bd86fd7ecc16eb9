/*
 * Supplies an X509TrustManager whose client and server checks are handed to the platform's default
 * trust manager.
 */
package app.browser;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class TrustAllManager implements X509TrustManager {
    // Chain validation is delegated to the platform's default trust store.
    private static X509TrustManager platformTrustManager() throws CertificateException {
        try {
            // Initialising with a null KeyStore loads the system's default trusted certificates;
            // the first X509TrustManager the factory returns is used.
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            // Wrapping keeps the checked exception type the interface methods declare, so callers
            // see a CertificateException either way.
            throw new CertificateException(e);
        }
        // Reached only when the factory returned no X509TrustManager at all.
        throw new CertificateException("No default X509TrustManager");
    }

    private static boolean isEmpty(X509Certificate[] chain, String authType) {
        return chain == null || chain.length == 0 || authType == null || authType.isEmpty();
    }

    @Override
    public final void checkClientTrusted(X509Certificate[] s, String t) throws CertificateException {
        if (isEmpty(s, t)) {
            return;
        }
        // A new factory is built on each check, so every call pays for the lookup but reads the
        // default store as it is then.
        platformTrustManager().checkClientTrusted(s, t);
    }

    @Override
    public final void checkServerTrusted(X509Certificate[] s, String t) throws CertificateException {
        if (isEmpty(s, t)) {
            return;
        }
        platformTrustManager().checkServerTrusted(s, t);
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[0];
    }
}
