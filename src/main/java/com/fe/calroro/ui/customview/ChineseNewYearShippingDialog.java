/*
 * Shows a dialog with an optional title, HTML content in a WebView, and a button that dismisses
 * it. Each part is made visible only when its string is non-empty. The title, content and
 * buttonText fields are read once, in setupViews, when the view is built. The class extends the
 * platform DialogFragment, not the AndroidX one that AppBaseDialogFragment uses.
 */
package com.fe.calroro.ui.customview;

import android.app.DialogFragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.fe.calroro.SessionPrefs;
import com.calroro.mobileapp.R;

public class ChineseNewYearShippingDialog extends DialogFragment{

    private static final String TAG = ChineseNewYearShippingDialog.class.getSimpleName();

    private Button confirmButton;
    private TextView titleView;
    private WebView contentWebView;
    private String title;
    private String content;
    private String buttonText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title bar and the default theme (0); setCancelable(true) lets the back button cancel
        // the dialog.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        setCancelable(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chinese_new_year_shipping_dialog,
                container, false);
        titleView = view.findViewById(R.id.title);
        contentWebView = view.findViewById(R.id.content);
        confirmButton = view.findViewById(R.id.conform);

        // Needs the views looked up above, so it must run after those findViewById calls.
        setupViews();
        return view;
    }

    private void setupViews(){
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Views whose value is empty keep the visibility set in the layout.
        if(!TextUtils.isEmpty(title)){
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }

        if(!TextUtils.isEmpty(content)){
            // The content is loaded as an HTML string, not fetched from a URL.
            contentWebView.loadData(content,"text/html", SessionPrefs.utf8Name);
            contentWebView.setVisibility(View.VISIBLE);
        }

        if(!TextUtils.isEmpty(buttonText)){
            confirmButton.setText(buttonText);
            confirmButton.setVisibility(View.VISIBLE);
        }
    }
}
