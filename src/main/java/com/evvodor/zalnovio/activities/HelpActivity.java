/*
 * Hosts a single HelpFragment under a right-to-left toolbar and picks the help page from the int
 * extra "help". HELP2 selects Help2, while HELP1, a missing extra or any other value selects
 * Help1.
 */
package com.evvodor.zalnovio.activities;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.evvodor.zalnovio.R;
import com.evvodor.zalnovio.fragments.HelpFragment;

public class HelpActivity extends BaseAppCompatActivity {
    private Toolbar mToolbar;
    /**
     * These are the values callers put in the "help" extra; FriendsListActivity sends HELP2.
     */
    public static int HELP1 = 1, HELP2 = 2;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ownerhelp);
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        findViewById(R.id.toolbar).setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        showActionBar();
        // A missing extra defaults to HELP1. An unexpected value such as 5 matches neither branch
        // and also ends up as Help1.
        int type = getIntent().getIntExtra("help", HELP1);
        HelpFragment.HelpType helpType;
        if (type == HELP1) {
            helpType = HelpFragment.HelpType.Help1;
        } else if (type == HELP2) {
            helpType = HelpFragment.HelpType.Help2;
        } else {
            helpType = HelpFragment.HelpType.Help1;
        }
        HelpFragment helpFragment = HelpFragment.newInstance(helpType);
        // After a configuration change the fragment manager restores the page itself.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().add(R.id.mainFrame, helpFragment).commit();
    }

    void showActionBar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_arrowleft);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The up arrow only finishes the activity, which returns to whatever screen launched it.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
