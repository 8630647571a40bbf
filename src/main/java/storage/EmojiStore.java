/*
 * SQLite helper over one database file, at version 1, with two tables. Emoji rows are keyed by
 * name and carry a used timestamp that defaults to 0. addEmoji registers a name without moving it,
 * markEmojiUsed stamps the current time, and getEmojis orders by that stamp. Messages are appended
 * by store with the current time and read back as Note objects by getMessages. Each method gets
 * the database from the helper on every call.
 */
package storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evvodor.zalnovio.common.model.Note;

import java.util.ArrayList;
import java.util.List;

/**
 * Local store of the emoji names (most recently used first) and of the public messages received
 * by push (newest first).
 */
public class EmojiStore extends SQLiteOpenHelper {

    public EmojiStore(Context context) {
        // A null factory selects the default cursor, and version 1 is the schema that onCreate
        // builds.
        super(context, "store.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Making name the primary key keeps each emoji unique, and a used value of 0 marks one
        // that has never been used.
        db.execSQL("CREATE TABLE emoji (name TEXT PRIMARY KEY, used INTEGER NOT NULL DEFAULT 0)");
        // AUTOINCREMENT ids only grow, so id breaks ties between messages stored in the same
        // millisecond.
        db.execSQL("CREATE TABLE message (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, body TEXT, time INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public boolean hasEmoji(String name) {
        // Try-with-resources closes the cursor even though the method returns from inside the
        // block.
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT 1 FROM emoji WHERE name = ?", new String[]{name})) {
            // moveToFirst is true only when a row matched the name.
            return cursor.moveToFirst();
        }
    }

    public void addEmoji(String name) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        // CONFLICT_IGNORE leaves an existing row untouched, keeping its used stamp, and a new name
        // takes the default used value of 0.
        getWritableDatabase().insertWithOnConflict("emoji", null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    /**
     * Marks the emoji as just used, so it comes first in getEmojis.
     */
    public void markEmojiUsed(String name) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("used", System.currentTimeMillis());
        // CONFLICT_REPLACE deletes any existing row and inserts a new one with the new stamp. For
        // example, marking "a" at 1000 and then "b" at 2000 makes getEmojis return b, a, followed
        // by all the names never used.
        getWritableDatabase().insertWithOnConflict("emoji", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * The emoji names, most recently used first, then in the order they were added.
     */
    public List<String> getEmojis() {
        List<String> names = new ArrayList<>();
        // used DESC puts the newest stamp first and all rows with 0 last, and rowid then keeps
        // insertion order among those ties.
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT name FROM emoji ORDER BY used DESC, rowid", null)) {
            while (cursor.moveToNext())
                names.add(cursor.getString(0));
        }
        return names;
    }

    /**
     * Stores a received message with the current time.
     */
    public void store(String title, String body) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("body", body);
        // The time column is NOT NULL, and getMessages sorts by it.
        values.put("time", System.currentTimeMillis());
        getWritableDatabase().insert("message", null, values);
    }

    public List<Note> getMessages() {
        List<Note> notes = new ArrayList<>();
        // Newest first, with id DESC ordering messages that share a time so the latest stored
        // comes first.
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT title, body, time FROM message ORDER BY time DESC, id DESC", null)) {
            while (cursor.moveToNext()) {
                Note note = new Note();
                note.setTitle(cursor.getString(0));
                note.setBody(cursor.getString(1));
                // Column indexes follow the SELECT order: 0 is title, 1 is body and 2 is time.
                note.setTime(cursor.getLong(2));
                notes.add(note);
            }
        }
        return notes;
    }
}
