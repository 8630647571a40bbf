package w5;

import java.security.SecureRandom;

import org.bouncycastle.crypto.prng.drbg.SP80090DRBG;

/**
 * A SecureRandom backed by a DRBG engine.
 */
public class f_2
    extends SecureRandom
{
    private final SecureRandom d;
    private final c_2 e_3;
    private final b_2 b;
    private final boolean c;

    /**
     * Null until the first nextBytes call, which creates the engine under the lock.
     */
    private SP80090DRBG f;

    f_2(SecureRandom seedSource, c_2 entropySource, b_2 engineFactory, boolean predictionResistant)
    {
        this.d = seedSource;
        this.e_3 = entropySource;
        this.b = engineFactory;
        this.c = predictionResistant;
    }

    /**
     * Seed bytes come straight from the entropy source, never from DRBG output, and without taking
     * the lock.
     */
    @Override
    public byte[] generateSeed(int numBytes)
    {
        return e.a(e_3, numBytes);
    }

    @Override
    public String getAlgorithm()
    {
        return b.getAlgorithm();
    }

    @Override
    public void nextBytes(byte[] bytes)
    {
        synchronized (this)
        {
            if (f == null)
            {
                f = b.a(e_3);
            }

            // a negative result asks for a reseed before generating again
            if (f.generate(bytes, null, c) < 0)
            {
                // Reseed with no extra input, then generate once more.
                f.reseed(null);
                f.generate(bytes, null, c);
            }
        }
    }

    @Override
    public void setSeed(long seed)
    {
        synchronized (this)
        {
            // Random's constructor calls setSeed before this class's fields are assigned. The null
            // check covers that call.
            SecureRandom seedSource = this.d;
            if (seedSource != null)
            {
                seedSource.setSeed(seed);
            }
        }
    }

    @Override
    public void setSeed(byte[] seed)
    {
        synchronized (this)
        {
            SecureRandom seedSource = this.d;
            if (seedSource != null)
            {
                seedSource.setSeed(seed);
            }
        }
    }
}
