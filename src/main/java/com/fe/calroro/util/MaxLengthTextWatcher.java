/*
 * Limits an EditText to maxLength characters by removing one character at the cursor after each
 * overflowing edit, and moves focus to nextEditText once the cursor sits at maxLength.
 */
package com.fe.calroro.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class MaxLengthTextWatcher implements TextWatcher {
    EditText editText;
    EditText nextEditText;
    int maxLength = 0;

    public MaxLengthTextWatcher(EditText editText, EditText nextEditText, int maxLength) {
        super();
        this.editText = editText;
        this.nextEditText = nextEditText;
        this.maxLength = maxLength;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    public void afterTextChanged(Editable s) {
        int position = 0;
        // Empty text or a cursor at the start stops here, so clearing the field never moves focus
        // forward.
        if (!(s.length() > 0) || !(editText.getSelectionStart() > 0)) {
            return;
        }
        if (s.length() > maxLength) {

            position = editText.getSelectionStart();
            // Example with maxLength 4: "12345" with the cursor at 5 is clamped to 4, and removing
            // index 4 leaves "1234". Typing "9" at index 1 of "1234" gives "19234" with the cursor
            // at 2, and removing index 2 gives "1934", so mid-field input overwrites the following
            // character.
            if (position > maxLength) {
                position = maxLength;
            }
            StringBuilder sb = new StringBuilder(s);
            sb.deleteCharAt(position);
            // setText fires this watcher again before setSelection below runs.
            editText.setText(sb);
            editText.setSelection(position);
        }

        // Move focus on once the field is full
        if (editText.getSelectionStart() == maxLength) {
            nextEditText.requestFocus();
            nextEditText.setSelection(0);
        }
    }

}
