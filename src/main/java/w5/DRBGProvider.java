/*
 * Factory contract for DRBG engines: getAlgorithm names the engine, and get builds one around an
 * entropy source.
 */
package w5;

import org.bouncycastle.crypto.prng.drbg.SP80090DRBG;

interface DRBGProvider
{
    String getAlgorithm();

    /**
     * Creates a DRBG engine fed by the given entropy source. SP800SecureRandom calls this once, on
     * first use.
     */
    SP80090DRBG get(EntropySource entropySource);
}
