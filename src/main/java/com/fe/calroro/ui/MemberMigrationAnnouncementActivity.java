/*
 * Shows a migration notice as HTML. Its links are rewritten into in-app actions, and a button
 * opens MemberCheckCalroRoPasswordActivity. Each onResume sends request code 1032 through
 * CloudServiceManager and only logs the code it gets back.
 */
package com.fe.calroro.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fe.calroro.App;
import com.fe.calroro.callback.BaseCallback;
import com.fe.calroro.provider.CloudServiceManager;
import com.fe.calroro.ui.superclass.BaseActivity;
import com.calroro.mobileapp.R;

public class MemberMigrationAnnouncementActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = MemberMigrationAnnouncementActivity.class.getSimpleName();

    @Override
    protected String getScreenName() {
        return null;
    }

    // Instance
    private Button backButton;
    private Button closeButton;
    private Button checkButton;

    private TextView titleText;
    private TextView contentText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_migration_announcemen);
        ButterKnife.bind(this);
        initViews();
        showContent();
    }

    private void initViews() {

        backButton = findViewById(R.id.btn_back);
        closeButton = findViewById(R.id.btn_close);
        checkButton = findViewById(R.id.check_button);

        titleText = findViewById(R.id.tv_title);
        contentText = findViewById(R.id.content);
        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        checkButton.setOnClickListener(this);
    }

    private void showContent() {
        titleText.setText(R.string.text_member_migration_title);
        setHtmlContent(contentText, getString(R.string.text_member_migration));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sent on every resume, not just the first. The callback only logs the request code, so
        // the reply never changes this screen.
        CloudServiceManager.getInstance().request(1032, null, new BaseCallback() {
            @Override
            public void onEventWith(int requestCode, Object object) {
                App.logWarning(TAG, " requestCode : " + requestCode);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_close:
                onBackPressed();
                break;
            case R.id.check_button:
                // This screen stays in the back stack, so leaving the password check returns here.
                startActivity(new Intent(this, MemberCheckCalroRoPasswordActivity.class));
                break;
        }
    }



    private void setHtmlContent(TextView textView, String content) {

        // Html.fromHtml turns anchor tags into URLSpans. Each one is then swapped for a
        // ClickableSpan, so taps are handled inside the app instead of opening the href as a URL.
        Spanned spanned = Html.fromHtml(content);
        SpannableStringBuilder builder = new SpannableStringBuilder(spanned);

        // The spans are collected into an array before the loop, so replacing them in linkifySpan
        // does not disturb the iteration.
        URLSpan[] urls = builder.getSpans(0, spanned.length(), URLSpan.class);


        for (URLSpan span : urls) {
            linkifySpan(builder, span);
        }

        textView.setText(builder);
        // LinkMovementMethod is what lets the ClickableSpans receive taps on the text.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }


    private void linkifySpan(SpannableStringBuilder builder, URLSpan span) {

        // Start, end and flags are read before removeSpan, since a span that has been removed no
        // longer reports positions.
        int spanStart = builder.getSpanStart(span);
        int spanEnd = builder.getSpanEnd(span);
        int spanFlags = builder.getSpanFlags(span);

        ClickableSpan clickable = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // Only the "/service" href does anything, opening QAForProductActivity. Any other
                // href is ignored.
                switch (span.getURL()) {
                    case "/service":
                        startActivity(new Intent(getContext(), QAForProductActivity.class));
                        break;
                }
            }
        };

        // The new span covers exactly the old range with the same flags. The URLSpan is then
        // removed so it cannot also act on the tap.
        builder.setSpan(clickable, spanStart, spanEnd, spanFlags);
        builder.removeSpan(span);
    }




}
