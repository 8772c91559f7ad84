/*
 * Lets the user enter how many welfare points to spend, limited by the balance and an upper limit
 * taken from intent extras. ButterKnife binds the input box, the cancel and confirm clicks, and
 * the text-change handler. onTextChanged clears non-digit input, drops leading zeros and clamps
 * the value to both limits. Confirm returns the amount and the limit as strings with RESULT_OK, or
 * RESULT_CANCELED when the box is empty or holds zero.
 */
package com.fe.calroro.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.fe.calroro.ui.superclass.BaseActivity;
import com.fe.calroro.util.UiHelper;
import com.calroro.mobileapp.R;
import mk.app.service.util.ScreenMetrics;

public class WelfarePointsActivity extends BaseActivity {

    private Unbinder unbinder;
    /**
     * upperLimit and welfarePoints stay 0 unless both extras are present.
     */
    private int upperLimit;
    private int welfarePoints;
    @BindView(R.id.wp_input)
    EditText mInputBox;

    /**
     * The cancel button and the back key both return RESULT_CANCELED and finish, without calling
     * super.
     */
    @OnClick(R.id.wp_cancel)
    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        this.finish();
    }

    @Override
    protected String getScreenName() {
        return "ScreenName";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welfare_points);
        unbinder = ButterKnife.bind(this);
        readIntentExtras();
        TextView title = ((TextView) findView(R.id.header_title));
        title.setText(getString(R.string.point_welfare_point_title));
        TextView balanceOfPoints = (TextView) findView(R.id.balance_of_points);
        balanceOfPoints.setText(Html.fromHtml(getString(R.string.point_remaining_points, UiHelper.formatPrice(welfarePoints))));
    }

    @Override
    public void onResume() {
        super.onResume();
        focusInputBox();
    }

    private void readIntentExtras() {
        if (getIntent() != null) {
            Intent data = getIntent();
            // Both keys are required. If either is missing, both limits stay 0, and any typed
            // value is clamped to "0".
            if (data.hasExtra("UserWelfarePoints") && data.hasExtra("UpperLimit")) {
                welfarePoints = data.getIntExtra("UserWelfarePoints", 0);
                upperLimit = data.getIntExtra("UpperLimit", 0);
            }
        }
    }

    private void setInputText(final String messag) {
        // The text is replaced on a later pass of the main loop, not inside the running
        // text-change callback. The new text then triggers onTextChanged again.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                WelfarePointsActivity.this.mInputBox.setText(messag);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The binding is released after super.onDestroy, and the field is cleared.
        unbinder.unbind();
        unbinder = null;
    }

    @OnClick(R.id.wp_confirm)
    public void onClickConfirmOption() {
        submitPoints();
    }

    private void submitPoints() {
        String input = mInputBox.getText().toString().trim();
        // "0" and "000" both cancel, the same as an empty box.
        if (input.isEmpty() || Integer.valueOf(input) == 0) {
            setResult(RESULT_CANCELED);
            this.finish();
        } else {
            Intent data = new Intent();
            data.putExtra("usingPoints", input);
            // The limit goes back as a String, not an int.
            data.putExtra("UpperLimit", String.valueOf(upperLimit));
            setResult(RESULT_OK, data);
            this.finish();
        }
    }

    @OnTextChanged(R.id.wp_input)
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!s.toString().isEmpty()) {
            String input = s.toString();
            if (!input.matches("[0-9]+")) {
                setInputText("");
                showToast("只能輸入數字！！");
            } else {
                // Strips leading zeros, so "007" becomes "7".
                if (input.matches("^0+[0-9]+")) {
                    setInputText("" + Integer.parseInt(input));
                }
                int inputInt = Integer.parseInt(input);
                // Example: with a balance of 500 and a limit of 300, typing 450 replaces the text
                // with "300".
                if (inputInt > welfarePoints || inputInt > upperLimit) {
                    setInputText("" + Math.min(welfarePoints, upperLimit));
                }
            }
        }
    }

    private void focusInputBox() {
        // Runs on every onResume, so the keyboard reappears whenever the screen returns to the
        // foreground.
        mInputBox.requestFocus();
        ScreenMetrics.showKeyboard((getActivity()), mInputBox);
    }
}
