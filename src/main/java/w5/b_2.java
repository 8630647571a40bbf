package w5;

interface b_2
{
    String getAlgorithm();

    /**
     * Creates a DRBG engine fed by the given entropy source. f_2 calls this once, on first use.
     */
    x5.b_2 a(c_2 entropySource);
}
