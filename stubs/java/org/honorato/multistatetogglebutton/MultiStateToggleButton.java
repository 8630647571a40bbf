// Stand-in for org.honorato.multistatetogglebutton.MultiStateToggleButton (not served): one button per
// label from android:entries; a tap selects that state and tells the listener.
package org.honorato.multistatetogglebutton;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.Button;

public class MultiStateToggleButton extends ToggleButton {
    private int value = -1;

    public MultiStateToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray attributes = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.entries});
        CharSequence[] labels = attributes.getTextArray(0);
        attributes.recycle();
        for (int i = 0; labels != null && i < labels.length; i++) {
            final int position = i;
            Button button = new Button(context);
            button.setText(labels[i]);
            button.setTextColor(Color.WHITE);
            button.setOnClickListener(v -> {
                setValue(position);
                if (listener != null)
                    listener.onValueChanged(position);
            });
            addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        setValue(0);
    }

    @Override
    public void setValue(int value) {
        this.value = value;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == value);
            // The colors are fixed here; the real widget takes them from its mstbPrimaryColor and
            // mstbSecondaryColor attributes.
            getChildAt(i).setBackgroundColor(i == value ? 0xFF1565C0 : 0xFF78909C);
        }
    }

    @Override
    public int getValue() {
        return value;
    }
}
