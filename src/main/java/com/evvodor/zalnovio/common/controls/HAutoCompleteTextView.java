/*
 * Adds nothing to AppCompatAutoCompleteTextView; its constructors only forward, so the view can be
 * built from code or from a layout.
 */
package com.evvodor.zalnovio.common.controls;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

/**
 * The username field with suggestions of the dialog_username_search layout.
 */
public class HAutoCompleteTextView extends AppCompatAutoCompleteTextView {

    public HAutoCompleteTextView(Context context) {
        super(context);
    }

    /**
     * This is the constructor that layout inflation calls.
     */
    public HAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
