/*
 * Shows a one-button alert built from three strings that callers set with the setters before
 * showing it. The strings are kept in fields, written to the saved-state bundle and read back in
 * onCreate, so a recreated dialog keeps them. onCreateView then inflates the layout, looks up the
 * three views and lets bindViews fill them. Pressing the confirm button dismisses the dialog.
 */
package com.fe.calroro.ui.customview;

import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.calroro.mobileapp.R;

public class CreditCardAlertDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Used as the fragment tag by show(FragmentManager), so the dialog is added to the manager
     * under the class's simple name.
     */
    private static final String TAG = CreditCardAlertDialog.class.getSimpleName();

    private TextView titleView;

    private TextView contentView;

    private Button confirmButton;

    private String title;

    private String content;

    private String buttonText;

    /**
     * Public no-argument constructor so the framework can recreate the fragment; the content comes
     * through the setters instead of arguments.
     */
    public CreditCardAlertDialog() {
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a recreated fragment has saved state; on first creation the fields keep whatever
        // the setters stored.
        if (savedInstanceState != null) {
            this.title = savedInstanceState.getString("title");
            this.content = savedInstanceState.getString("content");
            this.buttonText = savedInstanceState.getString("buttonText");
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // These keys must match the ones read back in onCreate.
        super.onSaveInstanceState(outState);
        outState.putString("title", this.title);
        outState.putString("content", this.content);
        outState.putString("buttonText", this.buttonText);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {

        final View v = inflater.inflate(R.layout.checkout_dialog, container, false);
        this.titleView = v.findViewById(R.id.title);
        this.contentView = v.findViewById(R.id.content);
        this.confirmButton = v.findViewById(R.id.confirm);
        this.bindViews();
        return v;
    }

    private void bindViews() {
        this.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                CreditCardAlertDialog.this.dismiss();
            }
        });

        // A view is only filled and shown for a non-empty string; an empty or null value leaves
        // the view with the text and visibility given by the layout.
        if (TextUtils.isEmpty(this.title) == false) {
            this.titleView.setText(title);
            this.titleView.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(this.content) == false) {
            this.contentView.setText(content);
            this.contentView.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(this.buttonText) == false) {
            this.confirmButton.setText(buttonText);
            this.confirmButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows this dialog with the tag {@link #TAG}.
     *
     * @param manager
     */
    public void show(FragmentManager manager) {
        this.show(manager, TAG);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {
            case R.id.confirm:
                CreditCardAlertDialog.this.dismiss();
                break;
            default:
                break;
        }
    }
}
