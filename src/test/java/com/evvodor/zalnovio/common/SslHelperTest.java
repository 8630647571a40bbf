/*
 * Checks that SslHelper builds a socket factory only from a CA stored under extraCA that can be
 * read. Nothing stored gives null, text that is not a certificate gives null, and a PEM
 * certificate gives a factory.
 */
package com.evvodor.zalnovio.common;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SslHelperTest {

    /**
     * A PEM-encoded certificate used only as input; the test needs it to parse, and nothing
     * depends on its fields.
     */
    private static final String CA = "-----BEGIN CERTIFICATE-----\n"
            + "MIIBfzCCASWgAwIBAgIUUuJ2+tqAUFcUMB5oBhCYps9TPJMwCgYIKoZIzj0EAwIw\n"
            + "FDESMBAGA1UEAwwJMTI3LjAuMC4xMCAXDTI2MTIxNTE2MjUwMFoYDzIxMjYxMTIx\n"
            + "MTYyNTAwWjAUMRIwEAYDVQQDDAkxMjcuMC4wLjEwWTATBgcqhkjOPQIBBggqhkjO\n"
            + "PQMBBwNCAARG+CRogEHZtbDkwbFN1JCmi0+8329y4YaeU0tmiOht/PWvsRfkMgLj\n"
            + "PwPRK1G4iy54NKzbElM6Yzbqw9R98ikeo1MwUTAdBgNVHQ4EFgQUZG2O6veLCBAU\n"
            + "E44NpAUcvxLquZIwHwYDVR0jBBgwFoAUZG2O6veLCBAUE44NpAUcvxLquZIwDwYD\n"
            + "VR0TAQH/BAUwAwEB/zAKBggqhkjOPQQDAgNIADBFAiEAtPmEaJWnC9YG+WtwSJM2\n"
            + "D/juaLdClanc8RyQSMF/71QCID7oWryay6dDIHWFi1wsEMGHYpvuQyUln1Xp99bU\n"
            + "JKYc\n"
            + "-----END CERTIFICATE-----\n";

    @Test
    public void factoryTrustsTheStoredCaAndFallsBackWithoutOne() {
        Context context = RuntimeEnvironment.getApplication();
        assertNull(SslHelper.getSocketFactory(context));
        // Text that is not a certificate must not throw out of getSocketFactory; the call returns
        // null as if no CA were stored.
        PreferenceHelper.putString(context, "extraCA", "not a certificate");
        assertNull(SslHelper.getSocketFactory(context));
        PreferenceHelper.putString(context, "extraCA", CA);
        assertNotNull(SslHelper.getSocketFactory(context));
    }
}
