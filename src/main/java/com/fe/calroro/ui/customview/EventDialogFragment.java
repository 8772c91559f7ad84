/*
 * Shows an event from an AfterPay object passed in the arguments under "data": a name line and two
 * forms, each made of a button and a content text. onCreate reads the object, and onViewCreated
 * finds the views, routes their clicks to this class and binds the texts, so the arguments must
 * hold the object before the view is created. A form button click tags the clicked view with a URL
 * under its own id and forwards it to the listener from setOnEventClickListener; the checkbox
 * picks which URL form 1 sends. An OK activity result dismisses the dialog.
 */
package com.fe.calroro.ui.customview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fe.calroro.App;
import com.fe.calroro.model.AfterPay;
import com.calroro.mobileapp.R;

public class EventDialogFragment extends AppBaseDialogFragment implements View.OnClickListener {

    protected final static String TAG = EventDialogFragment.class.getSimpleName();

    private AfterPay afterPay;

    private TextView eventNameView;

    private TextView form1Button;

    private TextView form1ContentView;

    private TextView form2Button;

    private TextView form2ContentView;

    private ImageView closeButton;

    private ImageView checkbox;

    /**
     * Starts checked, so form 1 sends the extra-info event URL until the user unticks the
     * checkbox.
     */
    private boolean checkboxChecked = true;

    private View.OnClickListener clickListener;

    /**
     * Must be set before a form button is tapped, since onClick calls it without a null check.
     */
    public void setOnEventClickListener(View.OnClickListener l) {
        this.clickListener = l;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loadArguments();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dialog_event;
    }

    @Override
    public void onViewCreated(final View view,
                              final Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        this.closeButton = view.findViewById(R.id.btn_close);
        this.eventNameView = view.findViewById(R.id.event_name);
        this.form1Button = view.findViewById(R.id.btn_form1);
        this.form1ContentView = view.findViewById(R.id.content_form1);
        this.form2Button = view.findViewById(R.id.btn_form2);
        this.form2ContentView = view.findViewById(R.id.content_form2);
        this.checkbox = view.findViewById(R.id.checkbox);

        this.form1Button.setOnClickListener(this);
        this.form2Button.setOnClickListener(this);
        this.closeButton.setOnClickListener(this);
        this.checkbox.setOnClickListener(this);
        // The checkbox is an image whose selected state mirrors checkboxChecked.
        this.checkbox.setSelected(checkboxChecked);

        this.bindEventText(afterPay);

        this.bindEventName(afterPay);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other result code leaves the dialog open; every result is logged.
        if(resultCode == Activity.RESULT_OK) {
            dismiss();
            notifyDismissed();
        }

        App.logInfo(TAG,"resultCode :" + resultCode +" requestCode : " + requestCode);
    }

    @Override
    public void onClick(final View view) {
        int id = view.getId();

        switch (id) {
            case R.id.btn_form1:
                // The URL is stored as a view tag keyed by the button id, so the listener reads it
                // back with that same id.
                view.setTag(R.id.btn_form1,
                            this.checkboxChecked ?
                            this.afterPay.getExtraInfoEventUrl() :
                            this.afterPay.getEventUrl());
                this.clickListener.onClick(view);
                break;
            case R.id.btn_form2:
                view.setTag(R.id.btn_form2, this.afterPay.getEventPageUrl());
                this.clickListener.onClick(view);
                break;
            case R.id.checkbox:
                // Flips the flag and the selected state together, so the next form 1 tap picks the
                // other URL.
                this.checkboxChecked = checkboxChecked == true ? false : true;
                this.checkbox.setSelected(checkboxChecked);
                break;
            // The close button, like any other id, falls through to dismissing.
            default:
                dismiss();
        }
    }

    private void loadArguments() {
        Bundle args = this.getArguments();

        if (args != null) {
            // Stays null when there are no arguments or no entry under this key.
            afterPay = (AfterPay)args.getSerializable("data");
        }
    }

    private void bindEventText(AfterPay afterPay) {
        AfterPay.EventText eventText = afterPay.getEventText();

        /* Form1: title, content and checkbox. */
        this.bindForm1(eventText);
        /* Form2: title and content. */
        this.bindForm2(eventText);
    }

    private void bindEventName(AfterPay afterPay) {
        String eventName = afterPay.getEventName();
        boolean isEmpty = TextUtils.isEmpty(eventName);
        int visibility = isEmpty == true ?
                         View.GONE :
                         View.VISIBLE;

        if (visibility == View.VISIBLE) {
            // The event name is parsed as HTML, so markup in it is rendered rather than shown as
            // text.
            this.eventNameView.setText(Html.fromHtml(eventName));
        }

        this.eventNameView.setVisibility(visibility);
    }

    private void bindForm1(AfterPay.EventText eventText) {
        final String title, content;

        // A missing event text is treated like empty strings, which hides both form 1 views and
        // the checkbox.
        if (eventText != null) {
            title = eventText.getForm1Title();
            content = eventText.getForm1Content();
        } else {
            title = null;
            content = null;
        }

        boolean hasTitle = TextUtils.isEmpty(title) == false;
        boolean hasContent = TextUtils.isEmpty(content) == false;
        // The checkbox follows the content view: it is shown only when both the title and the
        // content are non-empty.
        int visibility = hasTitle && hasContent ?
                         View.VISIBLE :
                         View.GONE;

        this.bindButton(this.form1Button, title);
        this.bindContent(this.form1ContentView, title, content);
        this.checkbox.setVisibility(visibility);
    }

    private void bindForm2(AfterPay.EventText eventText) {
        String title = null;
        String content = null;

        if (eventText != null) {
            title = eventText.getForm2Title();
            content = eventText.getForm2Content();
        }

        this.bindButton(this.form2Button, title);
        this.bindContent(this.form2ContentView, title, content);
    }

    /**
     * A button shows whenever its title is non-empty, even with no content; for example, title
     * "Apply" with empty content shows the button but hides the content and, for form 1, the
     * checkbox.
     */
    private void bindButton(TextView button, String text) {
        boolean hasText = TextUtils.isEmpty(text) == false;
        int visibility = hasText ? View.VISIBLE : View.GONE;

        if (hasText) {
            button.setText(text);
        }

        button.setVisibility(visibility);
    }

    private void bindContent(TextView content, String title, String text) {
        boolean hasTitle = TextUtils.isEmpty(title) == false;
        boolean hasText = TextUtils.isEmpty(text) == false;
        int visibility = hasTitle && hasText ?
                         View.VISIBLE :
                         View.GONE;

        // The text is set whenever it exists, even while the view stays hidden because the title
        // is empty.
        if (hasText) {
            content.setText(text);
        }

        content.setVisibility(visibility);
    }
}
