/*
 * Exercises small library helpers one test at a time: a SHA-512 digest checked against the JDK,
 * hex parsing, local time conversion, detection of byte arrays in JSON, a stream that feeds a
 * Signature, a RandomSource, range iterators, id encoding, and class and enum helpers.
 */
package app;

import static org.junit.Assert.*;

import app.codec.HexDigits;
import app.codec.TimeUtils;
import app.crypto.Sha512Digest;
import app.ids.UniqueIds;
import app.json.JsonBytes;
import app.random.RandomSource;
import app.range.IntRangeIterator;
import app.range.LongRangeIterator;
import app.reflect.ClassUtils;
import app.serialization.SerializationMode;
import app.signing.SignatureStreams;

import java.io.OutputStream;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Signature;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.NoSuchElementException;
import java.util.Random;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Under Robolectric: Kotlin's Random looks up android.os.Build, which only the sandbox can load. */
@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {

    @Test
    public void sha512MatchesTheJdkAcrossBlockBoundaries() throws Exception {
        Sha512Digest digest = new Sha512Digest();
        // A 70-byte buffer read at offset 3 holds the 64 digest bytes at positions 3 to 66, which
        // also checks that digest writes at the given offset.
        byte[] out = new byte[70];
        // These lengths straddle SHA-512's 128-byte block and its padding limit: 111 bytes fit
        // with the padding in one block, 112 and 127 need a second block, and 128 and 129 cross a
        // full block.
        for (int len : new int[] {0, 3, 111, 112, 127, 128, 129, 1000}) {
            byte[] data = new byte[len];
            new Random(len).nextBytes(data);
            // the first bytes one at a time, the rest as a run
            int split = Math.min(5, len);
            for (int i = 0; i < split; i++) digest.update(data[i]);
            digest.update(data, split, len - split);
            // One digest object serves every length, so each match also shows that digest(out, 3)
            // resets it for the next message.
            assertEquals(64, digest.digest(out, 3));
            byte[] expected = MessageDigest.getInstance("SHA-512").digest(data);
            assertArrayEquals("length " + len, expected, Arrays.copyOfRange(out, 3, 67));
        }
        assertEquals("SHA-512", digest.getAlgorithm());
    }

    @Test
    public void hexDigits() {
        assertEquals(11, HexDigits.hexValue('b'));
        assertEquals(15, HexDigits.hexValue('F'));
        assertEquals(9, HexDigits.hexValue('9'));
        // The letters just past f and F, and the characters just before '0' and 'A', must all be
        // refused.
        for (char c : new char[] {'g', 'G', '@', '/'}) {
            try {
                HexDigits.hexValue(c);
                fail("accepted " + c);
            } catch (IllegalArgumentException expected) {
            }
        }
    }

    @Test
    public void timeUtilsGivesWholeSecondsInTheLocalZone() {
        long millis = TimeUtils.toMillis(2021, 3, 4, 5, 6, 7);
        // GregorianCalendar months are zero-based, so its month 2 matches month 3 given to
        // toMillis.
        assertEquals(new GregorianCalendar(2021, 2, 4, 5, 6, 7).getTimeInMillis(), millis);
        assertEquals(0, millis % 1000);
    }

    @Test
    public void jsonBytesFindsNestedByteArrays() throws Exception {
        JSONObject inner = new JSONObject().put("data", new byte[] {1});
        // JSONObject.NULL comes before the nested object, so the search must skip null entries and
        // still reach later ones.
        JSONObject outer = new JSONObject().put("list", new JSONArray().put(JSONObject.NULL).put(inner));
        assertTrue(JsonBytes.hasBytes(outer));
        assertFalse(JsonBytes.hasBytes(new JSONObject().put("list", new JSONArray().put("text").put(2))));
        assertFalse(JsonBytes.hasBytes(null));
    }

    @Test
    public void signatureStreamFeedsTheSignature() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        generator.initialize(256);
        KeyPair keys = generator.generateKeyPair();
        Signature signer = Signature.getInstance("SHA256withECDSA");
        signer.initSign(keys.getPrivate());
        OutputStream out = SignatureStreams.wrap(signer);
        out.write("he".getBytes("UTF-8"));
        out.write(0x16c); // only the low byte, 'l', counts
        // The call write(b, 1, 2) takes "lo" from "xlo!", so the stream carried exactly "hello",
        // which the verifier confirms.
        out.write("xlo!".getBytes("UTF-8"), 1, 2);
        byte[] signature = signer.sign();

        Signature verifier = Signature.getInstance("SHA256withECDSA");
        verifier.initVerify(keys.getPublic());
        verifier.update("hello".getBytes("UTF-8"));
        assertTrue(verifier.verify(signature));
    }

    @Test
    public void randomSourceDrawsFromItsRandom() {
        RandomSource source = new RandomSource() {
            final Random random = new Random(42);

            @Override
            public Random getRandom() {
                return random;
            }
        };
        int first = new Random(42).nextInt();
        // A fresh Random(42) predicts the source: nextBits(8) must equal the top 8 bits of its
        // first nextInt.
        assertEquals(first >>> 24, source.nextBits(8));
        assertEquals(0, source.nextBits(0));
        // same skips two ints because nextBits(8) and nextBits(0) each consumed one draw, so
        // nextInt(10) and nextLong then line up.
        Random same = new Random(42);
        same.nextInt();
        same.nextInt();
        assertEquals(same.nextInt(10), source.nextInt(10));
        assertEquals(same.nextLong(), source.nextLong());
    }

    @Test
    public void rangeIteratorsStepToTheirLastValue() {
        IntRangeIterator ints = new IntRangeIterator(1, 7, 3);
        StringBuilder seen = new StringBuilder();
        while (ints.hasNext()) seen.append(ints.next()).append(' ');
        assertEquals("1 4 7 ", seen.toString());

        LongRangeIterator longs = new LongRangeIterator(10, 2, -4);
        assertEquals(10, longs.nextLong());
        assertEquals(6, longs.nextLong());
        assertEquals(2, longs.nextLong());
        assertFalse(longs.hasNext());

        IntRangeIterator empty = new IntRangeIterator(5, 1, 1);
        assertFalse(empty.hasNext());
        try {
            empty.nextInt();
            fail();
        } catch (NoSuchElementException expected) {
        }
        // A range ending at Integer.MAX_VALUE must stop after that value, not overflow to a
        // negative next value and keep going.
        IntRangeIterator top = new IntRangeIterator(Integer.MAX_VALUE - 1, Integer.MAX_VALUE, 1);
        assertEquals(Integer.MAX_VALUE - 1, top.nextInt());
        assertEquals(Integer.MAX_VALUE, top.nextInt());
        assertFalse(top.hasNext());
    }

    @Test
    public void uniqueIdsAreBase64TimestampsWithACounter() {
        // Read as base 64, 63 is the largest single digit, and 64 becomes one in the second place,
        // written "10".
        assertEquals("0", UniqueIds.encode(0));
        assertEquals("10", UniqueIds.encode(64));
        assertEquals("_", UniqueIds.encode(63));
        Set<String> ids = new HashSet<>();
        // All 2000 calls in this tight loop must differ, which needs the counter whenever calls
        // fall on the same timestamp.
        for (int i = 0; i < 2000; i++) assertTrue(ids.add(UniqueIds.generateId()));
    }

    @Test
    public void classUtilsAndSerializationModeEntries() {
        assertEquals("", ClassUtils.simpleName(new Object() { }.getClass()));
        assertFalse(ClassUtils.isInstanceOf(String.class, null));
        assertTrue(ClassUtils.isInstanceOf(CharSequence.class, "x"));
        assertEquals(Arrays.asList(SerializationMode.values()), SerializationMode.getEntries());
        // assertSame shows that getEntries returns one cached list rather than a new list on each
        // call.
        assertSame(SerializationMode.getEntries(), SerializationMode.getEntries());
    }
}
