/*
 * Checks EmojiStore's two lists, kept in one store. Emojis are kept without duplicates, and
 * marking one used moves it to the front. Notes are listed newest first and never appear among the
 * emojis.
 */
package storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.evvodor.zalnovio.common.model.Note;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EmojiStoreTest {

    private final EmojiStore store = new EmojiStore(RuntimeEnvironment.getApplication());

    @Test
    public void emojisAreListedMostRecentlyUsedFirst() {
        for (String name : new String[]{"e1", "e2", "e3"})
            if (!store.hasEmoji(name))
                store.addEmoji(name);
        // Adding a name that is already present makes no second entry; the list below still has
        // three.
        store.addEmoji("e1");
        assertTrue(store.hasEmoji("e2"));
        assertFalse(store.hasEmoji("e4"));
        assertEquals(Arrays.asList("e1", "e2", "e3"), store.getEmojis());

        // Marking e3 used moves it to the front and keeps the order of the rest, so e1, e2, e3
        // becomes e3, e1, e2.
        store.markEmojiUsed("e3");
        assertEquals(Arrays.asList("e3", "e1", "e2"), store.getEmojis());
    }

    @Test
    public void messagesAreKeptNewestFirstApartFromEmojis() throws InterruptedException {
        store.store("t1", "first");
        // The pause makes the second note's time strictly later, so the newest-first order and the
        // time assert do not depend on two writes landing in the same millisecond.
        Thread.sleep(5);
        store.store(null, "second");
        List<Note> notes = store.getMessages();
        assertEquals(2, notes.size());
        assertEquals("second", notes.get(0).getBody());
        assertEquals("t1", notes.get(1).getTitle());
        assertTrue(notes.get(0).getTime() > notes.get(1).getTime());
        assertTrue(store.getEmojis().isEmpty());
    }
}
