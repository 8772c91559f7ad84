/*
 * Wires WelfarePointsActivity's views to the activity. The constructor looks up the points input
 * box, stores it as an EditText in the activity and relays its text changes to the activity's
 * onTextChanged. It also makes the back and confirm buttons forward debounced clicks to
 * onBackPressed and onClickConfirmOption. All three views must exist in the given view tree.
 * unbind undoes every step: it clears the activity field, detaches the watcher and both click
 * listeners, and drops the references. It may be called only once.
 */
package com.fe.calroro.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calroro.mobileapp.R;

/**
 * {@linkplain WelfarePointsActivity} view binding.
 */
public class WelfarePointsActivity_ViewBinding implements Unbinder {
    private WelfarePointsActivity target;

    private View inputView;
    private TextWatcher textWatcher;
    private View backButton;
    private View confirmButton;

    public WelfarePointsActivity_ViewBinding(final WelfarePointsActivity target, View view) {
        this.target = target;

        View view_input;

        // Butterknife uses the description string in its error when the id is not found, naming
        // the field and method that need it.
        view_input = Utils.findRequiredView(view, R.id.input_points, "field 'mInputBox' and method 'onTextChanged'");
        target.mInputBox = Utils.castView(view_input, R.id.input_points, "field 'mInputBox'", EditText.class);
        this.inputView = view_input;
        // The watcher is kept in a field so that unbind can remove this exact instance; a new
        // watcher would not match.
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onTextChanged(s, start, before, count);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) view_input).addTextChangedListener(textWatcher);

        backButton = Utils.findRequiredView(view, R.id.btnBack, "method 'onBackPressed'");
        // DebouncingOnClickListener ignores clicks that come in quick succession, so a double tap
        // does not run the handler twice.
        backButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackPressed();
            }
        });

        confirmButton = Utils.findRequiredView(view, R.id.confirm_option, "method 'onClickConfirmOption'");
        confirmButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickConfirmOption();
            }
        });
    }

    @Override
    public void unbind() {
        WelfarePointsActivity target = this.target;
        // Clearing target before anything else makes a second unbind throw here instead of acting
        // on views that are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mInputBox = null;

        ((TextView) inputView).removeTextChangedListener(textWatcher);
        textWatcher = null;
        inputView = null;
        backButton.setOnClickListener(null);
        backButton = null;
        confirmButton.setOnClickListener(null);
        confirmButton = null;

    }
}
