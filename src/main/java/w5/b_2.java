package w5;

import org.bouncycastle.crypto.prng.drbg.SP80090DRBG;

interface b_2
{
    String getAlgorithm();

    /**
     * Creates a DRBG engine fed by the given entropy source. f_2 calls this once, on first use.
     */
    SP80090DRBG a(c_2 entropySource);
}
