/*
 * Wraps a DRBG engine in the SecureRandom API. nextBytes creates the engine lazily through the
 * DRBGProvider and runs generate and reseed under the instance lock. generateSeed bypasses the
 * engine and reads the entropy source directly. setSeed calls go to the separate seedSource rather
 * than the engine, and getAlgorithm reports the provider's name.
 */
package w5;

import java.security.SecureRandom;

import org.bouncycastle.crypto.prng.drbg.SP80090DRBG;

/**
 * A SecureRandom backed by a DRBG engine.
 */
public class SP800SecureRandom
    extends SecureRandom
{
    private final SecureRandom seedSource;
    private final EntropySource entropySource;
    private final DRBGProvider engineFactory;
    private final boolean predictionResistant;

    /**
     * Null until the first nextBytes call, which creates the engine under the lock.
     */
    private SP80090DRBG drbg;

    /**
     * Package-private: in the shown code, instances come from SP800SecureRandomBuilder.buildHash,
     * which passes the builder's own random as seedSource.
     */
    SP800SecureRandom(SecureRandom seedSource, EntropySource entropySource, DRBGProvider engineFactory, boolean predictionResistant)
    {
        this.seedSource = seedSource;
        this.entropySource = entropySource;
        this.engineFactory = engineFactory;
        this.predictionResistant = predictionResistant;
    }

    /**
     * Seed bytes come straight from the entropy source, never from DRBG output, and without taking
     * the lock.
     */
    @Override
    public byte[] generateSeed(int numBytes)
    {
        return EntropyUtil.generateSeed(entropySource, numBytes);
    }

    @Override
    public String getAlgorithm()
    {
        return engineFactory.getAlgorithm();
    }

    @Override
    public void nextBytes(byte[] bytes)
    {
        // One lock covers both the lazy creation and the generate calls, so two threads cannot
        // build two engines or run the engine at the same time.
        synchronized (this)
        {
            if (drbg == null)
            {
                // The same entropySource is handed to the engine here and also serves
                // generateSeed, so both draw from it.
                drbg = engineFactory.get(entropySource);
            }

            // a negative result asks for a reseed before generating again
            if (drbg.generate(bytes, null, predictionResistant) < 0)
            {
                // Reseed with no extra input, then generate once more.
                drbg.reseed(null);
                drbg.generate(bytes, null, predictionResistant);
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
            SecureRandom seedSource = this.seedSource;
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
            SecureRandom seedSource = this.seedSource;
            if (seedSource != null)
            {
                seedSource.setSeed(seed);
            }
        }
    }
}
