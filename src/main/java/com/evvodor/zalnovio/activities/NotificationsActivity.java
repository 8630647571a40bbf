/*
 * Lists the notes stored in EmojiStore in a RecyclerView and shows the notFind placeholder when
 * there are none. The store is read once in onCreate, and the screen has no refresh, so it shows
 * the store as it was when the screen was created. The time of the first note is also written, as
 * a string, to the "last_message" preference.
 */
package com.evvodor.zalnovio.activities;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvodor.zalnovio.R;
import com.evvodor.zalnovio.adapters.NotesAdapter;
import com.evvodor.zalnovio.common.PreferenceHelper;
import com.evvodor.zalnovio.common.model.Note;

import java.util.List;

import storage.EmojiStore;

public class NotificationsActivity extends BaseAppCompatActivity {

    private RecyclerView rcNote;
    private Toolbar mToolbar;
    private View notFind;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note);
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        findViewById(R.id.toolbar).setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        showActionBar();

        rcNote = findViewById(R.id.rcNote);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rcNote.setLayoutManager(linearLayoutManager);
        notFind = findViewById(R.id.notFind);
        NotesAdapter notesAdapter = new NotesAdapter();
        rcNote.setAdapter(notesAdapter);
        // Any exception from the store is printed. The adapter is then never updated, and the
        // placeholder keeps its layout visibility.
        try {
            EmojiStore emojiStore = new EmojiStore(this);
            List<Note> notes = emojiStore.getMessages();
            if (notes != null && !notes.isEmpty())
                PreferenceHelper.putString(NotificationsActivity.this, "last_message", String.valueOf(notes.get(0).getTime()));
            if (notes == null || notes.isEmpty()) {
                notFind.setVisibility(View.VISIBLE);
            }
            // The adapter is given the list even when it is null or empty.
            notesAdapter.update(notes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void showActionBar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        // The title is left blank, and the up arrow finishes the activity.
        getSupportActionBar().setTitle("");
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_arrowleft);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
