/*
 * Builds an SSLSocketFactory from one PEM certificate stored in preferences. The text is parsed as
 * X.509 and placed alone in a fresh key store. Trust managers are derived from that store and used
 * to initialise a TLS context, whose factory is returned.
 */
package com.evvodor.zalnovio.common;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * Socket factory that trusts the extra connection's CA certificate (preference "extraCA", PEM).
 */
public abstract class SslHelper {

    /**
     * Null, which leaves the default factory in use, when no CA is stored or it cannot be read.
     */
    public static SSLSocketFactory getSocketFactory(Context context) {
        // getString falls back to DefaultSettings.defaults, so a default stored there would be
        // used when nothing is saved.
        String ca = PreferenceHelper.getString(context, "extraCA");
        if (ca == null)
            return null;
        try {
            Certificate certificate = CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(ca.getBytes(StandardCharsets.US_ASCII)));
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // load(null, null) creates an empty store instead of reading one.
            keyStore.load(null, null);
            keyStore.setCertificateEntry("ca", certificate);
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // With no key managers the factory offers no client certificate; a null random source
            // selects the default.
            sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
